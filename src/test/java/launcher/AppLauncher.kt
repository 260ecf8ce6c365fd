package launcher

import android.app.Activity
import android.content.pm.PackageManager
import android.app.Application
import android.os.Bundle
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Point
import android.graphics.Rect
import android.net.Uri
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.AbsListView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import android.widget.EditText
import android.widget.TextView
import androidx.activity.ComponentActivity
import com.velleto.galvaro.common.di.HttpClientModule
import java.io.File
import java.util.Locale
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import stubserver.StubServer

/**
 * Starts the app under Robolectric from its main activity, as a user would, with the HTTP stand-in server:
 * `mvn -q test -Dtest=AppLauncher [-Dsteps="Settings;back"]`. Each step taps the view showing that text (or described
 * by it) in the top window, types into the focused field (`type:AAPL`), long-taps (`long:Apple Inc.`), scrolls the top
 * window's lists to their end (`scroll`), names the file a document picker is answered with (`file:target/backup.csv`),
 * or presses back (to the top window); what the app starts for a result is answered as the system would; after the start
 * and after each step it prints the texts on screen and writes
 * a screenshot to target/screens/.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppLauncher {
    @Test
    fun run() {
        StubServer(File("stubs/data")).start().use { server ->
            System.setProperty(HttpClientModule.STUB_SERVER, server.url)
            stubServer = server.url
            // Where the user is (a payment provider's plans depend on it) and which store installed the app, if given.
            System.getProperty("locale")?.let { Locale.setDefault(Locale.forLanguageTag(it)) }
            val app = RuntimeEnvironment.getApplication()
            System.getProperty("installer")?.let { @Suppress("DEPRECATION") app.packageManager.setInstallerPackageName(app.packageName, it) }
            RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacksAdapter() {
                override fun onActivityResumed(resumed: Activity) {
                    if (!resumed.isFinishing) activity = resumed
                }
            })
            startApp()
            val steps = System.getProperty("steps").orEmpty().split(';').map { it.trim() }.filter { it.isNotEmpty() }
            show("start", 0)
            steps.forEachIndexed { index, step ->
                when {
                    step == "back" -> back()
                    step == "scroll" -> visible(roots().last()).forEach {
                        (it as? AbsListView)?.setSelection(it.count - 1)
                        // A list of rows, not the pages of a pager.
                        (it as? RecyclerView)?.takeIf { list -> list.parent !is ViewPager2 }?.run { scrollToPosition((adapter?.itemCount ?: 1) - 1) }
                    }
                    step.startsWith("file:") -> document = File(step.removePrefix("file:"))
                    step.startsWith("type:") -> checkNotNull(roots().asReversed().firstNotNullOfOrNull { it.findFocus() as? EditText }) {
                        "No text field has the focus"
                    }.setText(step.removePrefix("type:"))
                    step.startsWith("long:") -> generateSequence(find(step.removePrefix("long:"))) { it.parent as? View }
                        .first { it.isLongClickable }.performLongClick()
                    else -> tap(checkNotNull(find(step)) { "Nothing on screen shows \"$step\"" })
                }
                answerStartedForResult(activity() as ComponentActivity, document)
                allowPermissions()
                show(step, index + 1)
            }
        }
    }

    private lateinit var activity: Activity

    private lateinit var stubServer: String

    /** The page each web view last loaded and the launcher opened, and what the pages answered. */
    private val pagesOpened = mutableMapOf<WebView, String>()
    private val pageNotes = mutableListOf<String>()

    /**
     * Opens the pages the app's web views load, as their browser would, from the stand-in server: a page that sends the
     * browser on hands the next address to the web view's client first, which may take it (a payment's result).
     */
    private fun openWebPages() = roots().flatMap { visible(it) }.filterIsInstance<WebView>().forEach { web ->
        val url = shadowOf(web).lastLoadedUrl ?: return@forEach
        if (pagesOpened.put(web, url) == url) return@forEach
        val page = url.toHttpUrl()
        val stub = stubServer.toHttpUrl()
        val response = OkHttpClient.Builder().followRedirects(false).build().newCall(Request.Builder().header("Host", page.host)
            .url(page.newBuilder().scheme(stub.scheme).host(stub.host).port(stub.port).build()).build()).execute()
        val next = response.use { it.header("Location") }
        pageNotes += "(web page $url: ${response.code}${next?.let { " to $it" } ?: ""})"
        if (next != null && !web.webViewClient.shouldOverrideUrlLoading(web, PageRequest(next))) web.loadUrl(next)
    }

    private var permissionsAsked: Any? = null

    /** Allows what the app last asked permission for (the camera, to scan a code), as the user would. */
    private fun allowPermissions() {
        val asked = shadowOf(activity()).lastRequestedPermission?.takeIf { it !== permissionsAsked } ?: return
        permissionsAsked = asked
        shadowOf(activity().application).grantPermissions(*asked.requestedPermissions)
        activity().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
            IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
    }

    /** The file a document picker is answered with, named by a `file:` step. */
    private var document: File? = null

    /** Back goes to the top window: a dialog or sheet over the screen closes first. */
    private fun back() {
        val top = roots().last()
        if (top === activity().window.decorView) return activity().onBackPressed()
        for (action in listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP)) top.dispatchKeyEvent(KeyEvent(action, KeyEvent.KEYCODE_BACK))
    }

    /** The activity last resumed: changing the theme, for one, recreates it. */
    private fun activity() = activity

    private fun show(step: String, index: Int) {
        // Background work (requests, storage) goes on until the screen's texts hold still for a while; the app's clock
        // moves on as the launcher waits, so what the app posts for later runs.
        var shown = emptyList<CharSequence>()
        var still = 0
        while (still < 50) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20))
            openWebPages()
            Thread.sleep(20)
            val now = roots().flatMap { texts(it) }
            still = if (now == shown) still + 1 else 0
            shown = now
        }
        val screen = activity().window.decorView
        println("== $step")
        roots().flatMap { texts(it) }.forEach { println("  $it") }
        pageNotes.forEach { println("  $it") }
        pageNotes.clear()
        shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.let { println("  (opens ${it.action} ${it.dataString})") }
        val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        roots().forEach { root ->
            val at = IntArray(2).also { root.getLocationOnScreen(it) }
            canvas.save()
            canvas.translate(at[0].toFloat(), at[1].toFloat())
            root.draw(canvas)
            canvas.restore()
        }
        val file = File("target/screens/$index.png").apply { parentFile.mkdirs() }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("  (screenshot: $file)")
    }

    /** The windows on screen, the top one last: the activity's, then dialogs and sheets. */
    @Suppress("UNCHECKED_CAST")
    private fun roots(): List<View> = Class.forName("android.view.WindowManagerGlobal").let { global ->
        val instance = global.getMethod("getInstance").invoke(null)
        (global.getDeclaredField("mViews").apply { isAccessible = true }.get(instance) as List<View>).filter { it.isShown }
    }

    private fun visible(view: View): Sequence<View> = if (!view.isShown) emptySequence() else sequence {
        yield(view)
        if (view is ViewGroup) for (i in 0 until view.childCount) yieldAll(visible(view.getChildAt(i)))
    }

    private fun texts(root: View) = visible(root).mapNotNull { view ->
        (view as? TextView)?.text?.takeIf { it.isNotBlank() } ?: view.contentDescription?.let { "[$it]" }
    }.toList()

    /** A row of a list (a dialog's, say) is picked through its list, as a tap on it would. */
    private fun tap(view: View) {
        // A tap on a text field gives it the focus, as a finger's does.
        (view as? EditText)?.requestFocus()
        val row = generateSequence(view) { it.parent as? View }.firstOrNull { it.parent is AbsListView }
        val list = row?.parent as AbsListView?
        if (list != null) list.performItemClick(row, list.getPositionForView(row), 0)
        else (generateSequence(view) { it.parent as? View }.firstOrNull { it.isClickable } ?: view).run {
            // A finger's tap: the view is pressed while it handles the click.
            isPressed = true
            performClick()
            isPressed = false
        }
    }

    /**
     * A text over several lines (a message) is named by its words, one space between them; an empty field by its hint. A view
     * that a later screen in its window covers (a form added over the details) is left, as a finger could not reach it.
     */
    private fun find(text: String) = roots().asReversed().asSequence().flatMap { visible(it) }.firstOrNull { view ->
        ((view as? TextView)?.text?.split(Regex("\\s+"))?.joinToString(" ") == text || view.contentDescription?.toString() == text ||
            (view as? EditText)?.takeIf { it.text.isEmpty() }?.hint?.toString() == text) && !covered(view)
    }

    /** Whether a view drawn after [view] in its window, or after one of its parents, lies over its centre. */
    private fun covered(view: View): Boolean {
        val centre = bounds(view).run { Point(centerX(), centerY()) }
        return generateSequence(view) { it.parent as? View }.any { child ->
            val parent = child.parent as? ViewGroup ?: return@any false
            (parent.indexOfChild(child) + 1 until parent.childCount).any { covers(parent.getChildAt(it), centre) }
        }
    }

    /** Whether [view] is shown at [point] and draws there or takes a tap there, itself or through a child. */
    private fun covers(view: View, point: Point): Boolean = view.isShown && bounds(view).contains(point.x, point.y) &&
        (!view.willNotDraw() || view.isClickable || view is ViewGroup && (0 until view.childCount).any { covers(view.getChildAt(it), point) })

    private fun bounds(view: View) = IntArray(2).also { view.getLocationInWindow(it) }.let { Rect(it[0], it[1], it[0] + view.width, it[1] + view.height) }
}

/** A web view's request of a page it is sent on to. */
private class PageRequest(private val url: String) : WebResourceRequest {
    override fun getUrl(): Uri = Uri.parse(url)
    override fun isForMainFrame() = true
    override fun isRedirect() = true
    override fun hasGesture() = false
    override fun getMethod() = "GET"
    override fun getRequestHeaders() = emptyMap<String, String>()
}

private open class ActivityLifecycleCallbacksAdapter : Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, state: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, state: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
