/*
 * Billing failure subtype that passes its code and message straight to BillingException.
 */
package com.velleto.galvaro.subscriptions.gplay.exception

class BillingServiceDisconnectedException(code: Int, message: String) :
    BillingException(code, message)
