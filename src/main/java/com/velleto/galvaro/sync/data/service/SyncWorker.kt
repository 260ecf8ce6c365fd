/*
 * Background WorkManager job that syncs one user's portfolios, transactions and notes. It runs
 * only when sync is enabled and the user is premium. createWork injects dependencies, checks the
 * sync preference and reads user_id from the input data. It then asks the subscription manager
 * through rxSingle before running syncUserData. Errors become Results in two layers: syncUserData
 * maps non-database errors to retry or failure, and createWork records a DatabaseException and
 * reports success.
 */
package com.velleto.galvaro.sync.data.service

import analytics.CrashReporter
import analytics.crashes

import android.content.Context
import android.util.Log

import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.RxWorker
import androidx.work.WorkerParameters

import app.common.models.SubscriptionManager

import com.google.firebase.database.DatabaseException

import app.sync.SyncWorkerInjector

import io.reactivex.Single

import java.io.IOException

import javax.inject.Inject

import preferences.SyncPreferences

import syncservice.NotesSyncManager
import app.sync.PortfolioSyncManager
import syncservice.TransactionsSyncManager

import kotlinx.coroutines.rx2.rxSingle
import utils.toSingle

class SyncWorker(
    context: Context,
    workerParameters: WorkerParameters
) : RxWorker(context, workerParameters) {
    /**
     * These fields are filled by SyncWorkerInjector.inject in createWork; reading one earlier
     * throws UninitializedPropertyAccessException.
     */
    @Inject lateinit var syncPortfoliosService: PortfolioSyncManager
    @Inject lateinit var syncTransactionsService: TransactionsSyncManager
    @Inject lateinit var subscriptionsController: SubscriptionManager
    @Inject lateinit var syncNotesService: NotesSyncManager
    @Inject lateinit var syncPrefs: SyncPreferences
    @Inject lateinit var crashes: CrashReporter

    /**
     * Runs portfolios, transactions, then notes in order; the first error skips the rest and is
     * turned into a Result, but for a DatabaseException, which createWork handles.
     */
    private fun syncUserData(userId: String) : Single<ListenableWorker.Result> =
        syncPortfoliosService
            .sync(userId)
            .andThen(syncTransactionsService.sync(userId))
            .andThen(syncNotesService.sync(userId))
            .toSingle(ListenableWorker.Result.success())
            .doOnSuccess { Log.d("SyncWorker", "Sync success") }
            .onErrorResumeNext { e: Throwable -> if (e is DatabaseException) Single.error(e) else Single.just(e.toFailureResult()) }

    /**
     * Logs and records the error, then maps an IOException to retry and anything else to failure,
     * storing the message under result_data_error.
     */
    private fun Throwable.toFailureResult(): ListenableWorker.Result {
        Log.e("SyncWorker", "Sync failed", this)
        applicationContext.crashes().recordException(this)
        return when(this) {
            is IOException -> ListenableWorker.Result.retry()
            else -> ListenableWorker.Result.failure(
                Data.Builder().putString("result_data_error", this.message).build()
            )
        }
    }

    override fun createWork(): Single<ListenableWorker.Result> {
        applicationContext.crashes().log("execute SyncWorker")
        // This must run before syncPrefs or any other injected field is read.
        SyncWorkerInjector.inject(this)
        // When sync is disabled the work ends as success rather than failure or retry, and no
        // user_id is required.
        if (!syncPrefs.isEnabled()) return Single.just(ListenableWorker.Result.success())
        // The input must contain user_id; a missing key throws NullPointerException here.
        val userId : String = inputData.getString("user_id")!!
        return rxSingle { subscriptionsController.isPremium() }
            .flatMap { isPremium ->
                if(isPremium)
                    // syncUserData has already turned other errors into Results, so mainly a
                    // rethrown DatabaseException reaches this handler.
                    syncUserData(userId).onErrorResumeNext { e ->
                        crashes.log("failed sync for userId: $userId")
                        if (e is DatabaseException) {
                            crashes.recordException(e)
                            // A database error is logged and recorded, then reported as success,
                            // so it is neither retried nor failed.
                            Single.just(ListenableWorker.Result.success())
                        } else
                            Single.error(e)
                    }
                else  Single.just(ListenableWorker.Result.success())
            }
    }

    companion object
}
