/*
 * Provides InstallSourceDetector objects to Dagger. get() pulls a Context from the stored provider
 * each time and builds a new detector via newInstance, so the cached source holds only within each
 * returned instance.
 */
package app.injection2;

import android.content.Context;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class InstallSourceDetectorFactory implements Factory {
    private final Provider contextProvider;

    public InstallSourceDetectorFactory(Provider contextProvider) {
        this.contextProvider = contextProvider;
    }

    public static InstallSourceDetectorFactory create(Provider contextProvider) {
        return new InstallSourceDetectorFactory(contextProvider);
    }

    public static InstallSourceDetector newInstance(Context context) {
        return new InstallSourceDetector(context);
    }

    @Override
    public InstallSourceDetector get() {
        return newInstance((Context) this.contextProvider.get());
    }
}
