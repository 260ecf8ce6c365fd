package app.injection2;

import android.content.Context;

import analytics.CrashReporter;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds a new Client on every get(); nothing is cached between calls.
 */
public final class ClientFactory implements Factory {
    private final Provider contextProvider;

    private final Provider configProvider;

    public ClientFactory(Provider contextProvider, Provider configProvider) {
        this.contextProvider = contextProvider;
        this.configProvider = configProvider;
    }

    public static ClientFactory create(Provider contextProvider, Provider configProvider) {
        return new ClientFactory(contextProvider, configProvider);
    }

    /**
     * Static so callers can build a Client from ready values without going through providers.
     */
    public static Client newInstance(Context context, CrashReporter analyticsConfig) {
        return new Client(context, analyticsConfig);
    }

    @Override
    public Client get() {
        return newInstance((Context) this.contextProvider.get(), (CrashReporter) this.configProvider.get());
    }
}
