package backup

import java.io.Writer

/** Writes the CSV backups: the portfolios with their transactions, and the tickers. */
class BackupService {
    fun writePortfolio(writer: Writer): Unit = throw UnsupportedOperationException("Portfolio backup is not available")

    fun writeTickers(writer: Writer): Unit = throw UnsupportedOperationException("Tickers backup is not available")
}
