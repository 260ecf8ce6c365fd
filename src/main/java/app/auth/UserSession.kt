package app.auth

import app.common.models.AuthSession
import com.google.firebase.auth.FirebaseAuth

/** The user signed in with the sign-in service: the token is the user's id, the user id their e-mail. */
class UserSession : AuthSession {
    private val auth = FirebaseAuth.getInstance()

    override fun getToken(): String? = auth.currentUser?.uid

    override fun getUserId(): String? = auth.currentUser?.email

    override fun isAuthorized(): Boolean = auth.currentUser != null

    /** The user is read from the sign-in service on each call, so there is nothing to reload. */
    override fun refresh() {}

    override suspend fun fetchProfile(): Any? = auth.currentUser

    fun signOut() = auth.signOut()
}
