package payouts2;

import android.content.res.Resources;

import dagger.internal.Factory;

import holdings.InvalidateHoldingUseCase;

import javax.inject.Provider;

import payoutsdata.PayoutsRepository;

import portfolio.PortfolioRouter;

import transactions.TransactionRepository;

import ui.portfolio.details.PayoutsViewModel;

/**
 * Makes a new PayoutsViewModel on each get(); providers are matched to constructor arguments only
 * by position.
 */
public final class PayoutsViewModelFactory implements Factory {
    private final Provider firstProvider;
    private final Provider secondProvider;
    private final Provider payoutsProvider;
    private final Provider routerProvider;
    private final Provider resourcesProvider;

    public PayoutsViewModelFactory(Provider firstProvider, Provider secondProvider, Provider payoutsProvider, Provider routerProvider, Provider resourcesProvider) {
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.payoutsProvider = payoutsProvider;
        this.routerProvider = routerProvider;
        this.resourcesProvider = resourcesProvider;
    }

    public static PayoutsViewModelFactory create(Provider firstProvider, Provider secondProvider, Provider payoutsProvider, Provider routerProvider, Provider resourcesProvider) {
        return new PayoutsViewModelFactory(firstProvider, secondProvider, payoutsProvider, routerProvider, resourcesProvider);
    }

    public static PayoutsViewModel newInstance(TransactionRepository transactionRepository, InvalidateHoldingUseCase invalidateHoldingUseCase, PayoutsRepository payoutsRepository, PortfolioRouter router, Resources resources) {
        return new PayoutsViewModel(transactionRepository, invalidateHoldingUseCase, payoutsRepository, router, resources);
    }

    @Override
    public PayoutsViewModel get() {
        // The first provider must yield a TransactionRepository and the second an
        // InvalidateHoldingUseCase, or a cast fails.
        return newInstance((TransactionRepository)this.firstProvider.get(), (InvalidateHoldingUseCase)this.secondProvider.get(), (PayoutsRepository)this.payoutsProvider.get(), (PortfolioRouter)this.routerProvider.get(), (Resources)this.resourcesProvider.get());
    }
}
