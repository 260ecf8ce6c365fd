/*
 * Injection factory for PayoutsDetailsViewModel. get() reads a Context, a PayoutsRepository,
 * PayoutsPrefs and a NativeAdController from four providers, in that order, and passes them to
 * newInstance, which calls the constructor, so every call returns a new view model. create and the
 * constructor only store the providers. newInstance can be used directly when the four
 * dependencies already exist.
 */
package payouts2;

import app.ads.NativeAdController;

import android.content.Context;

import com.velleto.galvaro.portfolio.payouts.data.PayoutsPrefs;

import dagger.internal.Factory;

import javax.inject.Provider;

import payoutsdata.PayoutsRepository;

public final class PayoutsDetailsViewModelFactory implements Factory {
    private final Provider contextProvider;
    private final Provider repositoryProvider;
    private final Provider prefsProvider;
    private final Provider adControllerProvider;

    public PayoutsDetailsViewModelFactory(Provider contextProvider, Provider repositoryProvider, Provider prefsProvider, Provider adControllerProvider) {
        this.contextProvider = contextProvider;
        this.repositoryProvider = repositoryProvider;
        this.prefsProvider = prefsProvider;
        this.adControllerProvider = adControllerProvider;
    }

    public static PayoutsDetailsViewModelFactory create(Provider contextProvider, Provider repositoryProvider, Provider prefsProvider, Provider adControllerProvider) {
        return new PayoutsDetailsViewModelFactory(contextProvider, repositoryProvider, prefsProvider, adControllerProvider);
    }

    /**
     * Arguments go to the constructor unchanged and in this order; unlike the provides-methods
     * that route results through Preconditions, this method adds no null check of its own.
     */
    public static PayoutsDetailsViewModel newInstance(Context context, PayoutsRepository repository, PayoutsPrefs prefs, NativeAdController adController) {
        return new PayoutsDetailsViewModel(context, repository, prefs, adController);
    }

    @Override
    public PayoutsDetailsViewModel get() {
        // adControllerProvider is cast to NativeAdController, so it must be bound to one; the other
        // three supply context, repository and prefs.
        return newInstance((Context)this.contextProvider.get(), (PayoutsRepository)this.repositoryProvider.get(), (PayoutsPrefs)this.prefsProvider.get(), (NativeAdController)this.adControllerProvider.get());
    }
}
