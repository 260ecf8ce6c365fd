package com.velleto.galvaro.subscriptions.yookassa.data.bean

import kotlinx.serialization.Serializable

/** What a Yookassa payment is for: the user ([token], [email]), and until when ([expireAt], in seconds) it makes them premium. */
@Serializable
data class YookassaMetaBean(
    val token: String,
    val email: String,
    val expireAt: Long,
    val period: YookassaPeriod,
)
