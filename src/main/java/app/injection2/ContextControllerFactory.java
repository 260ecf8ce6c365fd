/*
 * Supplies ContextController instances to Dagger. create stores the Context provider, and every
 * get() reads a Context from it and hands it to newInstance, so each call constructs a fresh
 * controller rather than reusing one.
 */
package app.injection2;

import android.content.Context;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ContextControllerFactory implements Factory {
    private final Provider contextProvider;

    public ContextControllerFactory(Provider contextProvider) {
        this.contextProvider = contextProvider;
    }

    public static ContextControllerFactory create(Provider contextProvider) {
        return new ContextControllerFactory(contextProvider);
    }

    public static ContextController newInstance(Context context) {
        return new ContextController(context);
    }

    @Override
    public ContextController get() {
        return newInstance((Context) this.contextProvider.get());
    }
}
