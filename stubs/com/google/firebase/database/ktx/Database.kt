// Stand-in for Firebase Realtime Database's Kotlin entry point: the database of an app.
package com.google.firebase.database.ktx

import com.google.firebase.FirebaseApp
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.ktx.Firebase

fun Firebase.database(app: FirebaseApp): FirebaseDatabase = FirebaseDatabase.getInstance(app)
