package periods

/** A period of the annual report: a calendar [year], or 0 for the whole history; [selected] is the one shown. */
data class ReportPeriod(val year: Int, @get:JvmName("isSelected") val selected: Boolean)
