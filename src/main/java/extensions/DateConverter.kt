package extensions

import org.joda.time.DateTime
import org.joda.time.LocalDate

/** Dates of the report years. */
class DateConverter private constructor() {
    /** The last day of [year], where a year's price stands. */
    fun fromYear(year: Int): DateTime = LocalDate(year, 12, 31).toDateTimeAtStartOfDay()

    companion object {
        @JvmField
        val instance = DateConverter()
    }
}
