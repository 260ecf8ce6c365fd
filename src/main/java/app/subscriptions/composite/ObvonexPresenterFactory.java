/*
 * Dagger-style factory that builds a CompositeSubscriptionController from five providers. get()
 * fetches one value from each provider, casts it to the matching parameter type and hands all five
 * to newInstance, which invokes the constructor, so each get() yields a new controller. create is
 * a static shortcut for the constructor. newInstance can be called directly when the five
 * dependencies are already at hand, bypassing the providers.
 */
package app.subscriptions.composite;

import routing.AnalyticsTracker;

import com.velleto.galvaro.subscriptions.obvonex.ObvonexController;

import dagger.internal.Factory;

import app.subscriptions.playbilling.GPlaySubscriptionController;

import javax.inject.Provider;

import app.subscriptions.StripeSubscriptionManager;

import yookassa.YookassaController;

public final class ObvonexPresenterFactory implements Factory {
    private final Provider gPlayControllerProvider;
    private final Provider obvonexControllerProvider;
    private final Provider yookassaControllerProvider;
    private final Provider stripeManagerProvider;
    private final Provider rootNavigatorProvider;

    /**
     * Providers map to constructor arguments by position, each to the argument of its name.
     */
    public ObvonexPresenterFactory(Provider gPlayControllerProvider, Provider obvonexControllerProvider, Provider yookassaControllerProvider, Provider stripeManagerProvider, Provider rootNavigatorProvider) {
        this.gPlayControllerProvider = gPlayControllerProvider;
        this.obvonexControllerProvider = obvonexControllerProvider;
        this.yookassaControllerProvider = yookassaControllerProvider;
        this.stripeManagerProvider = stripeManagerProvider;
        this.rootNavigatorProvider = rootNavigatorProvider;
    }

    public static ObvonexPresenterFactory create(Provider gPlayControllerProvider, Provider obvonexControllerProvider, Provider yookassaControllerProvider, Provider stripeManagerProvider, Provider rootNavigatorProvider) {
        return new ObvonexPresenterFactory(gPlayControllerProvider, obvonexControllerProvider, yookassaControllerProvider, stripeManagerProvider, rootNavigatorProvider);
    }

    /**
     * The fifth parameter is named rootNavigator but typed AnalyticsTracker, so callers must pass
     * a tracker in that slot.
     */
    public static CompositeSubscriptionController newInstance(GPlaySubscriptionController gPlayController, ObvonexController obvonexController, YookassaController yookassaController, StripeSubscriptionManager stripeManager, AnalyticsTracker rootNavigator) {
        return new CompositeSubscriptionController(gPlayController, obvonexController, yookassaController, stripeManager, rootNavigator);
    }

    @Override
    public CompositeSubscriptionController get() {
        // Providers are read in argument order (gPlay, obvonex, yookassa, stripe, then
        // rootNavigatorProvider), and a provider bound to a different type throws
        // ClassCastException at its cast before the controller is built.
        return newInstance((GPlaySubscriptionController)this.gPlayControllerProvider.get(), (ObvonexController)this.obvonexControllerProvider.get(), (YookassaController)this.yookassaControllerProvider.get(), (StripeSubscriptionManager)this.stripeManagerProvider.get(), (AnalyticsTracker)this.rootNavigatorProvider.get());
    }
}
