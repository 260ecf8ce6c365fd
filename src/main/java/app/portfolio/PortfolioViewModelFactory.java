package app.portfolio;

import coordinator.PortfolioCoordinator;

import iz.a_2;

import usecases.GetTickerYearFieldsUseCase;
import usecases.SaveTickerCustomPriceUseCase;

import yw.d_2;

/**
 * Every get() builds a new PortfolioViewModel from fresh provider results, so no view model is
 * shared through this factory.
 */
public final class PortfolioViewModelFactory implements d_2 {
   private final a_2 coordinatorProvider;
   private final a_2 fieldsUseCaseProvider;
   private final a_2 saveUseCaseProvider;

   public PortfolioViewModelFactory(a_2 coordinatorProvider, a_2 fieldsUseCaseProvider, a_2 saveUseCaseProvider) {
      this.coordinatorProvider = coordinatorProvider;
      this.fieldsUseCaseProvider = fieldsUseCaseProvider;
      this.saveUseCaseProvider = saveUseCaseProvider;
   }

   public static PortfolioViewModelFactory create(a_2 coordinatorProvider, a_2 fieldsUseCaseProvider, a_2 saveUseCaseProvider) {
      return new PortfolioViewModelFactory(coordinatorProvider, fieldsUseCaseProvider, saveUseCaseProvider);
   }

   public static PortfolioViewModel newInstance(PortfolioCoordinator portfolioCoordinator, GetTickerYearFieldsUseCase getTickerYearFieldsUseCase, SaveTickerCustomPriceUseCase saveTickerCustomPriceUseCase) {
      return new PortfolioViewModel(portfolioCoordinator, getTickerYearFieldsUseCase, saveTickerCustomPriceUseCase);
   }

   @Override
   public PortfolioViewModel get() {
      // Arguments follow constructor order: coordinator, fields use case, save use case. A
      // provider wired to the wrong type fails at its cast with ClassCastException.
      return newInstance((PortfolioCoordinator)this.coordinatorProvider.get(), (GetTickerYearFieldsUseCase)this.fieldsUseCaseProvider.get(), (SaveTickerCustomPriceUseCase)this.saveUseCaseProvider.get());
   }
}
