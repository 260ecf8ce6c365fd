package provider

import com.velleto.galvaro.importing.data.exceptions.ImportFlowException
import csv.CsvTransaction

/**
 * Reads the import's CSV files. A transactions file starts with a header naming its columns, in any order and case:
 * date, symbol, type, quantity and price, and optionally fee. A mapping file has one "symbol,ticker id" pair a line.
 */
class Entity {
    /** The rows of [text]; a missing column or a row of another length stops the import, a figure that is no number too. */
    fun readTransactions(text: String): List<CsvTransaction> {
        val lines = text.lines().filter { it.isNotBlank() }
        if (lines.size < 2) throw ImportFlowException("The file holds no transactions")
        val header = split(lines[0]).map { it.lowercase() }
        val columns = COLUMNS.associateWith { header.indexOf(it) }
        columns.filterValues { it < 0 }.keys.firstOrNull { it != "fee" }?.let { throw ImportFlowException("The file has no $it column") }
        return lines.drop(1).mapIndexed { index, line ->
            val values = split(line)
            if (values.size != header.size) {
                throw ImportFlowException("Row ${index + 2} has ${values.size} values, not ${header.size}")
            }
            val value = { column: String -> columns.getValue(column).takeIf { it >= 0 }?.let { values[it] } }
            CsvTransaction(index + 2, value("date")!!, value("symbol")!!.uppercase(), value("type")!!,
                value("quantity")!!.toFloat(), value("price")!!.toFloat(), value("fee")?.takeIf { it.isNotEmpty() }?.toFloat())
        }
    }

    fun readMapping(text: String): Map<String, String> =
        text.lines().map(::split).filter { it.size == 2 && it.none(String::isEmpty) }.associate { it[0].uppercase() to it[1] }

    fun writeMapping(mapping: Map<String, String>): String = mapping.entries.joinToString("") { "${it.key},${it.value}\n" }

    private fun split(line: String) = line.split(',').map { it.trim() }

    private companion object {
        val COLUMNS = listOf("date", "symbol", "type", "quantity", "price", "fee")
    }
}
