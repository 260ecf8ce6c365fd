package model

import currency.Currency
import java.io.Serializable

/** A portfolio: its [name] and the [currency] its value is shown in; [updated] is when it last changed (milliseconds). */
data class Portfolio(val id: String, val name: String, val currency: Currency, var updated: Long = 0) : Serializable
