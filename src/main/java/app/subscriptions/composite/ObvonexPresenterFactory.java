package app.subscriptions.composite;

import routing.AnalyticsTracker;

import com.velleto.galvaro.subscriptions.obvonex.ObvonexController;

import dagger.internal.Factory;

import app.subscriptions.playbilling.GPlaySubscriptionController;

import javax.inject.Provider;

import app.subscriptions.StripeSubscriptionManager;

import yookassa.YookassaController;

/**
 * Despite its name, this builds a CompositeSubscriptionController, a new one on each get().
 */
public final class ObvonexPresenterFactory implements Factory {
    private final Provider firstProvider;
    private final Provider controllerProvider;
    private final Provider secondProvider;
    private final Provider thirdProvider;
    private final Provider fourthProvider;

    /**
     * Providers map to constructor arguments by position: firstProvider to the first,
     * controllerProvider to the second, then second, third and fourth to the rest.
     */
    public ObvonexPresenterFactory(Provider firstProvider, Provider controllerProvider, Provider secondProvider, Provider thirdProvider, Provider fourthProvider) {
        this.firstProvider = firstProvider;
        this.controllerProvider = controllerProvider;
        this.secondProvider = secondProvider;
        this.thirdProvider = thirdProvider;
        this.fourthProvider = fourthProvider;
    }

    public static ObvonexPresenterFactory create(Provider firstProvider, Provider controllerProvider, Provider secondProvider, Provider thirdProvider, Provider fourthProvider) {
        return new ObvonexPresenterFactory(firstProvider, controllerProvider, secondProvider, thirdProvider, fourthProvider);
    }

    public static CompositeSubscriptionController newInstance(GPlaySubscriptionController gPlayController, ObvonexController obvonexController, YookassaController yookassaController, StripeSubscriptionManager stripeManager, AnalyticsTracker analyticsTracker) {
        return new CompositeSubscriptionController(gPlayController, obvonexController, yookassaController, stripeManager, analyticsTracker);
    }

    @Override
    public CompositeSubscriptionController get() {
        // Each cast fixes the type its provider must supply; a wrong binding fails at the first
        // get(), not at construction.
        return newInstance((GPlaySubscriptionController)this.firstProvider.get(), (ObvonexController)this.controllerProvider.get(), (YookassaController)this.secondProvider.get(), (StripeSubscriptionManager)this.thirdProvider.get(), (AnalyticsTracker)this.fourthProvider.get());
    }
}
