package com.velleto.galvaro.subscriptions.obvonex

import app.subscriptions.MessageIds
import purchase.MessageStyle

/** The icons of the Obvonex flow's messages. */
object ObvonexMessageType {
    val ERROR = MessageIds.error

    val CONFIRM = MessageStyle.INFO

    val SUCCESS = MessageIds.success
}
