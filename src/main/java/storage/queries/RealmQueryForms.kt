@file:JvmName("RealmQueryForms")
@file:Suppress("UNCHECKED_CAST")

package storage.queries

import com.velleto.galvaro.storage.data.entity.NoteEntity
import com.velleto.galvaro.storage.data.entity.PortfolioEntity
import com.velleto.galvaro.storage.data.entity.TickerEntity
import com.velleto.galvaro.storage.data.entity.TransactionEntity
import io.realm.Realm
import io.realm.RealmQuery

/** The Kotlin forms of [RealmQueriesKt]'s queries that Kotlin callers use. */
val Realm.queryNotes: RealmQuery<NoteEntity> get() = RealmQueriesKt.noteQuery(this) as RealmQuery<NoteEntity>

fun portfolioQuery(realm: Realm) = RealmQueriesKt.portfolioQuery(realm) as RealmQuery<PortfolioEntity>

fun tickerQuery(realm: Realm) = RealmQueriesKt.tickerQuery(realm) as RealmQuery<TickerEntity>

fun transactionQuery(realm: Realm) = RealmQueriesKt.transactionQuery(realm) as RealmQuery<TransactionEntity>
