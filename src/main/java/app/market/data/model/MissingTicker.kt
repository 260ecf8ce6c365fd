package app.market.data.model

/** A ticker the app holds by id and symbol whose quote is to be found again. */
data class MissingTicker(val id: String, val symbol: String)
