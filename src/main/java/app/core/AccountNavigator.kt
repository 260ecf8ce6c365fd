package app.core

/** Implemented by the activity that opens the account screen. */
interface AccountNavigator {
    fun openAccount()
}
