/*
 * Builds Client objects for a Dagger graph. The constructor keeps the two Providers, and each
 * get() call asks them for a Context and a CrashReporter at that moment. It then passes both to
 * newInstance, which calls the Client constructor, so every get() returns a new Client.
 */
package app.injection2;

import android.content.Context;

import analytics.CrashReporter;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ClientFactory implements Factory {
    private final Provider contextProvider;

    private final Provider crashReporterProvider;

    public ClientFactory(Provider contextProvider, Provider crashReporterProvider) {
        this.contextProvider = contextProvider;
        this.crashReporterProvider = crashReporterProvider;
    }

    public static ClientFactory create(Provider contextProvider, Provider crashReporterProvider) {
        return new ClientFactory(contextProvider, crashReporterProvider);
    }

    public static Client newInstance(Context context, CrashReporter crashReporter) {
        return new Client(context, crashReporter);
    }

    @Override
    public Client get() {
        // The casts assume the providers were wired to yield exactly these types; a different type
        // fails here with ClassCastException.
        return newInstance((Context) this.contextProvider.get(), (CrashReporter) this.crashReporterProvider.get());
    }
}
