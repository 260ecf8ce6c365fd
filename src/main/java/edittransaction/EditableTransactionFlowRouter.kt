package edittransaction

/** The host of the add/edit-transaction flow, which closes it. */
interface EditableTransactionFlowRouter {
    fun finishFlow()

    /** Shows the holding [holdingId] once a transaction is added to it: the flow ends where it was opened. */
    fun openTransaction(holdingId: String?) = finishFlow()
}
