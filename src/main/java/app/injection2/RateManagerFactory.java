/*
 * Dagger factory for RateManager. It holds providers for the Context, the RemoteConfig and the
 * AnalyticsTracker that RateManager uses as its navigator. Each get() call fetches all three and
 * constructs a new RateManager through newInstance, so the prompted flag and the cached interval
 * start fresh in every instance.
 */
package app.injection2;

import android.content.Context;

import di.RemoteConfig;
import dagger.internal.Factory;
import javax.inject.Provider;
import routing.AnalyticsTracker;

public final class RateManagerFactory implements Factory {
    private final Provider contextProvider;
    private final Provider remoteConfigProvider;
    private final Provider navigatorProvider;

    public RateManagerFactory(Provider contextProvider, Provider remoteConfigProvider, Provider navigatorProvider) {
        this.contextProvider = contextProvider;
        this.remoteConfigProvider = remoteConfigProvider;
        this.navigatorProvider = navigatorProvider;
    }

    public static RateManagerFactory create(Provider contextProvider, Provider remoteConfigProvider, Provider navigatorProvider) {
        return new RateManagerFactory(contextProvider, remoteConfigProvider, navigatorProvider);
    }

    public static RateManager newInstance(Context context, RemoteConfig remoteConfig, AnalyticsTracker rootNavigator) {
        return new RateManager(context, remoteConfig, rootNavigator);
    }

    @Override
    public RateManager get() {
        // Argument order matters: the third provider must yield the AnalyticsTracker, which
        // RateManager asks for the current activity.
        return newInstance((Context) this.contextProvider.get(), (RemoteConfig) this.remoteConfigProvider.get(), (AnalyticsTracker) this.navigatorProvider.get());
    }
}
