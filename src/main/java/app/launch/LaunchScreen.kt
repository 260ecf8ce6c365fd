package app.launch

import android.app.Activity
import android.view.ViewTreeObserver

/** The launch screen: the window's background stays up, with nothing drawn over it, while a condition holds. */
class LaunchScreen private constructor(private val activity: Activity) {
    fun keepWhile(condition: () -> Boolean) {
        val content = activity.findViewById<android.view.View>(android.R.id.content)
        content.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                if (condition()) return false
                content.viewTreeObserver.removeOnPreDrawListener(this)
                return true
            }
        })
    }

    companion object {
        fun install(activity: Activity) = LaunchScreen(activity)
    }
}
