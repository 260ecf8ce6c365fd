/*
 * Tests that portfolios, transactions and notes sync in both directions between the local
 * repositories and the cloud database, using real repositories under Robolectric. The
 * PortfolioSyncManager is built on the trampoline scheduler, so its Rx chain runs on the calling
 * thread. The cloud side answers on the main looper, so every result is awaited with waitFor
 * instead of blocking. The first test goes through app start and the unique "sync" work. The
 * others call manager.sync with a user id, or computeSyncListsFor with hand-made timestamp lists.
 * Signing out after each test keeps one test's user out of the next.
 */
package app.sync

import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import app.auth.UserSession
import app.common.models.SubscriptionManager
import app.common.models.TabNavigator
import cloud.CloudPortfolioRepository
import cloud.CloudTransactionsRepository
import com.velleto.galvaro.sync.data.bean.PortfolioUpdatedBean
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.velleto.galvaro.sync.data.entity.CloudPortfolio
import com.velleto.galvaro.sync.data.entity.CloudTransactions
import converter.PortfolioCsvConverter
import currency.Currency
import events.EventSyncController
import firebase.coroutines.database
import firebase.coroutines.observeString
import firebase.coroutines.queryCompletable
import com.google.android.gms.tasks.Tasks
import com.google.firebase.database.DatabaseException
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.lang.reflect.Proxy
import kotlinx.coroutines.runBlocking
import launcher.setPaid
import launcher.startApp
import launcher.waitFor
import model.Note
import model.Portfolio
import model.PortfolioTimestamp
import model.Transaction
import notes.sync.NoteRepository
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import portfolios.PortfolioRepository
import preferences.SyncPreferences
import transaction.TransactionType
import transactions.TransactionRepository
import ui.PortfolioSyncChecker
import usecase.DeletePortfolioUseCase

@RunWith(RobolectricTestRunner::class)
class SyncTest {
    private val app = RuntimeEnvironment.getApplication()
    private val portfolios = PortfolioRepository()
    private val transactions = TransactionRepository()
    private val csv = PortfolioCsvConverter(transactions)
    private val cloudPortfolios = CloudPortfolioRepository()
    private val cloudTransactions = CloudTransactionsRepository()
    /**
     * Collects every tab passed to notifySynced, so a test can check whether a sync announced
     * anything; a push-only sync must leave it empty.
     */
    private val synced = mutableListOf<Any>()
    /**
     * Trampoline runs the manager's work on the thread that subscribes, so sync() finishes within
     * the wait in run() without a background scheduler.
     */
    private val manager = PortfolioSyncManager(Schedulers.trampoline(), portfolios, DeletePortfolioUseCase(portfolios, transactions),
        cloudPortfolios, cloudTransactions, csv, object : EventSyncController {
            override fun notifySynced(tab: TabNavigator.ContentTab) { synced += tab }
        })

    /**
     * The ids keep the order that getPortfolioUpdates returns, and the tests compare them as
     * lists, so that order is part of what is checked.
     */
    private fun cloudIds(user: String) = cloudPortfolios.getPortfolioUpdates(user).get().map { it.id }

    /** The cloud database answers on the main thread, as Firebase does: the looper runs while the tests wait. */
    private fun <T : Any> Single<T>.get(): T = test().also { waitFor { it.isTerminated } }.assertNoErrors().values().single()

    /**
     * Waits with the looper running until the Completable ends, then fails the test on any error,
     * so a failed cloud write stops the test here.
     */
    private fun Completable.run() {
        test().also { waitFor { it.isTerminated } }.assertNoErrors()
    }

    /**
     * An id-to-name map makes the comparison independent of the order in which getPortfolios
     * returns.
     */
    private fun local() = runBlocking { portfolios.getPortfolios().associate { it.id to it.name } }

    @After
    fun signOut() = FirebaseAuth.getInstance().signOut()

    @Test
    fun aSubscribersStartSyncsPortfoliosTransactionsAndNotesBothWays() = runBlocking {
        // The user id "subscriber" is the key that every cloud write below uses, so the sync at
        // start sees both sides under one user.
        FirebaseAuth.getInstance().updateCurrentUser(FirebaseUser("subscriber", "user@example.com", "User"))
        setPaid()
        SyncPreferences(app).setEnabled(true)
        // SynchronousExecutor runs each worker on the thread that enqueues it, so the unique
        // "sync" work can reach SUCCEEDED while waitFor polls.
        WorkManagerTestInitHelper.initializeTestWorkManager(app, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
        // The local side gets portfolio "here" with one transaction and one note, and the cloud
        // side gets portfolio "there" with its transactions and a note; after the sync each side
        // must hold both.
        portfolios.put(Portfolio("here", "Made here", Currency.USD))
        transactions.put(listOf(Transaction("t1", "here", "YAHOO.AAPL", TransactionType.BUY, 1_700_000_000_000, 2f, 190f, 1f)))
        val notes = NoteRepository(Schedulers.trampoline(), SyncController(app, UserSession()))
        notes.insertNotes(Note("n-here", "Written here", 1, emptyList(), emptyList(), emptyList()))
        val there = Portfolio("there", "Made there", Currency.EUR, 1_000)
        // The cloud portfolio body is the converter's own CSV for "there", stored with timestamp
        // 1_000.
        cloudPortfolios.putPortfolio("subscriber", CloudPortfolio("there", 1_000, csv.toCsv(there).get())).run()
        val theirs = Transaction("t2", "there", "YAHOO.SAP", TransactionType.BUY, 1_700_000_000_000, 5f, 120f, 0f)
        // Raw CSV with a header row; its single row must parse back into a transaction equal to
        // theirs, which the assertion on getTransactions("there") checks.
        cloudTransactions.putTransactions("subscriber", CloudTransactions("there", 2_000, "portfolio_id,portfolio,currency," +
            "transaction_id,ticker_id,type,date,amount,price,fee\nthere,Made there,EUR,t2,YAHOO.SAP,BUY,1700000000000,5.0,120.0,0.0\n")).run()
        // Written straight to the user's notes path, without going through NoteRepository, with an
        // updated value of 3_000.
        database().reference.child("users/subscriber/notes/n-there")
            .setValue(mapOf("updated" to 3_000L, "text" to "Written there", "created" to 2L))

        startApp()
        val work = WorkManager.getInstance(app)
        // Keeps polling until any run of the unique work named "sync" has succeeded; every other
        // state keeps the loop waiting.
        waitFor { work.getWorkInfosForUniqueWork("sync").get().any { it.state == WorkInfo.State.SUCCEEDED } }

        assertEquals(listOf("here", "there"), cloudIds("subscriber"))
        assertEquals(listOf("here", "there"), cloudTransactions.getTransactionsUpdates("subscriber").get().map { it.id })
        assertEquals(mapOf("here" to "Made here", "there" to "Made there"), local())
        assertEquals(listOf(theirs), transactions.getTransactions("there"))
        assertEquals(listOf("Written there", "Written here"), notes.loadNotes(null, null, null).map { it.text })
        // Reading the local note's text from its cloud path shows that the note was pushed, not
        // only that the cloud note was pulled.
        assertEquals("Written here", database().reference.child("users/subscriber/notes/n-here/text").observeString().blockingGet())
    }

    @Test
    fun theNewerSideWinsAndOnlyPullsAreAnnounced() {
        // The first list is the cloud beans and the second the local timestamps. A is newer in the
        // cloud (7 > 5), so it is pulled. B is newer locally (9 > 4), so its id is pushed. D
        // exists only in the cloud, so it is pulled. C exists only locally, so it is pushed.
        val lists = PortfolioSyncManager.computeSyncListsFor(manager,
            listOf(PortfolioUpdatedBean("A", 7), PortfolioUpdatedBean("B", 4), PortfolioUpdatedBean("D", 2)),
            listOf(PortfolioTimestamp("A", 5), PortfolioTimestamp("B", 9), PortfolioTimestamp("C", 3)))
        assertEquals(listOf(PortfolioUpdatedBean("A", 7), PortfolioUpdatedBean("D", 2)), lists.portfoliosToPull)
        assertEquals(listOf("B", "C"), lists.portfoliosToPush)

        runBlocking { portfolios.put(Portfolio("mine", "Mine", Currency.USD)) }
        // This sync only pushes "mine", so notifySynced must not be called and synced stays empty.
        manager.sync("pusher").run()
        assertEquals(emptyList<Any>(), synced)
        assertEquals(listOf("mine"), cloudIds("pusher"))
    }

    @Test
    fun aDeletionOnEitherSideDeletesOnTheOther() = runBlocking {
        portfolios.put(Portfolio("kept", "Kept", Currency.USD))
        portfolios.put(Portfolio("gone here", "Gone here", Currency.USD))
        portfolios.put(Portfolio("gone there", "Gone there", Currency.USD))
        // The first sync uploads all three portfolios, so both sides hold each of them before the
        // deletions.
        manager.sync("deleter").run()

        // One deletion is made locally through the use case and one only in the cloud. The second
        // sync must carry each deletion to the other side, and afterwards getDeletedPortfolioIds
        // must be empty.
        DeletePortfolioUseCase(portfolios, transactions)("gone here")
        cloudPortfolios.deletePortfolios("deleter", listOf("gone there")).run()
        manager.sync("deleter").run()

        assertEquals(listOf("kept"), cloudIds("deleter"))
        assertEquals(mapOf("kept" to "Kept"), local())
        assertEquals(emptyList<String>(), portfolios.getDeletedPortfolioIds().get())
    }

    /**
     * A dynamic proxy of SubscriptionManager: fetchPlans answers with paid, and every other method
     * returns null.
     */
    private fun plans(paid: Boolean) = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(SubscriptionManager::class.java)) { _, method, _ ->
        if (method.name == "fetchPlans") paid else null
    } as SubscriptionManager

    @Test
    fun aNonSubscriberRefreshesOnlyWithinTenIntervalsOfTheLastSync() = runBlocking {
        portfolios.put(Portfolio("mine", "Mine", Currency.USD))
        // Before any sync the unpaid user gets false and the paid user true; after one sync the
        // unpaid user gets true as well.
        assertEquals(false, PortfolioSyncChecker(plans(false), portfolios).shouldRefresh())
        assertEquals(true, PortfolioSyncChecker(plans(true), portfolios).shouldRefresh())
        manager.sync("throttled").run()
        assertEquals(true, PortfolioSyncChecker(plans(false), portfolios).shouldRefresh())
    }

    @Test
    fun aCloudWriteThatFailsIsAnErrorNotASuccess() {
        // Tasks.forException gives a task that has already failed; queryCompletable must end with
        // that DatabaseException as an error, not complete.
        queryCompletable { Tasks.forException<Void>(DatabaseException("Permission denied")) }.test()
            .also { waitFor { it.isTerminated } }.assertError(DatabaseException::class.java)
    }
}
