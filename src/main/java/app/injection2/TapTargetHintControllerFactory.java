/*
 * Dagger factory that produces TapTargetHintControllerImpl objects. create captures the Context
 * provider, and each get() reads a Context at call time and constructs a new controller through
 * newInstance. newInstance can also be called directly with a Context, skipping the provider.
 */
package app.injection2;

import android.content.Context;

import com.velleto.galvaro.common.data.controllers.TapTargetHintControllerImpl;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class TapTargetHintControllerFactory implements Factory {
    private final Provider contextProvider;

    public TapTargetHintControllerFactory(Provider contextProvider) {
        this.contextProvider = contextProvider;
    }

    public static TapTargetHintControllerFactory create(Provider contextProvider) {
        return new TapTargetHintControllerFactory(contextProvider);
    }

    public static TapTargetHintControllerImpl newInstance(Context context) {
        return new TapTargetHintControllerImpl(context);
    }

    @Override
    public TapTargetHintControllerImpl get() {
        return newInstance((Context) this.contextProvider.get());
    }
}
