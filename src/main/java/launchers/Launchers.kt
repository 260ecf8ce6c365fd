package launchers

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.common.models.ActivityIntentHandler

/** Registers [contract] under [key] once its page is created; the registry drops it when the page is destroyed. */
abstract class RegisteredLauncher<I, O>(
    private val registry: ActivityResultRegistry,
    private val key: String,
    private val contract: ActivityResultContract<I, O>,
) : LifecycleEventObserver {
    private var launcher: ActivityResultLauncher<I>? = null

    protected abstract fun onResult(result: O)

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_CREATE) launcher = registry.register(key, source, contract) { onResult(it) }
    }

    /** Does nothing before the page is created. */
    protected fun start(input: I) {
        launcher?.launch(input)
    }
}

/** Asks for a new document of [mimeType], named at launch; the chosen uri goes to [onSaved] with the key. */
class SaveLauncher(
    registry: ActivityResultRegistry,
    private val key: String,
    private val mimeType: String,
    private val onSaved: (String, Uri) -> Unit,
) : RegisteredLauncher<String, Uri?>(registry, key, object : ActivityResultContracts.CreateDocument() {
    override fun createIntent(context: Context, input: String): Intent = super.createIntent(context, input).setType(mimeType)
}) {
    override fun onResult(result: Uri?) {
        result?.let { onSaved(key, it) }
    }

    fun launch(fileName: String) = start(fileName)
}

/** Asks for a document of [mimeTypes] to open; the chosen uri goes to [callback] with the key. */
class RestoreLauncher @JvmOverloads constructor(
    registry: ActivityResultRegistry,
    private val key: String,
    private val mimeTypes: Array<String> = arrayOf("*/*"),
    private val callback: (String, Uri) -> Unit,
) : RegisteredLauncher<Array<String>, Uri?>(registry, key, ActivityResultContracts.OpenDocument()) {
    override fun onResult(result: Uri?) {
        result?.let { callback(key, it) }
    }

    fun launch() = start(mimeTypes)
}

/** Runs [loginFlow]'s sign-in screen; [onLoggedIn] follows a sign-in that [loginFlow] accepts. */
class LoginLauncher(
    registry: ActivityResultRegistry,
    key: String,
    private val loginFlow: ActivityIntentHandler,
    private val onLoggedIn: () -> Unit,
) : RegisteredLauncher<Intent, ActivityResult>(registry, key, ActivityResultContracts.StartActivityForResult()) {
    override fun onResult(result: ActivityResult) {
        if (loginFlow.handleActivityResult(result.resultCode, result.data)) onLoggedIn()
    }

    /** Starts the sign-in. */
    fun cancel() = start(loginFlow.createIntent())
}
