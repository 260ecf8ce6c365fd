/*
 * Declares the navigator's fragment swaps for implementers and gives default helpers for a toast,
 * the clipboard, an alert and going back; each helper does nothing while activity is null.
 */
package routing

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

/** The app's root navigator: swaps the screens of the current activity, which is null while none is shown. */
interface AnalyticsTracker {
    val activity: AppCompatActivity?

    fun replaceFragment(fragment: Fragment, tag: String?, addToBackStack: Boolean)

    fun replaceFragmentWithTransition(fragment: Fragment, tag: String, addToBackStack: Boolean, transition: Int)

    fun showToast(messageRes: Int) {
        activity?.let { Toast.makeText(it, messageRes, Toast.LENGTH_SHORT).show() }
    }

    /**
     * Shows a short toast, as showToast does.
     */
    fun showMessage(messageRes: Int) = showToast(messageRes)

    fun copyToClipboard(label: String, text: String) {
        (activity?.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager)?.setPrimaryClip(ClipData.newPlainText(label, text))
    }

    /**
     * The alert's single OK button only closes it.
     */
    fun showAlert(title: String, message: String) {
        activity?.let { AlertDialog.Builder(it).setTitle(title).setMessage(message).setPositiveButton(android.R.string.ok, null).show() }
    }

    /**
     * Hands the press to the activity as if the user had pressed back.
     */
    fun goBack() {
        activity?.onBackPressed()
    }
}
