/*
 * Builds the settings screen: when the view is created it wires each row's listeners, seeds
 * switches and labels from the preference stores, then asks the view model to refresh its data.
 * User actions go either straight to preferences (news switch, portfolio change, theme) or to the
 * view model (backup, restore, export, sync, upgrade). The view model reports back through
 * onCustomEvent, onError and onLoadingChanged. Bottom-sheet choices return in two ways: through
 * onActionSelected, matched by tag, or by awaiting showAwait inside a coroutine. The injected
 * coordinator is used in onCreate, and accountNavigator is taken from the host in onAttach, so
 * both must be in place before the view is built.
 */
package app.settings

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.app.ShareCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import analytics.AnalyticsScreen
import analytics.getAnalyticsProvider
import app.account.AccountBinder
import app.base.ErrorHandler
import app.common.models.ActivityIntentHandler
import app.common.models.SubscriptionManager
import app.dashboard.DashboardPreferences
import app.datepicker.VpnOfferLauncher
import app.injection2.DeviceIdController
import app.screens.BaseFragment
import bottomsheet.ActionBottomSheet
import bottomsheet.ActionItem
import by.kirich1409.viewbindingdelegate.viewBinding
import com.velleto.galvaro.subscriptions.gplay.exception.BillingException
import di.RemoteConfig
import databinding.FragmentSettingsBinding
import events.BillingEvent
import feedback.FeedbackSender
import icons.ActionIcon
import javax.inject.Inject
import app.core.AccountNavigator
import news.NewsArticleReader
import dagger.Lazy
import org.joda.time.DateTime
import model.DashboardPortfolioChangeType
import preferences.SyncPreferences
import top.investfolio.app.R
import ui.AppInfo
import ui.Messages
import ui.MessageType
import extensions.liftOnScrollWithColorLinked
import extensions.show
import extensions.setVisible
import viewmodel.ViewModelFactory

class SettingsFragment :
        BaseFragment(R.layout.fragment_settings),
        AnalyticsScreen,
        ActionBottomSheet.ActionHost {
    @Inject lateinit var vmFactory: ViewModelFactory

    @Inject lateinit var newsArticleReader: NewsArticleReader

    @Inject lateinit var subscriptionsController: SubscriptionManager

    @Inject lateinit var loginFlow: ActivityIntentHandler

    @Inject lateinit var syncPrefs: SyncPreferences

    @Inject lateinit var dashboardPrefs: DashboardPreferences

    @Inject lateinit var themePrefs: ThemePreferences

    @Inject lateinit var navigator: Lazy<*>

    @Inject lateinit var coordinator: BackupController

    @Inject lateinit var remoteConfig: RemoteConfig

    @Inject lateinit var deviceIdController: DeviceIdController

    override val screenName: String = "Settings"
    /**
     * Created on first access with the injected factory and scoped to this fragment, so the
     * coordinator callbacks and the view code share one instance.
     */
    override val viewModel by lazy {
        ViewModelProvider(this, vmFactory)[SettingsViewModel::class.java]
    }
    /**
     * Bound to the fragment's view, so it is only usable between onViewCreated and onDestroyView.
     */
    private val binding by viewBinding(FragmentSettingsBinding::bind)

    /**
     * Set in setupAccountBinder during onViewCreated and released in onDestroyView.
     */
    private lateinit var accountBinder: AccountBinder
    /**
     * Assigned in onAttach by casting the host context, so any host that does not implement
     * AccountNavigator fails there with a ClassCastException.
     */
    private lateinit var accountNavigator: AccountNavigator

    private fun setupAccountBinder() {
        accountBinder = AccountBinder(this, binding.fragmentSettingsAccount)
        // The binder receives the account view plus two callbacks, one opening account details and
        // one logging out.
        accountBinder.bind(binding.fragmentSettingsAccount, ::openAccountDetails, ::logOutAccount)
    }

    private fun setupPlaceholder() {
    }

    private fun logOutAccount() {
        coordinator.cancelLogin()
    }

    private fun openAccountDetails() {
        accountNavigator.openAccount()
    }

    /**
     * Each item's id is the enum ordinal, which onActionSelected uses to index back into values().
     * Only the current value gets the check icon: if current is the second constant, only the item
     * with id 1 is marked.
     */
    private fun buildChoiceItems(
            current: DashboardPortfolioChangeType
    ): List<ActionItem> =
        DashboardPortfolioChangeType.values().mapIndexed { _, it ->
            ActionItem(it.ordinal, getString(it.titleId),
                    icon = if (it == current) ActionIcon(R.drawable.ic_check_24dp) else null)
        }

    private fun bindPortfolioSettings() {
        // Read once to seed the label; later choices update the label in onActionSelected.
        val portfolioChange = dashboardPrefs.portfolioChange
        binding.fragmentSettingsPortfolioChange.setText(portfolioChange.titleId)
        binding.fragmentSettingsPortfolioChange.setOnClickListener {
            openPortfolioChangeDialog(it)
        }
        // Checked state is set before the listener is attached, so seeding the switch does not
        // write back to the preferences.
        binding.dashboardNewsSwitch.isChecked = dashboardPrefs.showNews
        binding.dashboardNewsSwitch.setOnCheckedChangeListener(::onDashboardSwitchChanged)
        // Not seeded here; this switch gets its state from ShowTipsState events in onCustomEvent.
        binding.autoBackupSwitch.setOnCheckedChangeListener(::onAutoBackupSwitchChanged)
    }

    private fun openPortfolioChangeDialog(view: View) {
        // The tag must match the branch in onActionSelected, which is where the chosen item
        // arrives; this call returns nothing.
        ActionBottomSheet.show(childFragmentManager,
                "dashboard_portfolio_change",
                buildChoiceItems(dashboardPrefs.portfolioChange),
                R.string.dashboard_portfolio_change_title)
    }

    private fun onDashboardSwitchChanged(buttonView: CompoundButton, isChecked: Boolean) {
        dashboardPrefs.showNews = isChecked
    }

    private fun onAutoBackupSwitchChanged(buttonView: CompoundButton,
                                            isChecked: Boolean) {
        // isPressed separates user taps from programmatic isChecked changes made in onCustomEvent,
        // which also fire this listener but must not reach the view model.
        if (buttonView.isPressed) {
            viewModel.setAutoBackupEnabled(isChecked)
        }
    }

    private fun bindFeedbackClick() {
        binding.fragmentSettingsFeedback.setOnClickListener(::onFeedbackClicked)
    }

    private fun onFeedbackClicked(view: View) {
        // Runs only while the view lifecycle is at least STARTED and is cancelled with it. The
        // steps are sequential: device id, restorePurchases result, report, send.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            val appName = resources.getString(R.string.app_name)
            val deviceId = deviceIdController.getDeviceId()
            val resumePoint = subscriptionsController.restorePurchases()
            val report = DeviceInfoReporter.INSTANCE.buildReport(requireContext(), deviceId, resumePoint)
            val success = FeedbackSender.send(requireContext(), "$appName: Feedback", report)
            // The send result is logged as the string "true" or "false"; if the activity is gone,
            // logging is skipped.
            activity?.getAnalyticsProvider()?.logEvent(BillingEvent.Account__Send_feedback,
                    bundleOf("result" to success.toString()))
        }
    }

    private fun bindBackupButtons() {
        binding.fragmentSettingsExport.setOnClickListener(::onExportClicked)
        // Restore goes through the view model, which picks the file; export goes through
        // exportCsv.
        binding.fragmentSettingsRestore.setOnClickListener { viewModel.pickRestoreFile() }
    }

    private fun onExportClicked(view: View) {
        viewModel.exportCsv()
    }

    private fun bindRefreshSyncButton() {
        binding.fragmentSettingsRefreshSync.setOnClickListener(::onRefreshSyncClicked)
    }

    private fun onRefreshSyncClicked(view: View) {
        viewModel.refreshSyncState()
    }

    private fun bindRateApp() {
        // The row starts hidden here; its listener only matters if something shows it.
        binding.rateApp.setVisible(false)
        binding.rateApp.setOnClickListener(::onRateAppClicked)
    }

    private fun onRateAppClicked(view: View) {
        viewModel.rateApp()
    }

    private fun bindSaveTickers() {
        binding.fragmentSettingsSaveTickersButton.setVisible(false)
        binding.fragmentSettingsSaveTickersButton.setOnClickListener(::onSaveTickersClicked)
    }

    private fun onSaveTickersClicked(view: View) {
        // The name is built from the current local time in the yyyy-MM-dd HH:mm:ss pattern with a
        // .csv suffix.
        val name = "Tickers - ${DateTime().toString("yyyy-MM-dd HH:mm:ss")}.csv"
        // This request code must match the check in onActivityResult, which routes the chosen Uri
        // to backupTickers.
        startCsvExport(name, 44)
    }

    private fun bindShareApp() {
        binding.shareApp.setOnClickListener(::onShareAppClicked)
    }

    private fun onShareAppClicked(view: View) {
        // Logged before the chooser opens; with no activity attached, the log is skipped but
        // requireContext still opens the chooser.
        activity?.getAnalyticsProvider()
                ?.logEvent(BillingEvent.Settings__Share_app_link)
        ShareCompat.IntentBuilder(requireContext())
            .setType("text/plain")
            .setChooserTitle(R.string.share_app_link)
            .setText("Top investing portfolio tracker at https://tracker.example")
            .startChooser()
    }

    private fun bindUpgradeButtons() {
        binding.fragmentSettingsUpgrade.setOnClickListener(::onUpgradeClicked)
        binding.fragmentSettingsAllSubscriptions.setOnClickListener(::onAllSubscriptionsClicked)
    }

    private fun onUpgradeClicked(view: View) {
        viewModel.onUpgradeClicked()
    }

    private fun onAllSubscriptionsClicked(view: View) {
        viewModel.openSubscriptions()
    }

    private fun bindSyncSwitch() {
        binding.syncSwitch.setOnCheckedChangeListener(::onSyncSwitchChanged)
    }

    private fun onSyncSwitchChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // Same isPressed filter as the auto-backup switch, so DarkModeState updates in
        // onCustomEvent don't echo back.
        if (buttonView.isPressed) {
            viewModel.setSyncEnabled(isChecked)
        }
    }

    private fun bindPrivacyLink() {
        binding.privacyPolicy.setOnClickListener(::onPrivacyClicked)
    }

    private fun onPrivacyClicked(view: View) {
        val url = "https://tracker-web.example/privacy.html"
        newsArticleReader.openArticle(requireActivity(), url)
    }

    private fun bindThemeRow() {
        // Maps AppCompatDelegate's current default night mode back to an enum constant; any mode
        // with no matching modeId, such as the unspecified default, shows as SYSTEM.
        val getCurrentTheme: () -> ThemeMode = {
            val modeId = AppCompatDelegate.getDefaultNightMode()
            ThemeMode.values().find { it.modeId == modeId }
            ?: ThemeMode.SYSTEM
        }
        // The label joins the theme title and the current mode title with " - ".
        val updateLabel = {
            val themeMode = getCurrentTheme()
            binding.theme.text = getString(R.string.theme) +
                    " - " + getString(themeMode.titleId)
        }
        updateLabel()
        // The lambdas are passed rather than values, so each click reads the night mode in effect
        // at that moment.
        binding.theme.setOnClickListener {
            onThemeRowClicked(getCurrentTheme, updateLabel, it)
        }
    }

    private fun onThemeRowClicked(getCurrentTheme: () -> ThemeMode,
                                  updateLabel: () -> Unit, view: View) {
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            val currentTheme = getCurrentTheme()
            val items = ThemeMode.values().map {
                // Here the item id is the AppCompatDelegate mode constant, not an ordinal as in
                // the portfolio sheet, so the selection is resolved by matching modeId.
                ActionItem(id = it.modeId, label = getString(it.titleId),
                        icon = if (it == currentTheme) ActionIcon(R.drawable.ic_check_24dp) else null)
            }
            // Suspends until the sheet closes; a null result means nothing was chosen, and nothing
            // changes.
            val actionItem = ActionBottomSheet
                    .showAwait(childFragmentManager, items, getString(R.string.theme))
            if (actionItem != null) {
                // If no constant matches, theme is null and the analytics value becomes the string
                // "null".
                val theme = ThemeMode.values().find { it.modeId == actionItem.id }
                activity?.getAnalyticsProvider()
                        ?.logEvent(BillingEvent.Settings__Theme_selected,
                                bundleOf("theme" to "${theme?.name}"))
                // The mode is applied globally first, then persisted in themePrefs. updateLabel
                // rereads the default night mode, so it must come after this call.
                AppCompatDelegate.setDefaultNightMode(actionItem.id)
                themePrefs.modeId = actionItem.id
                updateLabel()
            }
        }
    }

    private fun bindToolbar() {
        binding.toolbar.setNavigationOnClickListener(::onToolbarNavigate)
        // Links the scroll view's lift-on-scroll color to the appBar view found in the fragment
        // root.
        binding.scrollView.liftOnScrollWithColorLinked(requireView().findViewById(R.id.appBar))
    }

    private fun onToolbarNavigate(view: View?) {
        router.goBack()
    }

    private fun bindVpnRow() {
        // Visibility is decided from remote config only when the view is bound.
        binding.getVpn.setVisible(remoteConfig.isVpnOfferEnabled())
        binding.getVpn.setOnClickListener(::onVpnClicked)
    }

    private fun onVpnClicked(view: View) {
        VpnOfferLauncher.launch(requireContext())
    }

    private fun startCsvExport(fileName: String, requestCode: Int) {
        // ACTION_CREATE_DOCUMENT lets the user choose where to create the file. EXTRA_TITLE
        // proposes the name, and the result returns to onActivityResult under requestCode.
        val intent = Intent(Intent.ACTION_CREATE_DOCUMENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.type = "text/csv"
        intent.putExtra(Intent.EXTRA_TITLE, fileName)
        startActivityForResult(intent, requestCode)
    }

    override fun onActionSelected(tag: String?, action: ActionItem) {
        // Only the portfolio-change tag is handled; selections under other tags are ignored.
        when (tag) {
            "dashboard_portfolio_change" -> {
                // action.id is the enum ordinal set in buildChoiceItems, so the DashboardPortfolioChangeType
                // order must stay stable. An id outside the range throws.
                val selected = DashboardPortfolioChangeType.values()[action.id]
                dashboardPrefs.portfolioChange = selected
                binding.fragmentSettingsPortfolioChange.setText(selected.titleId)
            }
        }
    }

    /**
     * Views are wired and seeded before refreshData, so events and loading states from the view
     * model find every row ready.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindToolbar()
        bindShareApp()
        bindVpnRow()
        bindThemeRow()
        setupPlaceholder()
        setupAccountBinder()
        bindPortfolioSettings()
        bindBackupButtons()
        bindRefreshSyncButton()
        bindSaveTickers()
        bindFeedbackClick()
        bindPrivacyLink()
        bindUpgradeButtons()
        bindSyncSwitch()
        bindRateApp()
        // Shows the version name reported by AppInfo for this context.
        binding.appVersion.text = AppInfo.of(requireContext()).versionName
        viewModel.refreshData()
    }

    /**
     * Dispatches view-model events by type. A message is dropped if the view is already gone.
     */
    override fun onCustomEvent(event: Any) {
        when (event) {
            is MessageHolder -> Messages.show(view ?: return,
                    event.message, type = MessageType.SUCCESS)
            is DarkModeState -> {
                binding.syncSwitch.isChecked = event.value
                // jumpDrawablesToCurrentState skips the toggle animation for the programmatic
                // change. The listener ignores it because the switch is not pressed.
                binding.syncSwitch.jumpDrawablesToCurrentState()
            }
            is ShowTipsState -> {
                binding.autoBackupSwitch.isChecked = event.value
                binding.autoBackupSwitch.jumpDrawablesToCurrentState()
            }
            is SyncEnabledState -> binding.apply {
                // The upgrade and all-subscriptions rows are always shown opposite to each other,
                // driven by the event's value.
                fragmentSettingsUpgrade.setVisible(!event.value)
                fragmentSettingsAllSubscriptions.setVisible(event.value)
            }
            is Defaults -> binding.fragmentSettingsFreeQuota.show()
            is TransactionQuota -> {
                val label = resources.getString(R.string.free_transaction_quota)
                // For used 3 of quota 10, value_of_value is formatted with "3" and "10" and shown
                // after the quota label and a colon.
                val value = resources.getString(R.string.value_of_value,
                        event.used.toString(), event.quota.toString())
                binding.fragmentSettingsFreeQuota.text = "$label: $value"
            }
        }
    }

    override fun onError(error: Throwable) {
        // Billing errors are not shown; any other error is shown only while the view exists.
        if (error !is BillingException) {
            view?.let { ErrorHandler.showError(it, error) }
        }
    }

    override fun onLoadingChanged(loading: Boolean) {
        if (loading) binding.progressIndicator.show() else binding.progressIndicator.hide()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result is acted on only for request code 44 with RESULT_OK and a non-null Uri; cancels
        // and other codes only reach super.
        if (requestCode == 44
                && resultCode == Activity.RESULT_OK && data != null) {
            val uri = data.data
            if (uri != null) {
                viewModel.backupTickers(uri)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the account binder together with the view it was bound to. A new binder is
        // created on the next onViewCreated.
        accountBinder.unbind()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        accountNavigator = context as AccountNavigator
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered once per fragment instance, before any view exists. The callbacks pass the
        // chosen Uri to backup or restore, and the third one refreshes sync state.
        coordinator.register(this, { _, uri ->
            viewModel.backupPortfolio(uri)
        }, { _, uri ->
            viewModel.restorePortfolio(uri)
        }, {
            viewModel.refreshSyncState()
        })
    }

    /**
     * titleId is the label resource. modeId is the AppCompatDelegate night-mode constant, used as
     * the sheet item id and as the value stored in themePrefs.
     */
    enum class ThemeMode(val titleId: Int, val modeId: Int) {
        LIGHT(R.string.theme_light, modeId = AppCompatDelegate.MODE_NIGHT_NO),
        DARK(R.string.theme_dark, modeId = AppCompatDelegate.MODE_NIGHT_YES),
        SYSTEM(R.string.theme_system, modeId = AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
    }

    companion object {
        /**
         * Takes no arguments, so the fragment needs no Bundle to restore.
         */
        fun newInstance(): SettingsFragment = SettingsFragment()
    }
}
