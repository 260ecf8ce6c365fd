package app.account.presentation

import app.auth.UserSession
import app.screens.BasePresenter
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

/** The account screen: whether someone is signed in; its logout row signs them out. */
class AccountViewModel(private val session: UserSession) : BasePresenter() {
    private val loggedIn = MutableStateFlow(false)

    val loginState: Flow<Boolean> = loggedIn

    fun loadAccount() {
        loggedIn.value = session.isAuthorized()
    }

    fun onLogoutButtonLayoutClick() {
        session.signOut()
        loadAccount()
    }
}
