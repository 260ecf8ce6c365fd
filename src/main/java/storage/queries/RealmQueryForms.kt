/*
 * Casts the untyped queries of RealmQueriesKt to RealmQuery of each entity type, unchecked, with
 * the warning silenced for the whole file. Kotlin callers get them both as plain functions taking
 * a realm and as Realm extension properties. Java sees the file under the name RealmQueryForms.
 */
@file:JvmName("RealmQueryForms")
@file:Suppress("UNCHECKED_CAST")

package storage.queries

import com.velleto.galvaro.storage.data.entity.AggPortfolioEntity
import com.velleto.galvaro.storage.data.entity.DashboardEntity
import com.velleto.galvaro.storage.data.entity.NoteEntity
import com.velleto.galvaro.storage.data.entity.PortfolioEntity
import com.velleto.galvaro.storage.data.entity.TickerEntity
import com.velleto.galvaro.storage.data.entity.TransactionEntity
import io.realm.Realm
import io.realm.RealmQuery

/** The Kotlin forms of [RealmQueriesKt]'s queries that Kotlin callers use. */
val Realm.queryNotes: RealmQuery<NoteEntity> get() = RealmQueriesKt.noteQuery(this) as RealmQuery<NoteEntity>

/**
 * Takes the realm as an argument; the extension property of the same name calls this.
 */
fun portfolioQuery(realm: Realm) = RealmQueriesKt.portfolioQuery(realm) as RealmQuery<PortfolioEntity>

fun tickerQuery(realm: Realm) = RealmQueriesKt.tickerQuery(realm) as RealmQuery<TickerEntity>

fun transactionQuery(realm: Realm) = RealmQueriesKt.transactionQuery(realm) as RealmQuery<TransactionEntity>

val Realm.aggPortfolioQuery: RealmQuery<AggPortfolioEntity> get() = RealmQueriesKt.aggPortfolioQuery(this) as RealmQuery<AggPortfolioEntity>

/**
 * Calls the function above, so both forms yield the same query.
 */
val Realm.portfolioQuery: RealmQuery<PortfolioEntity> get() = portfolioQuery(this)

/**
 * Like portfolioQuery, this calls the plain function.
 */
val Realm.tickerQuery: RealmQuery<TickerEntity> get() = tickerQuery(this)

val Realm.queryDashboard: RealmQuery<DashboardEntity> get() = RealmQueriesKt.dashboardQuery(this) as RealmQuery<DashboardEntity>
