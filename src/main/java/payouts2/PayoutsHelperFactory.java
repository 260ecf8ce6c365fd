/*
 * Injection factory for PayoutsHelper. get() reads a Context, a PayoutsSummaryRepository and
 * PayoutsPrefs from its three providers and passes them to newInstance, which constructs a new
 * helper on each call; create only wraps the constructor.
 */
package payouts2;

import android.content.Context;

import com.velleto.galvaro.portfolio.payouts.data.PayoutsPrefs;

import dagger.internal.Factory;

import javax.inject.Provider;

import payoutsdata.PayoutsSummaryRepository;

public final class PayoutsHelperFactory implements Factory {
    private final Provider contextProvider;
    private final Provider repositoryProvider;
    private final Provider prefsProvider;

    public PayoutsHelperFactory(Provider contextProvider, Provider repositoryProvider, Provider prefsProvider) {
        this.contextProvider = contextProvider;
        this.repositoryProvider = repositoryProvider;
        this.prefsProvider = prefsProvider;
    }

    public static PayoutsHelperFactory create(Provider contextProvider, Provider repositoryProvider, Provider prefsProvider) {
        return new PayoutsHelperFactory(contextProvider, repositoryProvider, prefsProvider);
    }

    public static PayoutsHelper newInstance(Context context, PayoutsSummaryRepository repository, PayoutsPrefs prefs) {
        return new PayoutsHelper(context, repository, prefs);
    }

    @Override
    public PayoutsHelper get() {
        // The repository provider must yield a PayoutsSummaryRepository, not the PayoutsRepository
        // taken by the details view model factory, and a mismatched binding throws
        // ClassCastException here.
        return newInstance((Context)this.contextProvider.get(), (PayoutsSummaryRepository)this.repositoryProvider.get(), (PayoutsPrefs)this.prefsProvider.get());
    }
}
