// Stand-in for Firebase's app handle, which the database stand-in beside it belongs to: no Firebase project can be
// reached or configured here, so an app is only its name.
package com.google.firebase

class FirebaseApp private constructor(val name: String) {
    companion object {
        private val apps = HashMap<String, FirebaseApp>()

        @JvmStatic
        fun getInstance(name: String): FirebaseApp = synchronized(apps) { apps.getOrPut(name) { FirebaseApp(name) } }
    }
}
