/*
 * Supplies the database of the Firebase app registered under the default name, as a function
 * object that lazy can take.
 */
package firebase.coroutines

import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ktx.database
import com.google.firebase.ktx.Firebase
import com.google.firebase.ktx.app

// Database of the default Firebase app
internal object DefaultDatabaseProvider : () -> FirebaseDatabase {
    override fun invoke(): FirebaseDatabase {
        return Firebase.database(Firebase.app("[DEFAULT]"))
    }
}
