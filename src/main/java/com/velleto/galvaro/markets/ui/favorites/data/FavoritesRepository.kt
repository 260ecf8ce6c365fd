/*
 * Reads and edits favourite groups stored in Realm, each a named list of ticker entities. Groups
 * are returned sorted by their position field. Reads go through RealmTransactor.read and edits
 * through RealmTransactor.write. TickerListRepo converts tickers to and from entities.
 */
package com.velleto.galvaro.markets.ui.favorites.data

import app.currencypairs.TickerListRepo
import com.velleto.galvaro.storage.data.entity.FavoriteGroupEntity
import database.RealmTransactor
import groups.TickerGroup
import io.realm.Realm
import java.util.UUID
import storage.queries.RealmQueriesKt
import ticker.Ticker

/** The groups of favourite tickers, in the order they were made. */
class FavoritesRepository(private val tickerListRepo: TickerListRepo) {
    /**
     * Each group is paired with its tickers, in the order the entity stores them.
     */
    suspend fun groups(): List<Pair<TickerGroup, List<Ticker>>> = RealmTransactor.read { realm ->
        entities(realm).map { TickerGroup(it.id, it.name) to it.tickers.map(tickerListRepo::toTicker) }
    }

    suspend fun countFavoriteGroups(): Int = RealmTransactor.read { entities(it).size }

    /** The ids of the groups [tickerId] is in. */
    suspend fun groupsOf(tickerId: String): Set<String> = RealmTransactor.read { realm ->
        entities(realm).filter { group -> group.tickers.any { it.id == tickerId } }.map { it.id }.toSet()
    }

    /**
     * An unknown group id makes this a no-op. The ticker is saved through TickerListRepo and added
     * only if the group lacks that id, so adding a ticker twice leaves a single entry.
     */
    suspend fun addToGroup(ticker: Ticker, groupId: String) = RealmTransactor.write { realm ->
        val group = entity(realm, groupId) ?: return@write
        val entity = tickerListRepo.save(realm, listOf(ticker)).single()
        if (group.tickers.none { it.id == entity.id }) group.tickers.add(entity)
    }

    suspend fun removeFromGroup(tickerId: String, groupId: String) = RealmTransactor.write { realm ->
        entity(realm, groupId)?.tickers?.removeAll { it.id == tickerId }
    }

    /**
     * With three groups stored, the new one gets position 3 and a random UUID, so entities() lists
     * it last.
     */
    suspend fun createGroup(name: String): TickerGroup = RealmTransactor.write { realm ->
        val group = FavoriteGroupEntity(UUID.randomUUID().toString(), name, entities(realm).size.toLong())
        realm.copyToRealmOrUpdate(group)
        TickerGroup(group.id, name)
    }

    suspend fun renameGroup(groupId: String, name: String) = RealmTransactor.write { realm ->
        entity(realm, groupId)?.name = name
    }

    private fun entities(realm: Realm): List<FavoriteGroupEntity> =
        RealmQueriesKt.favoriteGroupQuery(realm).sort("position").findAll().map { it as FavoriteGroupEntity }

    private fun entity(realm: Realm, groupId: String) =
        RealmQueriesKt.favoriteGroupQuery(realm).equalTo("id", groupId).findFirst() as FavoriteGroupEntity?
}
