package app.sync;

import analytics.CrashReporter;
import app.common.models.SubscriptionManager;
import com.velleto.galvaro.sync.data.service.SyncWorker;
import preferences.SyncPreferences;

/**
 * Writes dependencies straight into SyncWorker fields, one field per method. Method names do not
 * match the fields they set, so go by the parameter type. A worker is wired only after all six
 * have run.
 */
public abstract class SyncWorkerInjector {
    public static void injectSyncService(SyncWorker syncWorker, CrashReporter crashReporter) {
      syncWorker.crashReporter = crashReporter;
    }

    public static void injectSyncScheduler(SyncWorker syncWorker, SubscriptionManager subscriptionManager) {
      syncWorker.subscriptionManager = subscriptionManager;
    }

    public static void injectSyncRepository(SyncWorker syncWorker, SyncNotesService syncRepository) {
      syncWorker.syncNotesService = syncRepository;
    }

    public static void injectSyncManager(SyncWorker syncWorker, PortfolioSyncManager portfolioSyncManager) {
      syncWorker.portfolioSyncManager = portfolioSyncManager;
    }

    public static void injectSyncCallback(SyncWorker syncWorker, SyncPreferences syncPreferences) {
      syncWorker.syncPreferences = syncPreferences;
    }

    public static void injectSyncListener(SyncWorker syncWorker, SyncTransactionsService syncManager) {
      syncWorker.syncTransactionsService = syncManager;
    }
  }
