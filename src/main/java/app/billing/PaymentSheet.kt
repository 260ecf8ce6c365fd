package app.billing

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.text.HtmlCompat
import app.base.ErrorHandler
import app.screens.BaseBottomSheet
import by.kirich1409.viewbindingdelegate.viewBinding
import dagger.android.support.AndroidSupportInjection
import extensions.hide
import extensions.setVisible
import extensions.show
import javax.inject.Inject
import top.investfolio.app.R
import viewmodel.ViewModelFactory
import wl.StripeBottomSheetBinding

/**
 * The sheet of a payment flow other than Stripe's, in the Stripe checkout's layout: a sign-in prompt, the flow's message, or
 * the flow's payment page in a web view, whose every page the flow may claim first ([handleUrl]).
 */
abstract class PaymentSheet : BaseBottomSheet(R.layout.stripe_bottom_sheet) {
    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    private val binding by viewBinding(StripeBottomSheetBinding::bind)

    override var isToolbarVisible: Boolean = false

    abstract val coordinator: PaymentSheetCoordinator

    /** Where the payment page returns with the payment's status, which goes to [onResult]. */
    abstract val resultUrl: String

    abstract fun onResult(status: String?)

    /** True when the flow handles [uri] itself, which the web view then does not open. */
    open fun handleUrl(uri: Uri): Boolean = false

    abstract fun onLoginClick()

    abstract fun onMessageClick()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        AndroidSupportInjection.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        coordinator.register(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.loginContainer.setOnClickListener { onLoginClick() }
        binding.notifyContainer.setOnClickListener { onMessageClick() }
        binding.webView.settings.javaScriptEnabled = true
        binding.webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) = binding.appProgressBar.hide()

            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                val uri = request.url
                if (!uri.toString().startsWith(resultUrl)) return handleUrl(uri)
                onResult(uri.getQueryParameter("status"))
                return true
            }
        }
    }

    protected fun showLogin() = showOnly(binding.loginContainer)

    protected fun showMessage(icon: Int, html: String) {
        showOnly(binding.notifyContainer)
        binding.icon.setImageResource(icon)
        binding.message.text = HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_COMPACT)
    }

    protected fun openPage(url: String) {
        showOnly(binding.webView)
        binding.appProgressBar.show()
        binding.webView.loadUrl(url)
    }

    protected fun showWaiting() {
        showOnly(binding.appProgressBar)
    }

    private fun showOnly(shown: View) {
        listOf(binding.loginContainer, binding.notifyContainer, binding.webView).forEach { it.setVisible(it === shown) }
    }

    override fun showError(error: Throwable) {
        view?.let { ErrorHandler.showError(it, error) }
    }

    override fun showLoading(shouldShow: Boolean) {
        binding.appProgressBar.setVisible(shouldShow)
    }
}
