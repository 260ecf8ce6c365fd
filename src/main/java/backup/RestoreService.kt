package backup

import java.io.Reader

/** Reads a portfolio CSV backup back into storage. */
class RestoreService {
    fun restore(reader: Reader): Unit = throw UnsupportedOperationException("Portfolio restore is not available")
}
