package edittransaction

/** The host of the add/edit-transaction flow, which closes it. */
interface EditableTransactionFlowRouter {
    fun finishFlow()
}
