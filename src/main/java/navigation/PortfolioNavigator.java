/*
 * Implements PortfolioRouter by forwarding each navigation request from the portfolio screens to
 * the collaborator that owns it. Sheets and dialogs go to HoldingsNavigator,
 * AssetAllocationNavigator or PortfolioDetailsTabNavigator, and edit screens go to
 * PortfolioDetailsFlowNavigator. Ticker, holding, missing-price and transaction screens go to the
 * flow FragmentNavigator. Annual report, payouts and custom price screens go to three Lazy
 * navigators resolved only when one of their methods runs. The AnalyticsTracker field supplies the
 * activity for selectItems and performs the import screen replacement. Most methods only
 * null-check arguments and forward them; selectItems and the two $default helpers hold the only
 * extra logic.
 */
package navigation;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.List;
import java.util.Map;

import app.annualreport.AnnualReportActions;
import app.nav.FragmentNavigator;

import portfolio.PortfolioDetailsTabNavigator;
import portfolio.PortfolioRouter;

import bottomsheet.ActionBottomSheet;
import bottomsheet.ActionItem;

import cashflow.CashFlow;

import currency.Currency;

import importer.ImportDestinations;

import transaction.TransactionType;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import routing.AnalyticsTracker;

import dagger.Lazy;

import kotlin.jvm.internal.Intrinsics;

import holdings.Holding;
import portfolio.BrokerFee;

import ui.portfolio.details.PayoutsNavigator;


import ticker.Ticker;

public final class PortfolioNavigator implements PortfolioRouter {
    private final AssetAllocationNavigator assetAllocationNavigator;
    /**
     * Untyped Lazy; showPayoutsForYear and showPayoutsRange resolve it and cast it to
     * PayoutsNavigator at the call.
     */
    private final Lazy payoutsNavigator;
    /**
     * Despite its type, it acts as the root navigator here: it supplies the activity to
     * selectItems and does the fragment replacement for showImportDialog.
     */
    private final AnalyticsTracker rootNavigator;
    private final HoldingsNavigator holdingsNavigator;
    private final PortfolioDetailsFlowNavigator portfolioDetailsFlowNavigator;
    /**
     * Resolved on each annual report call and cast to AnnualReportActions, which handles actions,
     * the range picker and help.
     */
    private final Lazy annualReportNavigator;
    private final PortfolioDetailsTabNavigator portfolioDetailsTabNavigator;
    private final FragmentNavigator portfolioFlowNavigator;
    /**
     * Resolved only in showCustomPrice and cast to TickerCustomPriceNavigator there.
     */
    private final Lazy tickerCustomPriceNavigator;

    /**
     * All nine arguments are required. Each is null-checked before any field is set, so a missing
     * binding fails with that parameter's name and leaves no half-built navigator.
     */
    public PortfolioNavigator(AnalyticsTracker rootNavigator, HoldingsNavigator holdingsNavigator, FragmentNavigator portfolioFlowNavigator, PortfolioDetailsFlowNavigator portfolioDetailsFlowNavigator, Lazy tickerCustomPriceNavigator, Lazy annualReportNavigator, Lazy payoutsNavigator, AssetAllocationNavigator assetAllocationNavigator, PortfolioDetailsTabNavigator portfolioDetailsTabNavigator) {
        Intrinsics.checkNotNullParameter(rootNavigator, "rootNavigator");
        Intrinsics.checkNotNullParameter(holdingsNavigator, "holdingsNavigator");
        Intrinsics.checkNotNullParameter(portfolioFlowNavigator, "portfolioFlowNavigator");
        Intrinsics.checkNotNullParameter(portfolioDetailsFlowNavigator, "portfolioDetailsFlowNavigator");
        Intrinsics.checkNotNullParameter(tickerCustomPriceNavigator, "tickerCustomPriceNavigator");
        Intrinsics.checkNotNullParameter(annualReportNavigator, "annualReportNavigator");
        Intrinsics.checkNotNullParameter(payoutsNavigator, "payoutsNavigator");
        Intrinsics.checkNotNullParameter(assetAllocationNavigator, "assetAllocationNavigator");
        Intrinsics.checkNotNullParameter(portfolioDetailsTabNavigator, "portfolioDetailsTabNavigator");
        this.rootNavigator = rootNavigator;
        this.holdingsNavigator = holdingsNavigator;
        this.portfolioFlowNavigator = portfolioFlowNavigator;
        this.portfolioDetailsFlowNavigator = portfolioDetailsFlowNavigator;
        this.tickerCustomPriceNavigator = tickerCustomPriceNavigator;
        this.annualReportNavigator = annualReportNavigator;
        this.payoutsNavigator = payoutsNavigator;
        this.assetAllocationNavigator = assetAllocationNavigator;
        this.portfolioDetailsTabNavigator = portfolioDetailsTabNavigator;
    }

    /**
     * Only bit 4 of the mask matters; when set, the text argument is replaced by null. Mask 4
     * gives null and mask 0 keeps title. marker is ignored.
     */
    public static void showAssetAllocationActions$default(PortfolioNavigator portfolioNavigator, String tag, List actions, String title, int mask, Object marker) {
        portfolioNavigator.showAssetAllocationActions(tag, actions, (mask & 4) != 0 ? null : title);
    }

    /**
     * Same mask rule as showAssetAllocationActions$default, applied to the holdings sheet's
     * CharSequence title. For example, mask 5 also nulls the title, because 5 & 4 is 4.
     */
    public static void showHoldingsActions$default(PortfolioNavigator portfolioNavigator, String tag, List actions, CharSequence title, int mask, Object marker) {
        portfolioNavigator.showHoldingsActions(tag, actions, (mask & 4) != 0 ? null : title);
    }

    public void openEditPortfolio(String portfolioId) {
        Intrinsics.checkNotNullParameter(portfolioId, "portfolioId");
        // Forwards to PortfolioDetailsFlowNavigator, which does nothing if no fragment is
        // attached.
        this.portfolioDetailsFlowNavigator.showEditPortfolio(portfolioId);
    }

    @Override
    public void showAnnualReportActions(String tag, List actions, int titleId) {
        // titleId is a resource id passed unchanged. The Lazy is resolved only after tag and
        // actions pass their null checks.
        Intrinsics.checkNotNullParameter(tag, "tag");
        Intrinsics.checkNotNullParameter(actions, "actions");
        ((AnnualReportActions) this.annualReportNavigator.get()).show(tag, actions, titleId);
    }

    /**
     * A suspending call that shows an ActionBottomSheet on the activity's fragment manager and
     * waits for the chosen item. When there is no activity, it returns null at once, so the caller
     * resumes with no selection and no sheet is shown.
     */
    @Override
    public Object selectItems(List items, CharSequence title, Continuation continuation) {
        FragmentManager fragmentManager;
        FragmentActivity activity = this.rootNavigator.getActivity();
        // The assignment inside the condition runs only when activity is non-null; a null fragment
        // manager also ends in null.
        if (activity == null || (fragmentManager = activity.getSupportFragmentManager()) == null) {
            return null;
        }
        // showAwait returns either the COROUTINE_SUSPENDED marker or, when it completes without
        // suspending, the chosen item itself.
        Object showAwait = ActionBottomSheet.Companion.showAwait(fragmentManager, items, title, continuation);
        // Still suspended: hand the marker back to the coroutine machinery
        return showAwait == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? showAwait : (ActionItem) showAwait;
    }

    /**
     * from and to go straight to AnnualReportActions.showRange.
     */
    @Override
    public void showAnnualReportRange(int from, int to) {
        ((AnnualReportActions) this.annualReportNavigator.get()).showRange(from, to);
    }

    /**
     * Both ids go to AnnualReportActions.showHelp, not to HoldingsNavigator's help dialog used by
     * showHelpDialog.
     */
    @Override
    public void showHelp(int titleId, int textId) {
        ((AnnualReportActions) this.annualReportNavigator.get()).showHelp(titleId, textId);
    }

    /**
     * year goes unchanged to the lazily resolved PayoutsNavigator.
     */
    @Override
    public void showPayoutsForYear(int year) {
        ((PayoutsNavigator) this.payoutsNavigator.get()).showYear(year);
    }

    @Override
    public void openHoldingsByTickerYears(Map tickerYearsMap) {
        // The map goes to FragmentNavigator.showMissingPrices; its keys and values are not
        // inspected here.
        Intrinsics.checkNotNullParameter(tickerYearsMap, "tickerYearsMap");
        this.portfolioFlowNavigator.showMissingPrices(tickerYearsMap);
    }

    @Override
    public void showCustomPrice(Ticker ticker, int year) {
        // ticker is required, and year is passed as given to the lazily resolved
        // TickerCustomPriceNavigator.
        Intrinsics.checkNotNullParameter(ticker, "ticker");
        ((TickerCustomPriceNavigator) this.tickerCustomPriceNavigator.get()).show(ticker, year);
    }

    @Override
    public void openTickerFlow(String portfolioId, String tickerId, Ticker ticker) {
        Intrinsics.checkNotNullParameter(portfolioId, "portfolioId");
        Intrinsics.checkNotNullParameter(tickerId, "tickerId");
        // ticker is not null-checked, unlike the two ids, so a null ticker reaches
        // showTickerTransactions.
        this.portfolioFlowNavigator.showTickerTransactions(portfolioId, tickerId, ticker);
    }

    @Override
    public void openEditTransaction(String portfolioId, String tickerId, Currency currency, TransactionType transactionType, Float price, Float amount, Long date, BrokerFee brokerFee) {
        // Only portfolioId, tickerId and transactionType are required. currency, the boxed price,
        // amount and date, and brokerFee may be null and are forwarded unchanged.
        Intrinsics.checkNotNullParameter(portfolioId, "portfolioId");
        Intrinsics.checkNotNullParameter(tickerId, "tickerId");
        Intrinsics.checkNotNullParameter(transactionType, "transactionType");
        this.portfolioDetailsFlowNavigator.showEditTransaction(portfolioId, tickerId, currency, transactionType, price, amount, date, brokerFee);
    }

    @Override
    public void showPortfolioDetailsActions(String tag, List actions, CharSequence title) {
        Intrinsics.checkNotNullParameter(tag, "tag");
        Intrinsics.checkNotNullParameter(actions, "actions");
        // Goes to PortfolioDetailsTabNavigator rather than HoldingsNavigator; title is unchecked
        // and may be null.
        this.portfolioDetailsTabNavigator.showActions(tag, actions, title);
    }

    /**
     * Uses the same Lazy PayoutsNavigator as showPayoutsForYear; from and to are forwarded
     * unchanged.
     */
    @Override
    public void showPayoutsRange(int from, int to) {
        ((PayoutsNavigator) this.payoutsNavigator.get()).showRange(from, to);
    }

    /**
     * Goes to HoldingsNavigator.showPremiumFeatures, which opens PremiumFeaturesFragment.
     */
    public final void showPremiumFeatures() {
        this.holdingsNavigator.showPremiumFeatures();
    }

    public final void showImportDialog(String portfolioId) {
        Intrinsics.checkNotNullParameter(portfolioId, "portfolioId");
        // ImportDestinations builds the import destination for this portfolio, and the root
        // navigator shows it under the tag "Import" with the flag true.
        this.rootNavigator.replaceFragment(ImportDestinations.INSTANCE.importPortfolio(portfolioId), "Import", true);
    }

    public final void showAssetAllocationActions(String tag, List actions, String title) {
        Intrinsics.checkNotNullParameter(tag, "tag");
        Intrinsics.checkNotNullParameter(actions, "actions");
        // title may be null; this is the path showAssetAllocationActions$default takes.
        this.assetAllocationNavigator.showActionsSheet(tag, actions, title);
    }

    /**
     * threshold is forwarded unchanged as the threshold sheet's starting value.
     */
    public final void showAssetAllocationThreshold(float threshold) {
        this.assetAllocationNavigator.showThresholdDialog(threshold);
    }

    public final void showCashFlow(float initialTotal, Currency currency, CashFlow cashFlow) {
        Intrinsics.checkNotNullParameter(currency, "currency");
        Intrinsics.checkNotNullParameter(cashFlow, "cashFlow");
        // initialTotal is a primitive and always present. The other two are null-checked here and
        // again in HoldingsNavigator.
        this.holdingsNavigator.showCashFlowDialog(initialTotal, currency, cashFlow);
    }

    public final void openHoldingDetails(Holding holding) {
        Intrinsics.checkNotNullParameter(holding, "holding");
        // Holding details open as the flow navigator's cash transactions screen for that holding.
        this.portfolioFlowNavigator.showCashTransactions(holding);
    }

    public final void showCurrencyPicker(String tag, List actions) {
        // tag and actions are not null-checked at either level, and the sheet always has no title.
        this.holdingsNavigator.showPickerDialog(tag, actions);
    }

    public void openCurrencyConversion(String portfolioId, Currency fromCurrency, Currency toCurrency) {
        Intrinsics.checkNotNullParameter(portfolioId, "portfolioId");
        Intrinsics.checkNotNullParameter(fromCurrency, "fromCurrency");
        Intrinsics.checkNotNullParameter(toCurrency, "toCurrency");
        // All three arguments are required and forwarded to FragmentNavigator.showTransactions,
        // source currency before target.
        this.portfolioFlowNavigator.showTransactions(portfolioId, fromCurrency, toCurrency);
    }

    public final void showYearMonthPicker(int from, int to) {
        // from and to are forwarded without any order check.
        this.holdingsNavigator.showRangePicker(from, to);
    }

    public final void showHoldingsActions(String tag, List actions, CharSequence title) {
        Intrinsics.checkNotNullParameter(tag, "tag");
        Intrinsics.checkNotNullParameter(actions, "actions");
        // title may be null; showHoldingsActions$default passes null when its mask has the 4 bit
        // set.
        this.holdingsNavigator.showActionsSheet(tag, actions, title);
    }

    public final void showPortfoliosSheet() {
        this.holdingsNavigator.showPortfoliosSheet();
    }

    public final void showSearchTicker(String query) {
        // query passes unchecked to the lazily resolved search launcher.
        this.holdingsNavigator.showSearchTickerDialog(query);
    }

    public final void showHelpDialog() {
        // Opens HoldingsNavigator's help dialog, which takes no ids, unlike showHelp.
        this.holdingsNavigator.showHelpDialog();
    }
}
