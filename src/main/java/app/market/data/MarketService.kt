package app.market.data

/** The Russian markets' data service as the object graph hands it out; nothing calls a member of its own yet. */
interface MarketService
