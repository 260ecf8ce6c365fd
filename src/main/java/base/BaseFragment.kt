package base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.screens.rootNavigator
import dagger.android.support.AndroidSupportInjection
import io.reactivex.disposables.CompositeDisposable
import routing.AnalyticsTracker
import top.investfolio.app.R

/** A screen that shows the layout [layoutId] (none: a screen without views); its fields are injected when it is attached. */
abstract class BaseFragment : Fragment() {
    open val layoutId: Int get() = 0

    /** What the screen subscribes to while its view lives. */
    val disposables = CompositeDisposable()

    val navigator: AnalyticsTracker get() = requireActivity().rootNavigator()

    /** Runs [block] only while the screen has its view. */
    fun runWhenReady(block: () -> Unit) {
        if (view != null) block()
    }

    override fun onDestroyView() {
        disposables.clear()
        super.onDestroyView()
    }

    override fun onAttach(context: Context) {
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    /** Shows [fragment] in this screen's fragmentHostContainer. */
    fun replaceChildFragment(fragment: Fragment, tag: String, addToBackStack: Boolean = true) {
        childFragmentManager.beginTransaction().replace(R.id.fragmentHostContainer, fragment, tag)
            .apply { if (addToBackStack) addToBackStack(null) }
            .commit()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        if (layoutId == 0) null else inflater.inflate(layoutId, container, false)
}
