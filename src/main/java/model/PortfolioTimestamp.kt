package model

/** When a stored portfolio last changed (milliseconds), as the cloud sync compares it. */
data class PortfolioTimestamp(val id: String, val updated: Long)
