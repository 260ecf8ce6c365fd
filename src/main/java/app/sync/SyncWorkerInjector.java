/*
 * Member injection for SyncWorker. inject asks the application's Android injector to fill in the
 * worker, and each static setter assigns one dependency straight to a field of the worker. The
 * application context must implement HasAndroidInjector, or the cast in inject throws
 * ClassCastException.
 */
package app.sync;

import analytics.CrashReporter;
import app.common.models.SubscriptionManager;
import com.velleto.galvaro.sync.data.service.SyncWorker;
import dagger.android.HasAndroidInjector;
import preferences.SyncPreferences;
import syncservice.NotesSyncManager;
import syncservice.TransactionsSyncManager;

public abstract class SyncWorkerInjector {
    /** Has the application's injector run the six setters below on the worker. */
    public static void inject(SyncWorker syncWorker) {
      ((HasAndroidInjector) syncWorker.getApplicationContext()).androidInjector().inject(syncWorker);
    }

    /**
     * The setters write the worker's fields directly, so those fields must stay accessible from
     * this package. Calling a setter again replaces the earlier value.
     */
    public static void injectCrashes(SyncWorker syncWorker, CrashReporter crashReporter) {
      syncWorker.crashes = crashReporter;
    }

    public static void injectSubscriptionsController(SyncWorker syncWorker, SubscriptionManager subscriptionManager) {
      syncWorker.subscriptionsController = subscriptionManager;
    }

    public static void injectSyncNotesService(SyncWorker syncWorker, NotesSyncManager notesSyncManager) {
      syncWorker.syncNotesService = notesSyncManager;
    }

    /**
     * The worker receives the PortfolioSyncManager here, and its sync(userId) Completable runs the
     * portfolio sync.
     */
    public static void injectSyncPortfoliosService(SyncWorker syncWorker, PortfolioSyncManager portfolioSyncManager) {
      syncWorker.syncPortfoliosService = portfolioSyncManager;
    }

    public static void injectSyncPrefs(SyncWorker syncWorker, SyncPreferences syncPreferences) {
      syncWorker.syncPrefs = syncPreferences;
    }

    public static void injectSyncTransactionsService(SyncWorker syncWorker, TransactionsSyncManager transactionsSyncManager) {
      syncWorker.syncTransactionsService = transactionsSyncManager;
    }
  }
