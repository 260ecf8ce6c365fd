/*
 * Keeps a map from each ticker to its years and asks GetTickerYearFieldsUseCase to turn that map
 * into a list of fields. Results go out on fieldsSubject and failures on errorSubject, both
 * delivered on the Android main thread. initTickerYearMap must run first, because it creates the
 * map that loading and saving depend on. After a custom-price save for a ticker and year
 * completes, that year is removed from the map and the fields are reloaded. Item clicks are passed
 * to the coordinator with their ticker and year.
 */
package app.portfolio;

import actions.PortfolioAction;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;

import listing.ListAction;

import navigation.TickerCustomPriceNavigator;

import extensions.DateConverter;
import extensions.ViewExtensions;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import ticker.Ticker;

import usecases.GetTickerYearFieldsUseCase;
import usecases.SaveTickerCustomPriceUseCase;

import viewmodel.BaseViewModel;


public final class PortfolioViewModel extends BaseViewModel {
   private final PublishSubject errorSubject;
   private final PublishSubject fieldsSubject;
   private final GetTickerYearFieldsUseCase getTickerYearFieldsUseCase;
   private final TickerCustomPriceNavigator portfolioCoordinator;
   private final SaveTickerCustomPriceUseCase saveTickerCustomPriceUseCase;
   /**
    * Null until the first initTickerYearMap call. After that it is a private LinkedHashMap copy
    * whose year collections are replaced rather than edited, so the caller's map and lists stay
    * unchanged.
    */
   private Map tickerYearMap;

   public PortfolioViewModel(TickerCustomPriceNavigator portfolioCoordinator, GetTickerYearFieldsUseCase getTickerYearFieldsUseCase, SaveTickerCustomPriceUseCase saveTickerCustomPriceUseCase) {
      super();
      Intrinsics.checkNotNullParameter(portfolioCoordinator, "portfolioCoordinator");
      Intrinsics.checkNotNullParameter(getTickerYearFieldsUseCase, "getTickerYearFieldsUseCase");
      Intrinsics.checkNotNullParameter(saveTickerCustomPriceUseCase, "saveTickerCustomPriceUseCase");
      this.portfolioCoordinator = portfolioCoordinator;
      this.getTickerYearFieldsUseCase = getTickerYearFieldsUseCase;
      this.saveTickerCustomPriceUseCase = saveTickerCustomPriceUseCase;
      PublishSubject subject = PublishSubject.create();
      Intrinsics.checkNotNullExpressionValue(subject, "create<List<UiField>>()");
      this.fieldsSubject = subject;
      subject = PublishSubject.create();
      Intrinsics.checkNotNullExpressionValue(subject, "create<Throwable>()");
      this.errorSubject = subject;
   }

   /**
    * Each call starts a new subscription stored in the view model's disposables. Results arrive on
    * the main thread and go to fieldsSubject; errors go to errorSubject.
    */
   private final void loadFields(Map map) {
      Single fieldsSingle = this.getTickerYearFieldsUseCase.execute(map).observeOn(AndroidSchedulers.mainThread());
      Function1 onFields = new FieldsSubjectConsumer(this.fieldsSubject);
      Consumer fieldsConsumer = value -> forwardFields(onFields, value);
      Function1 onError = new ErrorSubjectConsumer(this.errorSubject);
      Disposable disposable = fieldsSingle.subscribe(fieldsConsumer, value -> forwardFieldsError(onError, value));
      Intrinsics.checkNotNullExpressionValue(disposable, "getTickerYearFieldsUseCa…s::onNext, error::onNext)");
      ViewExtensions.addTo(disposable, this.getDisposables());
   }

   private static final void forwardFields(Function1 callback, Object value) {
      Intrinsics.checkNotNullParameter(callback, "$tmp0");
      callback.invoke(value);
   }

   private static final void forwardFieldsError(Function1 callback, Object value) {
      Intrinsics.checkNotNullParameter(callback, "$tmp0");
      callback.invoke(value);
   }

   /**
    * Runs when the save completes. It drops the saved year from the ticker's years, then reloads
    * the fields from the updated map, so the next request no longer includes that year.
    */
   private static final void onCustomPriceSaved(PortfolioViewModel viewModel, Ticker ticker, int year) {
      Intrinsics.checkNotNullParameter(viewModel, "this$0");
      Intrinsics.checkNotNullParameter(ticker, "$ticker");
      Map map = viewModel.tickerYearMap;
      if (map != null) {
         viewModel.removeTickerYear(map, ticker, year);
      }

      map = viewModel.tickerYearMap;
      if (map != null) {
         viewModel.loadFields(map);
      }

   }

   private static final void forwardSaveError(Function1 callback, Object value) {
      Intrinsics.checkNotNullParameter(callback, "$tmp0");
      callback.invoke(value);
   }

   private final void removeTickerYear(Map map, Ticker ticker, int year) {
      Collection years = (Collection)map.get(ticker);
      List mutableYears;
      if (years == null) {
         mutableYears = null;
      } else {
         mutableYears = CollectionsKt.toMutableList(years);
      }

      if (mutableYears != null) {
         // Boxing makes this remove(Object), which removes the year by value. For years [2019,
         // 2020] and year 2020 the list becomes [2019], whereas remove(int) would treat 2020 as an
         // index.
         mutableYears.remove(Integer.valueOf(year));
         // The edited copy replaces the original collection. A ticker missing from the map stays
         // missing, and a year not in the list leaves the copy equal to the original.
         map.put(ticker, mutableYears);
      }

   }

   public final PublishSubject getErrorSubject() {
      return this.errorSubject;
   }

   public final PublishSubject getFieldsSubject() {
      return this.fieldsSubject;
   }

   public final void handleAction(ListAction action) {
      Intrinsics.checkNotNullParameter(action, "action");
      // Other action types are ignored.
      if (action instanceof PortfolioAction.ItemClick) {
         PortfolioAction.ItemClick click = (PortfolioAction.ItemClick)action;
         this.portfolioCoordinator.show(click.getTicker(), click.getYear());
      }

   }

   public final void initTickerYearMap(Map tickerYearMap) {
      Intrinsics.checkNotNullParameter(tickerYearMap, "tickerYearMap");
      // Only the first call copies its argument; later calls ignore it and reload the stored map.
      // So a call with {A: [2020]} followed by one with an empty map still loads A for 2020.
      if (this.tickerYearMap == null) {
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

   public final void saveCustomPrice(Ticker ticker, float price, int year) {
      Intrinsics.checkNotNullParameter(ticker, "ticker");
      // Clears earlier subscriptions in the disposables container, such as a field load still in
      // flight, before the save starts.
      this.getDisposables().clear();
      // The year is turned into a date and passed on as epoch milliseconds.
      org.joda.time.DateTime date = DateConverter.instance.fromYear(year);
      Completable saveCompletable = this.saveTickerCustomPriceUseCase.execute(ticker, price, date.getMillis()).observeOn(AndroidSchedulers.mainThread());
      Action onSaved = () -> onCustomPriceSaved(this, ticker, year);
      Function1 onError = new SaveErrorConsumer(this.errorSubject);
      Disposable disposable = saveCompletable.subscribe(onSaved, value -> forwardSaveError(onError, value));
      Intrinsics.checkNotNullExpressionValue(disposable, "saveTickerCustomPriceUse…:onNext\n                )");
      ViewExtensions.addTo(disposable, this.getDisposables());
   }
}
