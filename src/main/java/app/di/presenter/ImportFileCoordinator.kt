/*
 * Acts as the screen-level helper an import screen uses to open system file pickers, bottom
 * sheets, a QR scanner, ticker search and the share chooser. The three file launchers are created
 * only by registerFileLaunchers, which binds them to a fragment's activity result registry and
 * lifecycle; until then the launch methods do nothing. The suspend methods take the current
 * activity from rootNavigator and return null when there is none. Otherwise they wait for the
 * user's answer from a sheet or fragment.
 */
package app.di.presenter

import android.net.Uri
import androidx.annotation.StringRes
import androidx.core.app.ShareCompat
import androidx.fragment.app.Fragment
import bottomsheet.ActionBottomSheet
import bottomsheet.ActionItem
import dagger.Lazy
import di.RemoteConfig
import fieldsui.R
import icons.ActionIcon
import launchers.RestoreLauncher
import launchers.SaveLauncher
import routing.AnalyticsTracker
import app.ui.bottomsheet.EditTextBottomSheet
import ticker.Ticker
import tickersearch.SearchTickerFragment
import transaction.TransactionType

class ImportFileCoordinator(private val rootNavigator: AnalyticsTracker,
                            private val remoteConfig: Lazy<RemoteConfig>) {
    /**
     * Stays null until registerFileLaunchers runs; the launch methods use safe calls, so launching
     * earlier is silently ignored.
     */
    private var createMappingLauncher: SaveLauncher? = null
    private var openMappingLauncher: RestoreLauncher? = null
    private var openTransactionsLauncher: RestoreLauncher? = null

    /**
     * All three launchers share one callback, and each uses its own registry key; calling this
     * again replaces the stored launchers with new ones bound to the given fragment.
     */
    fun registerFileLaunchers(fragment: Fragment, callback: (String, Uri) -> Unit) {
        openTransactionsLauncher =
            RestoreLauncher(
                    fragment.requireActivity().activityResultRegistry,
                    "key_open_transactions_file",
                    callback = callback
                )
                .also { fragment.lifecycle.addObserver(it) }
        openMappingLauncher =
            RestoreLauncher(
                    fragment.requireActivity().activityResultRegistry,
                    "key_open_mapping_file",
                    callback = callback
                )
                .also { fragment.lifecycle.addObserver(it) }
        // Only the create launcher gets a MIME type (text/csv), plus the file name passed to
        // launchCreateMappingFile.
        createMappingLauncher =
            SaveLauncher(
                    fragment.requireActivity().activityResultRegistry,
                    "key_create_mapping_file",
                    "text/csv",
                    callback
                )
                .also { fragment.lifecycle.addObserver(it) }
    }

    fun navigateBack() {
        rootNavigator.goBack()
    }

    /**
     * Suspends until the edit-text sheet returns a value, or returns null at once when there is no
     * activity.
     */
    suspend fun awaitChoice(
        @StringRes labelId: Int,
        text: String,
    ): String? {
        return rootNavigator.activity?.supportFragmentManager?.let {
            EditTextBottomSheet.showAndAwait(it, labelId, text)
        }
    }

    /**
     * Reads the share text from remote config at click time; the Dagger Lazy creates the config on
     * the first get().
     */
    fun shareTransactions() {
        rootNavigator.activity?.let {
            ShareCompat.IntentBuilder(it)
                .setType("text/plain")
                .setChooserTitle(R.string.share_chooser_title)
                .setText(remoteConfig.get().shareText())
                .startChooser()
        }
    }

    suspend fun scanQrCode(): String? {
        return rootNavigator.activity?.supportFragmentManager?.let {
            QrScannerFragment.scanForResult(it)
        }
    }

    fun launchCreateMappingFile(fileName: String) {
        createMappingLauncher?.launch(fileName)
    }

    fun launchOpenTransactionsFile() {
        openTransactionsLauncher?.launch()
    }

    fun launchOpenMappingFile() {
        openMappingLauncher?.launch()
    }

    suspend fun searchTicker(symbol: String): Ticker? {
        return rootNavigator.activity?.supportFragmentManager?.let {
            SearchTickerFragment.show(it, symbol)
        }
    }

    /**
     * Each enum value becomes an ActionItem whose id is its index in values(). Its label is the
     * name plus the localized title, and the row for current gets a check icon. For example,
     * picking the third row gives id 2, which maps back to choices[2].
     */
    suspend fun chooseTransactionType(current: TransactionType): TransactionType? {
        val activity = rootNavigator.activity ?: return null
        val choices = TransactionType.values()
        val items = choices.mapIndexed { index, type ->
            ActionItem(
                index,
                "${type.name} - ${activity.getString(type.titleId)}",
                if (type == current) ActionIcon(R.drawable.ic_check) else null
            )
        }
        return ActionBottomSheet.showAwait(
            fragmentManager = activity.supportFragmentManager,
            actions = items,
            title = null
        ).let {
            choices[it.id]
        }
    }

    companion object
}
