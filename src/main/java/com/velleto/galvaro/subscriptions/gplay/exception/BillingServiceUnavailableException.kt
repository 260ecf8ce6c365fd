/*
 * BillingException subtype that forwards its code and message to the base constructor.
 */
package com.velleto.galvaro.subscriptions.gplay.exception

class BillingServiceUnavailableException(code: Int, message: String) :
    BillingException(code, message)
