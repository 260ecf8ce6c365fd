// Stand-in for Firebase's Kotlin entry point, as the database stand-in is reached: Firebase.app(name).
package com.google.firebase.ktx

import com.google.firebase.FirebaseApp

object Firebase

fun Firebase.app(name: String): FirebaseApp = FirebaseApp.getInstance(name)
