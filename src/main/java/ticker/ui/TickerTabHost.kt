package ticker.ui

/** The screen that hosts a ticker's tab pages. */
interface TickerTabHost
