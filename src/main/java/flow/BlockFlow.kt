package flow

import channels.OverflowPolicy
import coroutinecontext.EmptyContext
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.channelFlow
import pipe.PipeBlock

/** A cold flow: each collection runs [block] as a producer into a channel of [capacity] (-2 default). */
class BlockFlow(block: PipeBlock, context: EmptyContext, capacity: Int, overflow: OverflowPolicy) :
    Flow<Any?> by channelFlow<Any?>({ block.produce(this) }).buffer(capacity, BufferOverflow.valueOf(overflow.name))
