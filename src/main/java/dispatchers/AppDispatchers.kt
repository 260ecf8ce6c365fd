package dispatchers

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Where the app's background work runs. */
object AppDispatchers {
    /** Runs [block] on the threads kept for files and the network. */
    suspend fun <T> runIo(block: suspend CoroutineScope.() -> T): T = withContext(Dispatchers.IO, block)

    /** Runs [block] on the threads kept for work that keeps the CPU busy. */
    suspend fun <T> runComputation(block: suspend CoroutineScope.() -> T): T = withContext(Dispatchers.Default, block)
}
