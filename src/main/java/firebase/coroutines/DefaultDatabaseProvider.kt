package firebase.coroutines

import firebase.coroutines.FirebaseDatabase
import databasektx.database
import firebasektx.Firebase
import firebasektx.app

// Database of the default Firebase app
internal object DefaultDatabaseProvider : () -> FirebaseDatabase {
    override fun invoke(): FirebaseDatabase {
        // Called only through databaseLazy, so this lookup runs once, on first use.
        return Firebase.database(Firebase.app("[DEFAULT]"))
    }
}
