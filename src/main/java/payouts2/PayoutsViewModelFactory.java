/*
 * Injection factory for PayoutsViewModel. get() reads a TransactionRepository and an
 * InvalidateHoldingUseCase from the two providers and hands them to newInstance, which constructs
 * a new view model on each call; create wraps the constructor.
 */
package payouts2;

import dagger.internal.Factory;

import holdings.InvalidateHoldingUseCase;

import javax.inject.Provider;

import transactions.TransactionRepository;

import ui.portfolio.details.PayoutsViewModel;

public final class PayoutsViewModelFactory implements Factory {
    private final Provider transactionRepositoryProvider;
    private final Provider invalidateHoldingUseCaseProvider;

    public PayoutsViewModelFactory(Provider transactionRepositoryProvider, Provider invalidateHoldingUseCaseProvider) {
        this.transactionRepositoryProvider = transactionRepositoryProvider;
        this.invalidateHoldingUseCaseProvider = invalidateHoldingUseCaseProvider;
    }

    public static PayoutsViewModelFactory create(Provider transactionRepositoryProvider, Provider invalidateHoldingUseCaseProvider) {
        return new PayoutsViewModelFactory(transactionRepositoryProvider, invalidateHoldingUseCaseProvider);
    }

    public static PayoutsViewModel newInstance(TransactionRepository transactionRepository, InvalidateHoldingUseCase invalidateHoldingUseCase) {
        return new PayoutsViewModel(transactionRepository, invalidateHoldingUseCase);
    }

    @Override
    public PayoutsViewModel get() {
        // Each provider is read once per call, transaction repository first. Whether those two
        // values are shared between view models depends on how the providers are bound, not on
        // this factory.
        return newInstance((TransactionRepository)this.transactionRepositoryProvider.get(), (InvalidateHoldingUseCase)this.invalidateHoldingUseCaseProvider.get());
    }
}
