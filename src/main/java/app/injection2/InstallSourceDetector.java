/*
 * Works out which store installed the app and exposes it as a StoreSource. The answer is computed
 * on the first getSource() call through a Kotlin lazy that runs detectSource. Later calls return
 * the cached value, so the PackageManager lookup and the log line happen at most once per
 * instance.
 */
package app.injection2;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import app.common.models.StoreSource;
import app.common.models.StoreSourceProvider;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

public final class InstallSourceDetector implements StoreSourceProvider {
    private final Context context;
    private final Lazy source;

    public InstallSourceDetector(Context context) {
        this.context = context;

        // The local lambda class only captures the outer instance, so nothing is read until the
        // lazy is first evaluated.
        final class SourceLookup extends Lambda implements Function0 {


            SourceLookup() {
                super(0);
            }

            @Override
            public final StoreSource invoke() {
                return resolveSource(InstallSourceDetector.this);
            }
        }

        this.source = LazyKt.lazy(new SourceLookup());
    }

    /**
     * Public static bridge so the local lambda class can reach the private detectSource.
     */
    public static final StoreSource resolveSource(InstallSourceDetector installSourceDetector) {
        return installSourceDetector.detectSource();
    }

    private final StoreSource detectSource() {
        StoreSource storeSource;
        String installerPackage = readInstallerPackage(this.context);
        // A null installer, whether reported as null or caused by a failed lookup, becomes an
        // empty string, so it falls through to OTHER.
        if (installerPackage == null) {
            installerPackage = "";
        }
        // Case-sensitive prefix test, so any installer package starting with that prefix maps to
        // AMAZON; the next check needs an exact match instead.
        if (StringsKt.startsWith(installerPackage, "com.amazon", false)) {
            storeSource = StoreSource.AMAZON;
        } else if (Intrinsics.areEqual("com.android.vending", installerPackage)) {
            storeSource = StoreSource.GOOGLE;
        } else {
            storeSource = StoreSource.OTHER;
        }
        Log.i("Investfolio", "Installation source: " + storeSource.name());
        return storeSource;
    }

    /**
     * Returns null instead of throwing when the PackageManager call fails, and detectSource treats
     * that as OTHER.
     */
    private final String readInstallerPackage(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            return packageManager.getInstallerPackageName(context.getPackageName());
        } catch (Exception e) {
            Log.e("Installation", "Cannot get installation source", e);
            return null;
        }
    }

    @Override
    public StoreSource getSource() {
        return (StoreSource) this.source.getValue();
    }
}
