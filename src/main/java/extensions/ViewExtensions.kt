@file:JvmName("ViewExtensions")

package extensions

import analytics.analytics
import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import androidx.core.view.ViewCompat
import androidx.core.widget.doAfterTextChanged
import com.google.android.material.button.MaterialButtonToggleGroup
import java.math.BigDecimal
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.google.android.material.appbar.AppBarLayout
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

fun View.hide() {
    visibility = View.GONE
}

/** Shown, or else gone. */
fun View.setVisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

/** Lifts [appBar], raised and coloured, while this scrolling view is away from its top. */
fun View.liftOnScrollWithColorLinked(appBar: AppBarLayout) {
    appBar.isLiftOnScroll = true
    appBar.liftOnScrollTargetViewId = id
}

/** Sets the same margin on all four sides. */
fun View.setMargin(margin: Int) {
    (layoutParams as? ViewGroup.MarginLayoutParams)?.let {
        it.setMargins(margin, margin, margin, margin)
        layoutParams = it
    }
}

fun View.setNestedScrolling(enabled: Boolean) = ViewCompat.setNestedScrollingEnabled(this, enabled)

fun View.showKeyboard() {
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(this, 0)
}

fun View.hideKeyboard() {
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(windowToken, 0)
}

fun EditText.moveCursorToEnd() = setSelection(length())

fun Fragment.hostActivity(): FragmentActivity = requireActivity()

/** Ends the subscription when [disposables] is cleared. */
fun Disposable.addTo(disposables: CompositeDisposable) {
    disposables.add(this)
}

/** The empty string. */
fun String.Companion.empty() = ""

fun String.Companion.defaultValue() = empty()

/** Resumes only a continuation still waiting, so a late second answer is dropped. */
fun <T> CancellableContinuation<T>.resumeSafely(value: T) {
    if (isActive) resume(value)
}

/** A line between the rows, or none. */
fun RecyclerView.setDivider(visible: Boolean) {
    while (itemDecorationCount > 0) removeItemDecorationAt(0)
    if (visible) addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
}

/** Rows that change move and fade, or just change. */
fun RecyclerView.setAnimationsEnabled(enabled: Boolean) {
    itemAnimator = if (enabled) DefaultItemAnimator() else null
}

/** Hands [listener] each change of the text. */
fun EditText.onTextChanged(listener: (String) -> Unit) = doAfterTextChanged { listener(it.toString()) }

/** The number without trailing zeros, as a field shows it. */
fun Float.format(): String = BigDecimal(toString()).stripTrailingZeros().toPlainString()

/** Hands [listener] the id of each button that becomes checked. */
fun MaterialButtonToggleGroup.onCheckedButtonChanged(listener: (Int) -> Unit) =
    addOnButtonCheckedListener { _, id, checked -> if (checked) listener(id) }

/** Rows one under another, from the bottom up if [reverse]. */
fun RecyclerView.initLinear(reverse: Boolean) {
    layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, reverse)
}

/** A list that scrolls by pages takes the paging touch slop, else the default one. */
fun setScrollingTouchSlop(recycler: RecyclerView, paging: Boolean) =
    recycler.setScrollingTouchSlop(if (paging) RecyclerView.TOUCH_SLOP_PAGING else RecyclerView.TOUCH_SLOP_DEFAULT)

fun View.show() {
    visibility = View.VISIBLE
}

/** Visible, or else gone. */
var View.visibleOrGone: Boolean
    get() = visibility == View.VISIBLE
    set(visible) {
        visibility = if (visible) View.VISIBLE else View.GONE
    }

fun Activity.trackScreen(screenName: String) = analytics.trackScreen(this, screenName)

/** The view of this fragment's parent, whose toolbar a page shares. */
val Fragment.parentFragmentView: View get() = requireParentFragment().requireView()

/** Sets up a page's list: [nestedScrolling] lets it scroll the screen's app bar along. */
fun configureList(recycler: RecyclerView, nestedScrolling: Boolean) = recycler.setNestedScrolling(nestedScrolling)

/** Runs [action] when the keyboard's [imeAction] key is pressed in this field. */
fun EditText.onAction(imeAction: Int, action: () -> Unit) = setOnEditorActionListener { _, actionId, _ ->
    (actionId == imeAction).also { if (it) action() }
}

/** The number in this text, with a comma as the decimal point too; null when it is none. */
fun String.parseFloat(): Float? = trim().replace(',', '.').toFloatOrNull()

/** [value] density-independent pixels, in pixels. */
fun Context.dp(value: Int): Float = value * resources.displayMetrics.density

val View.layoutInflater: LayoutInflater get() = LayoutInflater.from(context)

fun ImageView.setTintColor(color: Int) = setColorFilter(color)

/** Tells analytics that [activity] shows the screen [screenName]. */
fun logScreenView(activity: Activity?, screenName: String) {
    activity?.trackScreen(screenName)
}

/** Calls [listener] once, the first time the list is scrolled past [depth] (0 to 1) of what it can scroll. */
fun RecyclerView.addScrollDepthListener(depth: Float, listener: () -> Unit) = addOnScrollListener(object : RecyclerView.OnScrollListener() {
    private var reached = false

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val range = computeVerticalScrollRange() - computeVerticalScrollExtent()
        if (!reached && range > 0 && computeVerticalScrollOffset() >= range * depth) {
            reached = true
            listener()
        }
    }
})

infix fun View.visibleIf(visible: Boolean) = setVisible(visible)

/** Shown when [visible], else gone. */
fun View.visible(visible: Boolean) = setVisible(visible)

/** The activity the fragment is in. */
val Fragment.hostActivity: FragmentActivity get() = requireActivity()

/** Rows that change fade in place only when [enabled]. */
fun RecyclerView.disableChangeAnimations(enabled: Boolean) {
    (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = enabled
}

/** Tells analytics that [activity] moved to the tab [name]. */
fun trackTabForward(activity: Activity?, name: String) = logScreenView(activity, name)
