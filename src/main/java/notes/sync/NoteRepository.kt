/*
 * Keeps notes in a Realm store and serves them through RxJava and coroutine calls, using each
 * note's cloudUpdated value as its sync state: zero or positive means live, negative means marked
 * deleted. The coroutine paths run through RealmTransactor, and the Rx paths run through RxRealm
 * on the injected scheduler. insertNotes and deleteNote call closeTab before they write, and only
 * insertNotes signals the changes flow. loadNotes gathers the ids a set of notes refers to and
 * resolves them with one batched query per kind.
 */
package notes.sync

import app.common.flow.eventFlow
import app.common.models.TabNavigator
import com.velleto.galvaro.storage.data.entity.NoteEntity
import database.RealmTransactor
import database.RxRealm
import extensions.empty
import io.reactivex.Completable
import io.reactivex.Scheduler
import io.reactivex.Single
import io.realm.Realm
import io.realm.Sort
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.rx2.asFlowable
import kotlinx.coroutines.rx2.rxCompletable
import kotlinx.coroutines.rx2.rxSingle
import mapper.NoteMapper
import model.Note
import model.Note.NotesAdapterParams
import model.Note.NotesAdapterState
import model.Note.TransactionParams
import storage.queries.portfolioQuery
import storage.queries.queryNotes
import storage.queries.tickerQuery
import storage.queries.transactionQuery

class NoteRepository(private val scheduler: Scheduler, private val syncController: TabNavigator) {

    private val channel = eventFlow<Unit>()
    val changes: Flow<Unit> = channel
    private val changesFlowable = changes.asFlowable()

    /**
     * The non-negative bound leaves out notes that deleteNote has marked with a negative stamp.
     */
    suspend fun countSyncedNotes(): Long = RealmTransactor.query({ q -> q.queryNotes.greaterThanOrEqualTo("cloudUpdated", 0L).count() })

    // Long.MIN_VALUE stands for an empty note store
    fun getSyncStamp(): Single<Long> = RxRealm.single {
        // The negative stamps of marked notes count in this sum too, so deleting a note changes
        // the stamp.
        val sum = it.queryNotes.sum("cloudUpdated").toLong()
        val count = it.queryNotes.count()
        // For example, notes stamped 100 and 0 give a sum of 100 and a count of 2, so the result
        // is 102.
        if (sum == 0L && count == 0L) Long.MIN_VALUE else sum + count
    }.subscribeOn(scheduler)

    fun getPendingNoteIds(): Single<List<String>> = RxRealm.single {
        // These are the notes that deleteNote marked with a negative stamp.
        it.queryNotes.lessThan("cloudUpdated", 0L).findAll().map(NoteEntity::id)
    }

    /**
     * Ids with no matching portfolio are absent from the map, and loadNotes later drops them
     * through mapNotNull.
     */
    private fun queryPortfolios(realm: Realm, portfolioIds: Set<String>): Map<String, NotesAdapterParams> {
        val portfolios = portfolioQuery(realm)
            .`in`("id", portfolioIds.toTypedArray())
            .findAll()
        val result = HashMap<String, NotesAdapterParams>(portfolios.size)
        for (item in portfolios) {
            result[item.id] = NotesAdapterParams(item.id, item.title)
        }
        return result
    }

    private fun queryTickers(realm: Realm, tickerIds: Set<String>): Map<String, NotesAdapterState> {
        val tickers = tickerQuery(realm).`in`("id", tickerIds.toTypedArray()).findAll()
        val result = HashMap<String, NotesAdapterState>(tickers.size)
        for (item in tickers) {
            result[item.id] = NotesAdapterState(item.id, item.symbol)
        }
        return result
    }

    private fun queryTransactions(realm: Realm, transactionIds: Set<String>): Map<String, TransactionParams> {
        val transactions = transactionQuery(realm).`in`("id", transactionIds.toTypedArray()).findAll()
        val result = HashMap<String, TransactionParams>(transactions.size)
        for (item in transactions) {
            result[item.id] = TransactionParams(item.id, item.openDate, item.transactionTypeId)
        }
        return result
    }

    /**
     * This is a one-shot load wrapped as a Single, so it emits once and does not track later
     * changes.
     */
    fun observeNotes(
        portfolioIdFilter: String?, tickerIdFilter: String?, transactionIdFilter: String?
    ): Single<List<Note>> = rxSingle {
        loadNotes(portfolioIdFilter, tickerIdFilter, transactionIdFilter)
    }

    /**
     * References come back as bare ids with empty labels and a zero date, unlike loadNotes. A note
     * marked deleted is still returned. A missing id throws, which fails the Single.
     */
    fun getNote(noteId: String): Single<Note> = RxRealm.single {
        it.queryNotes.equalTo("id", noteId).findFirst()?.run {
            NoteMapper.toNote(this, portfolios.map { NotesAdapterParams(it, String.empty()) },
                tickers.map { NotesAdapterState(it, String.empty()) }, transactions.map { TransactionParams(it, 0, String.empty()) })
        } ?: throw IllegalStateException()
    }.subscribeOn(scheduler)

    fun saveNotes(vararg note: Note): Completable = rxCompletable { insertNotes(*note) }

    suspend fun insertNotes(vararg notes: Note) {
        // closeTab runs before the transaction opens.
        syncController.closeTab()
        RealmTransactor.transact { realm ->
            for (note in notes) realm.insertOrUpdate(NoteMapper.toEntity(note))
            // This emits once per call, after every note in the batch has been upserted.
            channel.tryEmit(Unit)
        }
    }

    /**
     * Rows are removed outright whatever their cloudUpdated value, unlike the soft delete in
     * deleteNote.
     */
    fun deleteNotesByIds(noteIds: List<String>): Completable = RxRealm.completable {
        it.queryNotes.`in`("id", noteIds.toTypedArray()).findAll().forEach { note -> note.deleteFromRealm() }
    }.subscribeOn(scheduler)

    suspend fun deleteNote(note: Note) {
        syncController.closeTab()
        // An unknown id is ignored. A note stamped 0, meaning never synced or reset, is physically
        // removed.
        RealmTransactor.transact { realm ->
            realm.queryNotes.equalTo("id", note.id).findFirst()?.let {
                // Synced notes are kept and marked as deleted with a negative timestamp
                if (it.cloudUpdated > 0) it.cloudUpdated = -System.currentTimeMillis()
                else it.deleteFromRealm()
            }
        }
    }

    fun getCloudUpdatedById(): Single<Map<String, Long>> = RxRealm.single {
        // Notes marked deleted are left out. toMap turns the HashMap into a read-only map.
        val notes = it.queryNotes.greaterThanOrEqualTo("cloudUpdated", 0L).findAll()
        val result = HashMap<String, Long>(notes.size)
        for (item in notes) result[item.id] = item.cloudUpdated
        result.toMap()
    }.subscribeOn(scheduler)

    /**
     * If no note has this id, nothing changes and the Completable still completes.
     */
    fun updateCloudUpdated(noteId: String, updated: Long): Completable = RxRealm.completable {
        it.queryNotes.equalTo("id", noteId).findFirst()?.run {
            this.cloudUpdated = updated
        }
    }.subscribeOn(scheduler)

    suspend fun loadNotes(portfolioIdFilter: String?, tickerIdFilter: String?, transactionIdFilter: String?): List<Note> = RealmTransactor.query({ realm ->
        realm.queryNotes.run {
            portfolioIdFilter?.let { contains("portfolios", it) }
            tickerIdFilter?.let { contains("tickers", it) }
            transactionIdFilter?.let { contains("transactions", it) }
            greaterThanOrEqualTo("cloudUpdated", 0L)
                .sort("created", Sort.DESCENDING)
                .findAll()
        }.run {
            // The sets remove ids shared by several notes, so each referenced record is fetched
            // only once.
            val portfolioIds = LinkedHashSet<String>()
            val tickerIds = LinkedHashSet<String>()
            val transactionIds = LinkedHashSet<String>()
            for (item in this) {
                portfolioIds.addAll(item.portfolios)
                tickerIds.addAll(item.tickers)
                transactionIds.addAll(item.transactions)
            }

            val portfolios = queryPortfolios(realm, portfolioIds)
            val tickers = queryTickers(realm, tickerIds)
            val transactions = queryTransactions(realm, transactionIds)

            // References whose records no longer exist are silently dropped from the Note.
            map { NoteMapper.toNote(it, it.portfolios.mapNotNull { id -> portfolios[id] },
                it.tickers.mapNotNull { id -> tickers[id] }, it.transactions.mapNotNull { id -> transactions[id] }) }
        }
    })

    /**
     * Notes marked deleted also go back to 0, so they reappear in loadNotes, and a later
     * deleteNote removes them for good.
     */
    suspend fun resetCloudUpdated() {
        RealmTransactor.transact { it.queryNotes.findAll().forEach { note -> note.cloudUpdated = 0 } }
    }

    companion object
}
