package converter

import com.velleto.galvaro.backup.exception.RestoreParseException
import currency.Currency
import io.reactivex.Single
import java.io.StringWriter
import java.io.Writer
import model.Portfolio
import model.Transaction
import transaction.TransactionType
import transactions.TransactionRepository

/**
 * Portfolios with their transactions as CSV: a heading line, then one line a transaction, each with its portfolio's
 * columns; a portfolio without transactions has one line with the transaction's columns empty.
 */
class PortfolioCsvConverter(private val transactions: TransactionRepository) {
    suspend fun write(portfolios: List<Portfolio>, writer: Writer) {
        writer.write(HEADER.joinToString(",") + "\n")
        portfolios.forEach { portfolio ->
            val own = listOf(portfolio.id, portfolio.name, portfolio.currency.name)
            val rows = transactions.getTransactions(portfolio.id).map { it.run {
                own + listOf(id, tickerId, type.name, "$date", "$amount", "$price", "$fee")
            } }.ifEmpty { listOf(own + List(HEADER.size - own.size) { "" }) }
            rows.forEach { row -> writer.write(row.joinToString(",", transform = ::quote) + "\n") }
        }
    }

    /** [portfolio] alone as CSV, without its transactions: the cloud copy of a portfolio. */
    fun toCsv(portfolio: Portfolio): Single<String> = Single.fromCallable {
        StringWriter().apply {
            write(HEADER.joinToString(",") + "\n")
            write((listOf(portfolio.id, portfolio.name, portfolio.currency.name) + List(HEADER.size - 3) { "" })
                .joinToString(",", transform = ::quote) + "\n")
        }.toString()
    }

    fun fromCsv(csv: String): Single<Portfolio> = Single.fromCallable { read(csv).keys.single() }

    /** The portfolios of [csv] with their transactions; a file not in this form gives a [RestoreParseException]. */
    fun read(csv: String): Map<Portfolio, List<Transaction>> = try {
        val lines = csv.lines().filter { it.isNotBlank() }
        if (lines.firstOrNull()?.let(::fields) != HEADER) throw IllegalArgumentException("not a portfolio backup")
        lines.drop(1).map(::fields).groupBy(
            { Portfolio(it[0], it[1], Currency.valueOf(it[2])) },
            { row -> row.takeIf { it[3].isNotEmpty() }?.let {
                Transaction(it[3], it[0], it[4], TransactionType.valueOf(it[5]), it[6].toLong(), it[7].toFloat(), it[8].toFloat(),
                    it[9].toFloat())
            } },
        ).mapValues { (_, rows) -> rows.filterNotNull() }
    } catch (e: RuntimeException) {
        throw RestoreParseException()
    }

    private fun quote(field: String) = if (field.any { it == ',' || it == '"' }) "\"${field.replace("\"", "\"\"")}\"" else field

    /** The fields of a line, a quoted field holding commas and doubled quotes. */
    private fun fields(line: String): List<String> {
        val fields = mutableListOf<String>()
        val field = StringBuilder()
        var quoted = false
        var i = 0
        while (i < line.length) {
            val c = line[i]
            when {
                quoted && c == '"' && line.getOrNull(i + 1) == '"' -> field.append('"').also { i++ }
                c == '"' -> quoted = !quoted
                c == ',' && !quoted -> fields += field.toString().also { field.clear() }
                else -> field.append(c)
            }
            i++
        }
        fields += field.toString()
        if (fields.size != HEADER.size) throw IllegalArgumentException("a line of ${fields.size} fields")
        return fields
    }

    private companion object {
        val HEADER = listOf("portfolio_id", "portfolio", "currency", "transaction_id", "ticker_id", "type", "date", "amount",
            "price", "fee")
    }
}
