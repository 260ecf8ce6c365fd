package app.auth

import android.app.Activity
import android.content.Intent
import app.common.models.ActivityIntentHandler
import com.firebase.ui.auth.AuthUI

/** Sign-in through the sign-in service's own screen; its OK result means someone signed in. */
class LoginFlow : ActivityIntentHandler {
    override fun createIntent(): Intent = AuthUI.getInstance().createSignInIntentBuilder().build()

    override fun handleActivityResult(resultCode: Int, intent: Intent?): Boolean = resultCode == Activity.RESULT_OK
}
