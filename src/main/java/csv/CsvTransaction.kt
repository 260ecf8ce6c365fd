package csv

/** A row of a transactions CSV file, [row] counted from 1 with the header; its [date] and [type] are read in later steps. */
data class CsvTransaction(
    val row: Int,
    val date: String,
    val symbol: String,
    val type: String,
    val amount: Float,
    val price: Float,
    val fee: Float?,
)
