/*
 * Unchecked base exception for billing failures that keeps an integer code privately.
 */
package com.velleto.galvaro.subscriptions.gplay.exception

open class BillingException(private val code: Int, message: String) : RuntimeException(message)
