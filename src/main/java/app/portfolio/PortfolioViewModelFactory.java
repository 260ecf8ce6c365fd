/*
 * Dagger factory for PortfolioViewModel. It holds providers for the price navigator and the two
 * use cases, and on each get resolves all three and builds a new view model. Each view model
 * therefore starts with its own fresh subjects and no ticker-year map, so no state is shared
 * between instances made here.
 */
package app.portfolio;

import navigation.TickerCustomPriceNavigator;

import javax.inject.Provider;

import usecases.GetTickerYearFieldsUseCase;
import usecases.SaveTickerCustomPriceUseCase;

import dagger.internal.Factory;

public final class PortfolioViewModelFactory implements Factory {
   private final Provider coordinatorProvider;
   private final Provider fieldsUseCaseProvider;
   private final Provider saveUseCaseProvider;

   public PortfolioViewModelFactory(Provider coordinatorProvider, Provider fieldsUseCaseProvider, Provider saveUseCaseProvider) {
      this.coordinatorProvider = coordinatorProvider;
      this.fieldsUseCaseProvider = fieldsUseCaseProvider;
      this.saveUseCaseProvider = saveUseCaseProvider;
   }

   public static PortfolioViewModelFactory create(Provider coordinatorProvider, Provider fieldsUseCaseProvider, Provider saveUseCaseProvider) {
      return new PortfolioViewModelFactory(coordinatorProvider, fieldsUseCaseProvider, saveUseCaseProvider);
   }

   public static PortfolioViewModel newInstance(TickerCustomPriceNavigator portfolioCoordinator, GetTickerYearFieldsUseCase getTickerYearFieldsUseCase, SaveTickerCustomPriceUseCase saveTickerCustomPriceUseCase) {
      return new PortfolioViewModel(portfolioCoordinator, getTickerYearFieldsUseCase, saveTickerCustomPriceUseCase);
   }

   @Override
   public PortfolioViewModel get() {
      // The providers must supply types in constructor order (navigator, fields use case, save use
      // case), and a mismatch fails at these casts.
      return newInstance((TickerCustomPriceNavigator)this.coordinatorProvider.get(), (GetTickerYearFieldsUseCase)this.fieldsUseCaseProvider.get(), (SaveTickerCustomPriceUseCase)this.saveUseCaseProvider.get());
   }
}
