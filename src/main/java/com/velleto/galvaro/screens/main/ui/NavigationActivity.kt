/*
 * Acts as the single host activity that owns navigationContainer and implements the navigation
 * interfaces that fragments reach by casting their context. onCreate links the injected navigators
 * to this activity and holds the launch screen until mainViewModel is ready. A lifecycle coroutine
 * then loads the subscription balance, opens portfolios and loads the view model, and adds
 * MainFragment only if nothing was restored. onDestroy passes null to the same navigators so they
 * stop pointing at the destroyed activity. The lazy callback objects expose listeners that map
 * ticker selection and back requests onto this activity's own methods.
 */
package com.velleto.galvaro.screens.main.ui

import android.os.Bundle
import android.transition.TransitionInflater
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.account.AccountFragment
import app.ads.NativeAdController
import app.base.BaseActivity
import app.base.SearchNavigator
import app.common.models.AuthSession
import app.common.models.SubscriptionManager
import app.common.models.TabNavigator
import app.navigation.FragmentNavigator
import app.navigation.NavigationFragmentsKt
import news.NewsArticleReader
import app.settings.Reloadable
import app.settings.SettingsFragment
import viewmodel.ViewModelFactory
import analytics.getAnalyticsProvider
import app.back.BackCallbacks
import di.RemoteConfig
import app.splash.MainViewModel
import portfolioscreen.PortfolioNavigator
import app.quota.QuotaExceededService
import edittransaction.EditableTransactionFlowRouter
import app.search.SearchTickerWrapperHostFragment
import app.core.AccountNavigator
import app.core.ScreenNavigator
import app.core.UrlNavigator
import app.launch.LaunchScreen
import app.tickernav.TickerNavigation
import tickerscreen.TickerNavigator
import top.investfolio.app.R
import ticker.ui.TickerTabHostFragment
import app.tickerlist.TickerListener
import ticker.Ticker
import javax.inject.Inject

class NavigationActivity : BaseActivity(), UrlNavigator, SearchNavigator, TickerNavigation, ScreenNavigator, Reloadable, AccountNavigator {

    @Inject lateinit var newsArticleReader: NewsArticleReader
    @Inject lateinit var syncController: TabNavigator
    @Inject lateinit var userController: AuthSession
    @Inject lateinit var portfolioNavigator: PortfolioNavigator
    @Inject lateinit var tickerNavigator: TickerNavigator
    @Inject lateinit var rootNavigator: FragmentNavigator
    @Inject lateinit var subscriptionsController: SubscriptionManager
    @Inject lateinit var adController: NativeAdController
    @Inject lateinit var remoteConfig: RemoteConfig
    @Inject lateinit var isQuotaExceededService: QuotaExceededService
    @Inject lateinit var splashViewModelFactory: ViewModelFactory

    /**
     * Created on first use, which is the launch screen predicate or the load call in onCreate. A
     * ViewModelProvider scoped to this activity returns the same MainViewModel across
     * configuration changes.
     */
    private val mainViewModel by lazy {
        ViewModelProvider(this, splashViewModelFactory).get(MainViewModel::class.java)
    }

    /**
     * Polled by the launch screen condition, which stays on screen while this returns false.
     */
    private fun isMainViewModelReady(): Boolean {
        return mainViewModel.isReady
    }

    /**
     * Opens a selected ticker with simple_exit as the exit transition and sends back requests
     * through goBack.
     */
    val tickerCallbacks by lazy {
        object : TickerListener {
            override fun onTickerSelected(ticker: Ticker) {
                openTicker(ticker, R.transition.simple_exit)
            }

            override fun onBackRequested() {
                goBack()
            }
        }
    }

    override fun openUrl(url: String) {
        newsArticleReader.openArticle(this, url)
    }

    /**
     * Uses screen_enter for the incoming ticker screen and the caller's transitionRes for the
     * outgoing one.
     */
    override fun openTicker(ticker: Ticker, transitionRes: Int) {
        NavigationFragmentsKt.replaceWithTransitions(
            this, TickerTabHostFragment.newInstance(ticker),
            "TickerTabHostFragment",
            R.transition.screen_enter,
            transitionRes
        )
    }

    /**
     * Routes through onBackPressed, so back from a listener gets the same handling as the system
     * back button.
     */
    override fun goBack() {
        onBackPressed()
    }

    /**
     * Clearing the current fragment's exit transition leaves the shared icon's move animation as
     * the only visible motion. With both overlaps disabled, the target's enter waits for the exit
     * to finish. The move transition takes its length from the animation_duration resource. The
     * shared element is matched by transition_name_navigate_icon, so a view in the target must
     * carry that name. The back stack entry lets back return to the previous screen.
     */
    override fun gotoSearch(sharedElement: View) {
        val current = supportFragmentManager.findFragmentById(R.id.navigationContainer)
        current?.setExitTransition(null)
        val target = SearchTickerWrapperHostFragment.create()
        val transition = TransitionInflater.from(this).inflateTransition(android.R.transition.move)
        transition.duration = resources.getInteger(R.integer.animation_duration).toLong()
        target.allowEnterTransitionOverlap = false
        target.allowReturnTransitionOverlap = false
        target.sharedElementEnterTransition = transition
        supportFragmentManager.beginTransaction()
            .addSharedElement(sharedElement, getString(R.string.transition_name_navigate_icon))
            .replace(R.id.navigationContainer, target, "SearchTickerWrapperHostFragment")
            .addToBackStack(null)
            .commit()
    }

    override fun reload() {
        NavigationFragmentsKt.replaceFragmentWithFade(this, SettingsFragment.newInstance(), "SettingsFragment", true)
    }

    override fun openAccount() {
        NavigationFragmentsKt.replaceFragmentWithFade(this, AccountFragment.newInstance(), "AccountFragment", true)
    }

    val backCallbacks by lazy {
        object : BackCallbacks {
            override fun onBackRequested() {
                goBack()
            }

            override fun onBackPressed() {
                goBack()
            }
        }
    }

    /**
     * finishFlow pops the top back stack entry; popBackStack is asynchronous, so the pop happens
     * on a later frame.
     */
    val activityCallbacks by lazy {
        object : EditableTransactionFlowRouter {
            override fun finishFlow() {
                supportFragmentManager.popBackStack()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The launch screen is installed before setContentView and stays up until the view model
        // reports ready.
        LaunchScreen.install(this).keepWhile { !isMainViewModelReady() }
        portfolioNavigator.setActivity(this)
        rootNavigator.setActivity(this)
        tickerNavigator.setActivity(this)
        getAnalyticsProvider().attachActivity(this)
        getAnalyticsProvider().identify(userController.getToken())
        adController.bindActivity(this)
        newsArticleReader.prepare()
        setContentView(R.layout.activity_navigation)
        // The block runs once the lifecycle reaches CREATED, and its calls run in order, so
        // balance and portfolios are handled before mainViewModel.load.
        lifecycleScope.launchWhenCreated {
            subscriptionsController.loadBalance()
            syncController.openPortfolios()
            mainViewModel.load()

            // Only add the main screen when nothing was restored
            if (supportFragmentManager.fragments.isEmpty()) {
                NavigationFragmentsKt.replaceFragment(this@NavigationActivity, MainFragment.create(), "MainFragment", false)
            }
        }
        // Started on every onCreate, including recreations.
        isQuotaExceededService.start()
    }


    override fun onDestroy() {
        super.onDestroy()
        syncController.openNotes()
        // Releases the activity references given to these navigators in onCreate.
        portfolioNavigator.setActivity(null)
        rootNavigator.setActivity(null)
        tickerNavigator.setActivity(null)
    }

    override fun onResume() {
        super.onResume()
        subscriptionsController.onResume()
    }

    override fun onStart() {
        super.onStart()
        remoteConfig.fetch()
    }
}
