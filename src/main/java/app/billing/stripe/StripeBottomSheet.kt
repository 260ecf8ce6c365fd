/*
 * Hosts a Stripe checkout page in a WebView inside a bottom sheet and switches its panels
 * according to actions the presenter sends to render. show() stores the checkout url in the sheet.
 * Dependencies are injected in onAttach. onCreate registers with the coordinator. onViewCreated
 * wires the listeners, configures the WebView and then calls startPayment(url). Navigation
 * requests from the page go to the presenter's handleResultUri before the WebView may load them.
 */
package app.billing.stripe

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.text.HtmlCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import javax.inject.Inject
import extensions.hide
import extensions.setVisible
import extensions.show
import app.screens.BaseBottomSheet
import app.base.ErrorHandler
import app.datepicker.nonNullBundleDelegate
import by.kirich1409.viewbindingdelegate.viewBinding
import viewmodel.ViewModelFactory
import app.subscriptions.R
import wl.StripeBottomSheetBinding
import dagger.android.support.AndroidSupportInjection

class StripeBottomSheet : BaseBottomSheet(R.layout.stripe_bottom_sheet) {

    /**
     * Set by show() before the sheet is displayed, and read both in the coordinator callback and
     * in onViewCreated.
     */
    private var url: String by nonNullBundleDelegate()

    private val binding by viewBinding(BindingInflater())

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    @Inject
    lateinit var coordinator: StripeCoordinator

    /**
     * Lazy because viewModelFactory is lateinit and is only filled by injection in onAttach.
     * ViewModelProvider scoped to this fragment returns the same presenter instance across
     * recreation.
     */
    private val viewModel by lazy(ViewModelHolder(this) { viewModelFactory })

    override fun getPresenter(): StripeBillingPresenter = viewModel

    override fun isSheetCancelable() = true
    override val isDraggable: Boolean = true
    override var isToolbarVisible: Boolean = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Must run before onCreate, which uses coordinator, and before anything touches viewModel,
        // whose factory comes from this injection.
        AndroidSupportInjection.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When the coordinator invokes this lambda, checkout reopens for the same url stored in
        // the arguments.
        coordinator.register(this) {
            viewModel.openCheckout(url)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.apply {
            // Every menu click returns true and is marked handled, but only the close item
            // dismisses the sheet.
            toolbar.setOnMenuItemClickListener { item: MenuItem ->
                if (item.itemId == R.id.close) {
                    dismiss()
                }

                true
            }

            loginContainer.setOnClickListener {
                viewModel.onCloseRequested()
            }

            notifyContainer.setOnClickListener {
                viewModel.retryOutcome()
            }

            configureWebView(webView, appProgressBar)
        }

        // Runs after configureWebView, so the WebView clients are in place before any checkout
        // load is rendered.
        viewModel.startPayment(url)
    }

    private fun configureWebView(webView: WebView, progress: View) {
        // Lets the checkout page run scripts and use DOM storage such as localStorage.
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true

        webView.webChromeClient = WebChromeClient()

        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)

                progress.hide()
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)

                progress.show()
            }

            override fun shouldInterceptRequest(
                view: WebView?,
                request: WebResourceRequest?
            ): WebResourceResponse? {
                Log.d("StripeBottomSheet", "shouldInterceptRequest: ${request?.url}")

                return super.shouldInterceptRequest(view, request)
            }

            // If handleResultUri returns true, the WebView does not load the uri and the presenter
            // has taken it. Otherwise the default result applies and the page loads normally. The
            // uri is null when request is null.
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest?): Boolean {
                val uri = request?.url

                return viewModel.handleResultUri(uri)
                    ||
                    super.shouldOverrideUrlLoading(view, request)
            }
        }
    }

    /**
     * Each action type sets the visibility of the login, notify and WebView panels. Any other type
     * leaves the UI unchanged, and PurchaseSuccessAction closes the sheet.
     */
    override fun render(action: Any) {
        binding.apply {
            when (action) {
                is FetchEmailAction -> {
                    loginContainer.show()
                    notifyContainer.hide()
                    webView.hide()
                }

                is FetchEmailAddressAction -> {
                    loginContainer.hide()
                    notifyContainer.hide()
                    webView.hide()
                }

                is OutcomeMessage -> {
                    loginContainer.hide()
                    notifyContainer.show()
                    webView.hide()

                    icon.setImageResource(action.iconRes())
                    // The message is parsed as HTML in compact mode, so its markup is rendered
                    // rather than shown as text.
                    message.text = HtmlCompat.fromHtml(action.message(), HtmlCompat.FROM_HTML_MODE_COMPACT)
                }

                is OpenCheckoutPageAction -> {
                    loginContainer.hide()
                    notifyContainer.show()
                    webView.show()
                    appProgressBar.show()

                    Log.d("StripeBottomSheet", "Load url: ${action.url()}")
                    // open in this fragment
                    webView.loadUrl(action.url())
                }

                is VerifyPurchaseAction -> {
                    loginContainer.hide()
                    notifyContainer.hide()
                    webView.hide()
                    appProgressBar.show()
                }

                is PurchaseSuccessAction -> {
                    dismiss()
                }
            }
        }

    }

    override fun showError(error: Throwable) {
        // view is null before the view exists or after it is destroyed, and in that case the error
        // is not shown.
        view?.let { ErrorHandler.showError(it, error) }
    }

    override fun showLoading(shouldShow: Boolean) {
        binding.appProgressBar.setVisible(shouldShow)
    }

    class BindingInflater : (Fragment) -> StripeBottomSheetBinding {
        override fun invoke(fragment: Fragment): StripeBottomSheetBinding {
            // requireView throws if there is no view, so the binding may only be used between
            // onViewCreated and view destruction.
            return StripeBottomSheetBinding.bind(fragment.requireView())
        }
    }

    /**
     * Used as the lazy initializer. The factory is wrapped in a lambda so it is read only on first
     * access, after injection.
     */
    class ViewModelHolder(private val fragment: Fragment, private val factory: () -> ViewModelFactory) :
        () -> StripeBillingPresenter {
        override fun invoke(): StripeBillingPresenter {
            return ViewModelProvider(fragment, factory())[StripeBillingPresenter::class.java]
        }
    }

    companion object {
        private const val TAG = "StripeBottomSheet"

        fun show(fm: FragmentManager, url: String) {
            StripeBottomSheet().apply {
                this.url = url
            }.show(fm, TAG)
        }
    }
}
