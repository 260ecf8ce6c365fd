/*
 * Backs the settings screen by turning subscription, sync, auto-backup and transaction-quota state
 * into emitted UI states, and by running backup, restore, rating and navigation actions. Two flows
 * started at construction keep the premium and quota states current, and refreshSyncState
 * recomputes every state on demand. Backup and restore open the chosen document through the
 * content resolver on the IO dispatcher, stream it through the backup or restore service, then
 * emit a MessageHolder for the user.
 */
package app.settings

import analytics.Analytics
import analytics.getAnalyticsProvider
import android.content.Context
import android.content.res.Resources
import android.net.Uri
import androidx.core.os.bundleOf
import androidx.lifecycle.viewModelScope
import app.common.models.AuthSession
import app.common.models.ReactionController
import app.common.models.SubscriptionManager
import app.common.models.TabNavigator
import app.screens.BasePresenter
import config.IntervalProvider
import preferences.SyncPreferences
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import backup.BackupService
import backup.RestoreService
import org.joda.time.DateTime
import top.investfolio.app.R
import dagger.Lazy
import transactions.TransactionRepository
import aggregate.AggregatePortfolioSettings
import events.BillingEvent
import dispatchers.AppDispatchers
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStreamReader
import java.io.OutputStreamWriter

/**
 * Dependencies are constructor-injected; the backup controller and rate controller are Lazy, so
 * they are only created when get() is first called by an action that needs them.
 */
class SettingsViewModel(
    private val backupService: BackupService,
    private val restoreService: RestoreService,
    private val analytics: Analytics,
    private val context: Context,
    private val resources: Resources,
    private val syncPrefs: SyncPreferences,
    private val aggPortfolioSettings: AggregatePortfolioSettings,
    private val subscriptionsController: SubscriptionManager,
    private val userController: AuthSession,
    private val syncController: TabNavigator,
    private val coordinator: Lazy<BackupController>,
    private val rateController: Lazy<ReactionController>,
    private val transactionRepo: TransactionRepository,
): BasePresenter() {

    /**
     * Both collectors are launched in viewModelScope, so they stop when the view model is cleared;
     * flowOn moves the upstream and the onEach callbacks onto Dispatchers.Default.
     */
    init {
        subscriptionsController.observeState()
            .onEach { updatePremium() }
            .flowOn(Dispatchers.Default)
            .launchIn(viewModelScope)

        // Quota is recomputed whenever either the subscription state or the single-transaction
        // flow emits, so a plan change or a new transaction both refresh it.
        merge(subscriptionsController.observeState(), transactionRepo.observeSingleTransaction())
            .onEach { updateQuota() }
            .flowOn(Dispatchers.Default)
            .launchIn(viewModelScope)
    }

    /**
     * Premium users get Defaults.INSTANCE instead of a quota, so the quota UI only appears for
     * free users.
     */
    private fun updateQuota() {
        launchTask {
            val isPremium = subscriptionsController.fetchPlans()
            if (isPremium) {
                emit(Defaults.INSTANCE)
            } else {
                val quota = transactionRepo.fetchQuota()
                // Allowance derived from the interval; for example, an interval of 2 gives 2 * 30
                // - 30 - 10 = 20 transactions.
                val total = IntervalProvider.interval() * 30 - 30 - 10
                val title = resources.getString(R.string.free_transaction_quota)
                emit(TransactionQuota(quota, total))
            }
        }
    }

    private fun updatePremium() {
        launchTask {
            val isPremium = subscriptionsController.fetchPlans()
            emit(SyncEnabledState(isPremium))
        }
    }

    /**
     * Writes the portfolio into the document at uri, records a success event and shows a
     * confirmation message.
     */
    fun backupPortfolio(uri: Uri) {
        launchAction {
            AppDispatchers.runIo {
                // Mode "w" opens the document for writing; the outer use closes the descriptor
                // after the writer, closed by its own use, has flushed.
                context.contentResolver.openFileDescriptor(uri, "w")?.use {
                    OutputStreamWriter(FileOutputStream(it.fileDescriptor)).use(backupService::writePortfolio)
                }
            }
            analytics.track(BillingEvent.Account__portfolio_backup, bundleOf("state" to "success"))
            val msg = resources.getString(R.string.settings_portfolio_backup_success)
            emit(MessageHolder(msg))
        }
    }

    fun backupTickers(uri: Uri) {
        launchAction {
            AppDispatchers.runIo {
                context.contentResolver.openFileDescriptor(uri, "w")?.use {
                    OutputStreamWriter(FileOutputStream(it.fileDescriptor)).use(backupService::writeTickers)
                }
            }
            emit(MessageHolder("Tickers are backup"))
        }
    }

    /**
     * Re-emits the premium, quota, sync and auto-backup states, for example when the screen is
     * shown again.
     */
    fun refreshSyncState() {
        updatePremium()
        updateQuota()
        launchTask {
            // Sync is shown as on only when the user is premium, the sync preference is enabled
            // and the user is authorized.
            val state = subscriptionsController.fetchPlans() && syncPrefs.isEnabled() && userController.isAuthorized()
            emit(DarkModeState(state))
            analytics.track(BillingEvent.Settings__Sync_portfolios_clicked, bundleOf("state" to state))
        }
        launchTask {
            val isEnabled = aggPortfolioSettings.loadEnabled()
            emit(ShowTipsState(isEnabled))
        }
    }

    fun openSubscriptions()  {
        subscriptionsController.showSubscriptions()
        analytics.track(BillingEvent.Settings__All_subs_clicked)
    }

    /**
     * Builds a file name from the app name and the current local time formatted as year-month-day
     * hour:minute:second, then asks the backup controller to open a save picker with it.
     */
    fun exportCsv() {
        analytics.track(BillingEvent.Account__portfolio_backup, bundleOf("state" to "init"))
        val appName = resources.getString(R.string.app_name)
        val dateTime = DateTime().toString("yyyy-MM-dd HH:mm:ss")
        val fileName = "$appName - $dateTime.csv"
        coordinator.get().launchSave(fileName)
    }

    fun refreshData() {
        subscriptionsController.dismiss()
        syncController.openPortfolios()
    }

    fun rateApp() {
        analytics.track(BillingEvent.Settings__Rate_clicked)
        rateController.get().markNeutral()
    }

    fun pickRestoreFile() {
        analytics.track(BillingEvent.Account__Portfolio_restore, bundleOf("state" to "init"))
        coordinator.get().launchRestore()
    }

    /**
     * Persists the auto-backup flag asynchronously; no state is emitted here, so the switch relies
     * on refreshSyncState to reflect it.
     */
    fun setAutoBackupEnabled(isEnabled: Boolean) {
        launchTask {
            aggPortfolioSettings.saveEnabled(isEnabled)
        }
    }

    /**
     * The preference is stored right away; turning sync off stops here without emitting any state.
     */
    fun setSyncEnabled(isEnabled: Boolean) {
        syncPrefs.setEnabled(isEnabled)

        if (isEnabled) {
            val report = { state: String -> analytics.track(BillingEvent.Settings__Sync_portfolios_clicked, bundleOf("state" to state)) }
            launchTask {
                val isPremium = subscriptionsController.fetchPlans()
                val isAuthorized = userController.isAuthorized()
                // Branches are checked in order and the first match wins, so a premium user who is
                // not authorized takes the cancelLogin branch, while any non-premium user is sent
                // to subscriptions.
                when {
                    isPremium && isAuthorized -> {
                        report("isPremium and isAuthorized")
                        // Only the fully qualified case reads the stored preference back; every
                        // other branch forces the sync switch to off.
                        emit(DarkModeState(syncPrefs.isEnabled()))
                        syncController.openPortfolios()
                    }
                    isPremium -> {
                        report("isPremium")
                        emit(DarkModeState(false))
                        coordinator.get().cancelLogin()
                    }
                    isAuthorized -> {
                        report("isAuthorized")
                        emit(DarkModeState(false))
                        subscriptionsController.showSubscriptions()
                    }
                    else -> {
                        report("none")
                        emit(DarkModeState(false))
                        subscriptionsController.showSubscriptions()
                    }
                }
            }
        }
    }

    fun onUpgradeClicked() {
        subscriptionsController.showSubscriptions()
        analytics.track(BillingEvent.Settings__Upgrade_clicked)
    }

    /**
     * Reads the document at uri in mode "r" and hands the reader to the restore service, then
     * tracks success through the analytics provider obtained from the context and shows a
     * confirmation.
     */
    fun restorePortfolio(uri: Uri) {
        launchAction {
            AppDispatchers.runIo {
                context.contentResolver.openFileDescriptor(uri, "r")?.use {
                    InputStreamReader(FileInputStream(it.fileDescriptor)).use(restoreService::restore)
                }
            }
            context.getAnalyticsProvider().track(BillingEvent.Account__Portfolio_restore, bundleOf("state" to "success"))
            val msg = resources.getString(R.string.settings_portfolio_restore_success)
            emit(MessageHolder(msg))
        }
    }
}
