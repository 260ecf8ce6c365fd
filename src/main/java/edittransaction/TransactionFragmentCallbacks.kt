package edittransaction

/** What the screens of the add/edit-transaction flow ask of its host. */
interface TransactionFragmentCallbacks {
    fun onSearchTicker()

    fun onPortfolios()

    fun onAddTransaction()
}
