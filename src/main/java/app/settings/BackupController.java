/*
 * Wires three activity-result flows to a fragment's host activity: creating a backup file, picking
 * a file to restore from, and a login flow. register() must run first. It creates each launcher
 * against the activity's ActivityResultRegistry, makes it observe the fragment's lifecycle, and
 * stores it. The launch and cancel methods then forward to the stored launchers; before register()
 * they do nothing, because the launcher fields are still null.
 */
package app.settings;

import androidx.activity.result.ActivityResultRegistry;
import androidx.fragment.app.Fragment;

import launchers.LoginLauncher;
import launchers.RestoreLauncher;
import launchers.SaveLauncher;

import app.common.models.ActivityIntentHandler;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import android.net.Uri;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class BackupController {
    /**
     * The companion has no members and is only an empty holder.
     */
    public static final Companion Companion = new Companion(null);

    private final ActivityIntentHandler loginFlowController;
    private LoginLauncher loginLauncher;
    private SaveLauncher saveLauncher;
    private RestoreLauncher restoreLauncher;

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }
    }

    public BackupController(ActivityIntentHandler loginFlowController) {
        Intrinsics.checkNotNullParameter(loginFlowController, "loginFlowController");
        this.loginFlowController = loginFlowController;
    }

    /**
     * The fragment must be attached, because requireActivity() throws IllegalStateException
     * otherwise. Calling register again replaces the stored launchers, but the earlier ones remain
     * observers of their fragment's lifecycle.
     */
    public final void register(Fragment page, Function2<String, Uri, Unit> saveBackup, Function2<String, Uri, Unit> restoreBackup, Function0<Unit> logged) {
        Intrinsics.checkNotNullParameter(page, "fragment");
        Intrinsics.checkNotNullParameter(saveBackup, "saveBackup");
        Intrinsics.checkNotNullParameter(restoreBackup, "restoreBackup");
        Intrinsics.checkNotNullParameter(logged, "logged");
        
        ActivityResultRegistry saveRegistry = page.requireActivity().getActivityResultRegistry();
        Intrinsics.checkNotNullExpressionValue(saveRegistry, "fragment.requireActivity().activityResultRegistry");

        // "key_create_backup" names this result in the registry, and "text/csv" is the MIME type
        // passed for the file to create. saveBackup is handed to the launcher as its callback.
        SaveLauncher newSaveLauncher = new SaveLauncher(saveRegistry, "key_create_backup", "text/csv", saveBackup);
        page.getLifecycle().addObserver(newSaveLauncher);
        this.saveLauncher = newSaveLauncher;

        ActivityResultRegistry restoreRegistry = page.requireActivity().getActivityResultRegistry();
        Intrinsics.checkNotNullExpressionValue(restoreRegistry, "fragment.requireActivity().activityResultRegistry");

        // Registered under its own key, so the registry keeps the restore result apart from the
        // save result in the same activity.
        RestoreLauncher newRestoreLauncher = new RestoreLauncher(restoreRegistry, "key_restore_backup", restoreBackup);
        page.getLifecycle().addObserver(newRestoreLauncher);
        this.restoreLauncher = newRestoreLauncher;

        ActivityResultRegistry loginRegistry = page.requireActivity().getActivityResultRegistry();
        Intrinsics.checkNotNullExpressionValue(loginRegistry, "fragment.requireActivity().activityResultRegistry");

        // The login launcher also receives the injected loginFlowController, with logged as its
        // callback.
        LoginLauncher newLoginLauncher = new LoginLauncher(loginRegistry, "settings_login_flow", this.loginFlowController, logged);
        page.getLifecycle().addObserver(newLoginLauncher);
        this.loginLauncher = newLoginLauncher;
    }

    public final void cancelLogin() {
        LoginLauncher launcher = this.loginLauncher;
        if (launcher != null) {
            launcher.cancel();
        }
    }

    /**
     * A non-null fileName is required even when no launcher exists yet; in that case the call has
     * no effect.
     */
    public final void launchSave(String fileName) {
        Intrinsics.checkNotNullParameter(fileName, "fileName");
        SaveLauncher launcher = this.saveLauncher;
        if (launcher != null) {
            launcher.launch(fileName);
        }
    }

    public final void launchRestore() {
        RestoreLauncher launcher = this.restoreLauncher;
        if (launcher != null) {
            launcher.launch();
        }
    }
}
