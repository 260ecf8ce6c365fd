package model

import java.io.Serializable

/**
 * A note: its [text], when it was made ([created], epoch ms), and the portfolios, tickers and transactions it is
 * about.
 */
data class Note(
    val id: String,
    val text: String,
    val created: Long,
    val portfolios: List<NotesAdapterParams>,
    val tickers: List<NotesAdapterState>,
    val transactions: List<TransactionParams>,
) : Serializable {
    /** A portfolio a note is about, with its [title]. */
    data class NotesAdapterParams(val id: String, val title: String) : Serializable

    /** A ticker a note is about, with its [symbol] (or name) to show. */
    data class NotesAdapterState(val id: String, val symbol: String) : Serializable

    /** A transaction a note is about: its date (epoch ms) and type. */
    data class TransactionParams(val id: String, val openDate: Long, val transactionTypeId: String) : Serializable
}
