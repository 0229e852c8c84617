package l4

import android.content.Context

/** Pairs a context with its supported-sizes helper. */
class e_2(@JvmField val a: Context, @JvmField val b: a5.m_2)
