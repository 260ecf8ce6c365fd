package app.common.flow

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow

/** A flow of one-off events: nothing is replayed to late collectors, and tryEmit never fails (the oldest waiting event is dropped). */
fun <T> eventFlow(): MutableSharedFlow<T> =
    MutableSharedFlow(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
