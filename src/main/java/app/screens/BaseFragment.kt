package app.screens

import analytics.trackScreenShown
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.navigation.NavigatorFactory
import dagger.android.support.AndroidSupportInjection
import fields.Field
import routing.AnalyticsTracker

/** The app's root navigator over [this] activity. */
internal fun FragmentActivity.rootNavigator(): AnalyticsTracker =
    NavigatorFactory.createNavigator().apply { setActivity(this@rootNavigator as AppCompatActivity) }

/** A screen of layout [layoutId], injected when attached, whose [viewModel]'s events, errors and progress reach the hooks below. */
abstract class BaseFragment(@LayoutRes layoutId: Int) : Fragment(layoutId) {
    abstract val viewModel: BasePresenter

    val router: AnalyticsTracker get() = requireActivity().rootNavigator()

    open fun onCustomEvent(event: Any) {}

    open fun onError(error: Throwable) {}

    open fun onLoadingChanged(loading: Boolean) {}

    /** The fields the view model loaded, for screens built of fields. */
    open fun onFieldsLoaded(fields: List<Field<*>>) {}

    /** Leaves the screen. */
    fun dismiss() = router.goBack()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        AndroidSupportInjection.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.observe(viewLifecycleOwner, ::onCustomEvent, ::onError, ::onLoadingChanged)
    }

    override fun onResume() {
        super.onResume()
        trackScreenShown()
    }
}
