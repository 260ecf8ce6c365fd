// Stand-in for FirebaseUI Auth's sign-in screen: the sign-in service cannot be reached, so the intent names a screen
// that nothing here answers, and no sign-in completes.
package com.firebase.ui.auth

import android.content.Intent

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
