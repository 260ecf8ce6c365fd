package quotes

/** A chart's point: [value] at [time] (milliseconds). */
data class ChartPoint(val time: Long, val value: Float)
