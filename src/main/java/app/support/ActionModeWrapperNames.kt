package app.support

import app.builders.MultiBuilder

// The names ConfigHelper reads on a type-10 MultiBuilder (a1.a_2).
internal val MultiBuilder.y get() = primary
internal val MultiBuilder.S get() = secondary
internal val MultiBuilder.U get() = quaternary
internal fun MultiBuilder.h(mode: l.a_2) = getOrCreateActionMode(mode)
