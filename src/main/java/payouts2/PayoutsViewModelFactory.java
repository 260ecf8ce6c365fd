package payouts2;

import dagger.internal.Factory;

import holdings.InvalidateHoldingUseCase;

import javax.inject.Provider;

import transactions.TransactionRepository;

import ui.portfolio.details.PayoutsViewModel;

/**
 * Makes a new PayoutsViewModel on each get(); providers are matched to constructor arguments only
 * by position.
 */
public final class PayoutsViewModelFactory implements Factory {
    private final Provider firstProvider;
    private final Provider secondProvider;

    public PayoutsViewModelFactory(Provider firstProvider, Provider secondProvider) {
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
    }

    public static PayoutsViewModelFactory create(Provider firstProvider, Provider secondProvider) {
        return new PayoutsViewModelFactory(firstProvider, secondProvider);
    }

    public static PayoutsViewModel newInstance(TransactionRepository transactionRepository, InvalidateHoldingUseCase invalidateHoldingUseCase) {
        return new PayoutsViewModel(transactionRepository, invalidateHoldingUseCase);
    }

    @Override
    public PayoutsViewModel get() {
        // The first provider must yield a TransactionRepository and the second an
        // InvalidateHoldingUseCase, or a cast fails.
        return newInstance((TransactionRepository)this.firstProvider.get(), (InvalidateHoldingUseCase)this.secondProvider.get());
    }
}
