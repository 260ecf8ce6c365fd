package app.account

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.firebase.auth.FirebaseAuth
import top.investfolio.app.R

/** Shows who is signed in on [nameView] until [unbind], and binds the account buttons of [fragment]'s screen. */
class AccountBinder(private val fragment: Fragment, private val nameView: TextView) {
    private val auth = FirebaseAuth.getInstance()
    private var signedIn = false
    private var onLoggedOut: (() -> Unit)? = null

    private val listener = FirebaseAuth.AuthStateListener {
        val user = it.currentUser
        nameView.text = user?.let { u -> u.displayName ?: u.email } ?: fragment.getString(R.string.account_login)
        if (signedIn && user == null) onLoggedOut?.invoke()
        signedIn = user != null
    }

    init {
        auth.addAuthStateListener(listener)
    }

    /** A tap on [view] opens the account when someone is signed in, else starts the sign-in. */
    fun bind(view: View, onOpenDetails: () -> Unit, onLogin: () -> Unit) = view.setOnClickListener {
        if (auth.currentUser != null) onOpenDetails() else onLogin()
    }

    /** A tap on [view] signs out; [onLoggedOut] follows any sign-out while bound. */
    fun bindLogoutButton(view: View, onLoggedOut: () -> Unit) {
        this.onLoggedOut = onLoggedOut
        view.setOnClickListener { auth.signOut() }
    }

    fun unbind() = auth.removeAuthStateListener(listener)
}
