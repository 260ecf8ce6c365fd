package concurrency

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Runs blocking work (network, database) off the caller's thread. */
object CoroutineRunner {
    suspend fun <T> execute(block: suspend CoroutineScope.() -> T): T = withContext(Dispatchers.IO, block)
}
