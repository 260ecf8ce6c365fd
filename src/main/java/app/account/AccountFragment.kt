/*
 * Shows the account screen: it forwards taps on the logout row to the view-model, labels that row
 * from the view-model's login state, and hands the logout button to an AccountBinder whose
 * callback dismisses the subscription manager, navigates back and clears the tracker user id. The
 * view-model is created lazily from the injected factory, so injection must be done before
 * getViewModel() is first called. onViewCreated starts collecting loginState before it calls
 * loadAccount, and onDestroyView unbinds the AccountBinder created there.
 */
package app.account

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import analytics.AnalyticsScreen
import analytics.tracker
import app.account.presentation.AccountViewModel
import app.auth.R
import app.auth.databinding.FragmentAccountBinding
import viewmodel.ViewModelFactory
import app.base.ErrorHandler
import extensions.liftOnScrollWithColorLinked
import extensions.setVisible
import app.common.models.SubscriptionManager
import app.screens.BaseScreenFragment
import by.kirich1409.viewbindingdelegate.viewBinding
import javax.inject.Inject
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class AccountFragment : BaseScreenFragment(R.layout.fragment_account), AnalyticsScreen {
    @Inject
    lateinit var accountViewModelFactory: ViewModelFactory
    @Inject
    lateinit var subscriptionsController: dagger.Lazy<SubscriptionManager>

    /**
     * Created on first use and scoped to this fragment, so the same instance outlives view
     * recreation.
     */
    private val viewModelLazy = lazy {
        ViewModelProvider(this, accountViewModelFactory).get(AccountViewModel::class.java)
    }
    private val binding by viewBinding(FragmentAccountBinding::bind)

    private lateinit var accountBinder: AccountBinder

    override val screenName get() = "Account"
    override fun getViewModel(): AccountViewModel = viewModelLazy.value

    override fun onDestroyView() {
        super.onDestroyView()
        // accountBinder is only assigned in onViewCreated, so this pairs each view with its own
        // binder.
        accountBinder.unbind()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        binding.logoutButtonLayout.setOnClickListener {
            getViewModel().onLogoutButtonLayoutClick()
        }
        accountBinder = AccountBinder(this, binding.fragmentAccountUseName)
        // On logout, recheck the subscription for the signed-out user, leave the screen, then clear the analytics
        // user id; activity may already be null, hence the safe call.
        accountBinder.bindLogoutButton(binding.fragmentAccountLogout) {
            subscriptionsController.get().dismiss()
            navigatorOf().goBack()
            activity?.tracker?.setUserId(null)
        }
        // Collected in the view lifecycle scope, so updates stop with the view and never reach a
        // stale binding; true shows the logout label, false the login label.
        getViewModel().loginState
            .onEach {
                updateLogoutText(it)
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)

        // Called after the collector is attached, so the collector is already running when loading
        // starts.
        getViewModel().loadAccount()
    }

    override fun showProgress(show: Boolean) {
        binding.appProgressBar.setVisible(show)
    }

    override fun onError(error: Throwable) {
        // If the view is already gone, the error is dropped without being shown.
        view?.let { ErrorHandler.showError(it, error) }
    }

    private fun updateLogoutText(isLoggedIn: Boolean) {
        binding.fragmentAccountLogoutText.setText(if (isLoggedIn) R.string.account_logout else R.string.account_login)
    }

    private fun setupViews() = with(binding) {
        toolbar.setNavigationOnClickListener {
            navigatorOf().goBack()
        }
        scrollView.liftOnScrollWithColorLinked(appBar)
    }

    companion object {
        fun newInstance() = AccountFragment()
    }
}
