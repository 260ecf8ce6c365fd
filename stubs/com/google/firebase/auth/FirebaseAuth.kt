// Stand-in for Firebase Authentication: no sign-in service can be reached, so nobody is signed in until a user is
// set with updateCurrentUser (only tests do). Listeners hear each change, and hear the current state when added.
package com.google.firebase.auth

import java.util.concurrent.CopyOnWriteArrayList

class FirebaseUser(val uid: String, val email: String?, val displayName: String?)

class FirebaseAuth private constructor() {
    fun interface AuthStateListener {
        fun onAuthStateChanged(auth: FirebaseAuth)
    }

    private val listeners = CopyOnWriteArrayList<AuthStateListener>()

    var currentUser: FirebaseUser? = null
        private set

    fun updateCurrentUser(user: FirebaseUser) = change(user)

    fun signOut() = change(null)

    private fun change(user: FirebaseUser?) {
        currentUser = user
        listeners.forEach { it.onAuthStateChanged(this) }
    }

    fun addAuthStateListener(listener: AuthStateListener) {
        listeners += listener
        listener.onAuthStateChanged(this)
    }

    fun removeAuthStateListener(listener: AuthStateListener) {
        listeners -= listener
    }

    companion object {
        private val instance = FirebaseAuth()

        @JvmStatic
        fun getInstance() = instance
    }
}
