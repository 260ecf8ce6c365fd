// Stand-in for FirebaseUI Auth's sign-in screen: the sign-in service cannot be reached, so its screen signs in one
// local user through the Firebase Authentication stand-in and answers OK. The user's name and e-mail come from the
// system properties app.signIn.name and app.signIn.email ("Local user", "user@example.com" when not set).
package com.firebase.ui.auth

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser

class AuthUI private constructor() {
    class SignInIntentBuilder {
        fun build() = Intent("com.firebase.ui.auth.SIGN_IN")
    }

    fun createSignInIntentBuilder() = SignInIntentBuilder()

    companion object {
        @JvmStatic
        fun getInstance() = AuthUI()
    }
}

/** The sign-in screen, declared in the app's manifest as the library's own manifest would declare it. */
class KickoffActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val email = System.getProperty("app.signIn.email") ?: "user@example.com"
        FirebaseAuth.getInstance().updateCurrentUser(FirebaseUser("local-$email", email, System.getProperty("app.signIn.name") ?: "Local user"))
        setResult(RESULT_OK)
        finish()
    }
}
