package app.portfolio;

import actions.PortfolioAction;

import adapters.ListAction;

import coordinator.PortfolioCoordinator;

import extensions.DateConverter;
import extensions.RxExtensionsKt;

import gz.b_2;

import iy.w_2;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import ky.a_2;

import market.Ticker;

import mz.p_2;

import ny.g_2;

import usecases.GetTickerYearFieldsUseCase;
import usecases.SaveTickerCustomPriceUseCase;

import viewmodel.BaseViewModel;

import xz.l_2;

import yz.s_2;

public final class PortfolioViewModel extends BaseViewModel {
   private final b_2 errorSubject;
   private final b_2 fieldsSubject;
   private final GetTickerYearFieldsUseCase getTickerYearFieldsUseCase;
   private final PortfolioCoordinator portfolioCoordinator;
   private final SaveTickerCustomPriceUseCase saveTickerCustomPriceUseCase;
   /**
    * Maps a Ticker to its collection of Integer years. It stays null until initTickerYearMap runs,
    * and saves later edit it in place.
    */
   private Map tickerYearMap;

   public PortfolioViewModel(PortfolioCoordinator portfolioCoordinator, GetTickerYearFieldsUseCase getTickerYearFieldsUseCase, SaveTickerCustomPriceUseCase saveTickerCustomPriceUseCase) {
      super();
      s_2.g(portfolioCoordinator, "portfolioCoordinator");
      s_2.g(getTickerYearFieldsUseCase, "getTickerYearFieldsUseCase");
      s_2.g(saveTickerCustomPriceUseCase, "saveTickerCustomPriceUseCase");
      this.portfolioCoordinator = portfolioCoordinator;
      this.getTickerYearFieldsUseCase = getTickerYearFieldsUseCase;
      this.saveTickerCustomPriceUseCase = saveTickerCustomPriceUseCase;
      // Both subjects are created once and are final, so the getters always return the same
      // instances.
      b_2 subject = b_2.v();
      s_2.f(subject, "create<List<UiField>>()");
      this.fieldsSubject = subject;
      subject = b_2.v();
      s_2.f(subject, "create<Throwable>()");
      this.errorSubject = subject;
   }

   private final void loadFields(Map map) {
      // Field lists go to fieldsSubject and failures go to errorSubject; nothing is returned to
      // the caller.
      w_2 fieldsSingle = this.getTickerYearFieldsUseCase.execute(map).A(a_2.c());
      l_2 onFields = new FieldsSubjectConsumer(this.fieldsSubject);
      g_2 fieldsConsumer = value -> forwardFields(onFields, value);
      l_2 onError = new ErrorSubjectConsumer(this.errorSubject);
      ly.b_2 disposable = fieldsSingle.H(fieldsConsumer, value -> forwardFieldsError(onError, value));
      s_2.f(disposable, "getTickerYearFieldsUseCa…s::onNext, error::onNext)");
      RxExtensionsKt.addTo(disposable, this.getDisposables());
   }

   private static final void forwardFields(l_2 callback, Object value) {
      s_2.g(callback, "$tmp0");
      callback.invoke(value);
   }

   private static final void forwardFieldsError(l_2 callback, Object value) {
      s_2.g(callback, "$tmp0");
      callback.invoke(value);
   }

   /**
    * Runs only after a save succeeds. It drops that year from the ticker's list, then reloads
    * fields for the smaller map.
    */
   private static final void saveTickerCustomPrice$lambda$7(PortfolioViewModel viewModel, Ticker ticker, int year) {
      s_2.g(viewModel, "this$0");
      s_2.g(ticker, "$ticker");
      Map map = viewModel.tickerYearMap;
      if (map != null) {
         viewModel.removeTickerYear(map, ticker, year);
      }

      // If initTickerYearMap never ran, the map is still null here, so a successful save reloads
      // nothing.
      map = viewModel.tickerYearMap;
      if (map != null) {
         viewModel.loadFields(map);
      }

   }

   private static final void forwardSaveError(l_2 callback, Object value) {
      s_2.g(callback, "$tmp0");
      callback.invoke(value);
   }

   /**
    * A ticker with no entry leaves the map unchanged. Only the first matching year is removed.
    */
   private final void removeTickerYear(Map map, Ticker ticker, int year) {
      Collection years = (Collection)map.get(ticker);
      List mutableYears;
      if (years == null) {
         mutableYears = null;
      } else {
         mutableYears = p_2.W0(years);
      }

      if (mutableYears != null) {
         // The year must be boxed. remove(int) would remove by index, for example removing index
         // 2019 instead of the year 2019.
         mutableYears.remove(Integer.valueOf(year));
         // The edited list is written back under the same ticker key.
         map.put(ticker, mutableYears);
      }

   }

   public final b_2 getErrorSubject() {
      return this.errorSubject;
   }

   public final b_2 getFieldsSubject() {
      return this.fieldsSubject;
   }

   public final void handleAction(ListAction action) {
      s_2.g(action, "action");
      // Only ItemClick is handled; every other ListAction is ignored.
      if (action instanceof PortfolioAction.ItemClick) {
         PortfolioCoordinator coordinator = this.portfolioCoordinator;
         PortfolioAction.ItemClick click = (PortfolioAction.ItemClick)action;
         coordinator.onItemClick(click.getTicker(), click.getYear());
      }

   }

   /**
    * The map is copied only on the first call. Later calls ignore the argument but still reload
    * fields from the stored map.
    */
   public final void initTickerYearMap(Map tickerYearMap) {
      s_2.g(tickerYearMap, "tickerYearMap");
      if (this.tickerYearMap == null) {
         // A LinkedHashMap keeps the caller's key order, and later removals land in this copy
         // instead of the caller's map.
         this.tickerYearMap = new LinkedHashMap();
         Map map = this.tickerYearMap;
         if (map != null) {
            map.putAll(tickerYearMap);
         }
      }

      Map map = this.tickerYearMap;
      if (map != null) {
         this.loadFields(map);
      }

   }

   /**
    * A failed save reports to errorSubject and leaves tickerYearMap untouched.
    */
   public final void saveCustomPrice(Ticker ticker, float price, int year) {
      s_2.g(ticker, "ticker");
      this.getDisposables().e();
      i40.d_2 date = DateConverter.instance.fromYear(year);
      iy.b_2 saveCompletable = this.saveTickerCustomPriceUseCase.execute(ticker, price, date.O()).o(a_2.c());
      PortfolioViewModel viewModel = this;
      ny.a_2 onSaved = () -> saveTickerCustomPrice$lambda$7(viewModel, ticker, year);
      l_2 onError = new SaveErrorConsumer(this.errorSubject);
      ly.b_2 disposable = saveCompletable.q(onSaved, value -> forwardSaveError(onError, value));
      s_2.f(disposable, "saveTickerCustomPriceUse…:onNext\n                )");
      RxExtensionsKt.addTo(disposable, this.getDisposables());
   }
}
