/*
 * Shows the holdings screen's dialogs and bottom sheets: action lists, cash flow, currency picker,
 * range picker, portfolio list, ticker search, premium features and help. Each show method reads
 * the fragment held by BaseFragmentNavigator. It returns without effect when that fragment is
 * null, and otherwise shows its sheet through the fragment's child fragment manager. The
 * portfolios and ticker search launchers arrive as Lazy values and are resolved only inside the
 * methods that use them, so building the navigator does not resolve them.
 */
package navigation;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

import app.billing.ui.PremiumFeaturesFragment;
import app.cashflow.ui.CashFlowBottomSheet;

import bottomsheet.ActionBottomSheet;

import cashflow.CashFlow;

import currency.Currency;

import help.HelpDialog;

import picker.RangePickerDialog;

import navigation.base.BaseFragmentNavigator;
import navigation.base.PortfoliosBottomSheetLauncher;
import navigation.base.SearchTickerDialogLauncher;

import dagger.Lazy;

import kotlin.jvm.internal.Intrinsics;

public final class HoldingsNavigator extends BaseFragmentNavigator {
    /**
     * Resolved only inside showPortfoliosSheet, after a fragment has been found attached.
     */
    private final Lazy portfoliosBottomSheetProvider;
    /**
     * Resolved only inside showSearchTickerDialog, under the same attached-fragment check.
     */
    private final Lazy searchTickerDialogProvider;

    /**
     * Search comes first and portfolios second, the reverse of the field order;
     * HoldingsNavigatorProvider.createNavigator passes them in this order. Both are null-checked
     * before either field is set.
     */
    public HoldingsNavigator(Lazy searchTickerDialogProvider, Lazy portfoliosBottomSheetProvider) {
        Intrinsics.checkNotNullParameter(searchTickerDialogProvider, "searchTickerDialogProvider");
        Intrinsics.checkNotNullParameter(portfoliosBottomSheetProvider, "portfoliosBottomSheetProvider");
        this.searchTickerDialogProvider = searchTickerDialogProvider;
        this.portfoliosBottomSheetProvider = portfoliosBottomSheetProvider;
    }

    /**
     * title may be null.
     */
    public final void showActionsSheet(String tag, List actions, CharSequence title) {
        Intrinsics.checkNotNullParameter(tag, "tag");
        Intrinsics.checkNotNullParameter(actions, "actions");
        Fragment fragment = getFragment();
        if (fragment != null) {
            ActionBottomSheet.Companion factory = ActionBottomSheet.Companion;
            FragmentManager fragmentManager = fragment.getChildFragmentManager();
            Intrinsics.checkNotNullExpressionValue(fragmentManager, "it.childFragmentManager");
            // Unlike AssetAllocationNavigator, title here is a CharSequence rather than a String,
            // and it is forwarded as given.
            factory.showWithText(fragmentManager, tag, actions, title);
        }
    }

    public final void showCashFlowDialog(float initialTotal, Currency currency, CashFlow cashFlow) {
        Intrinsics.checkNotNullParameter(currency, "currency");
        Intrinsics.checkNotNullParameter(cashFlow, "cashFlow");
        Fragment fragment = getFragment();
        if (fragment != null) {
            CashFlowBottomSheet.Companion companion = CashFlowBottomSheet.Companion;
            FragmentManager fragmentManager = fragment.getChildFragmentManager();
            Intrinsics.checkNotNullExpressionValue(fragmentManager, "it.childFragmentManager");
            // currency and cashFlow were null-checked above, and initialTotal is a primitive, so
            // none of the three can reach the sheet as null.
            companion.show(fragmentManager, initialTotal, currency, cashFlow);
        }
    }

    /**
     * Shows the same ActionBottomSheet as showActionsSheet, but always without a title and without
     * null checks on tag or actions.
     */
    public final void showPickerDialog(String tag, List actions) {
        Fragment fragment = getFragment();
        if (fragment != null) {
            ActionBottomSheet.Companion factory = ActionBottomSheet.Companion;
            FragmentManager fragmentManager = fragment.getChildFragmentManager();
            Intrinsics.checkNotNullExpressionValue(fragmentManager, "it.childFragmentManager");
            factory.showWithText(fragmentManager, tag, actions, null);
        }
    }

    public final void showRangePicker(int from, int to) {
        Fragment fragment = getFragment();
        if (fragment != null) {
            RangePickerDialog.Companion factory = RangePickerDialog.Companion;
            FragmentManager fragmentManager = fragment.getChildFragmentManager();
            Intrinsics.checkNotNullExpressionValue(fragmentManager, "it.childFragmentManager");
            // from and to are forwarded unchanged; no order is enforced here, so a from greater
            // than to reaches the picker as given.
            factory.show(fragmentManager, from, to);
        }
    }

    public final void showPortfoliosSheet() {
        Fragment fragment = getFragment();
        if (fragment != null) {
            // The Lazy is resolved only here, on a call that finds a fragment. Because the field
            // is untyped, a binding of the wrong type fails at this cast rather than at
            // construction.
            PortfoliosBottomSheetLauncher portfoliosBottomSheetLauncher = (PortfoliosBottomSheetLauncher) this.portfoliosBottomSheetProvider.get();
            FragmentManager fragmentManager = fragment.getChildFragmentManager();
            Intrinsics.checkNotNullExpressionValue(fragmentManager, "it.childFragmentManager");
            portfoliosBottomSheetLauncher.show(fragmentManager);
        }
    }

    /**
     * Opens PremiumFeaturesFragment; PortfolioNavigator.showPremiumFeatures reaches the app through here.
     */
    public final void showPremiumFeatures() {
        Fragment fragment = getFragment();
        if (fragment != null) {
            PremiumFeaturesFragment.Companion companion = PremiumFeaturesFragment.Companion;
            FragmentManager fragmentManager = fragment.getChildFragmentManager();
            Intrinsics.checkNotNullExpressionValue(fragmentManager, "it.childFragmentManager");
            companion.show(fragmentManager);
        }
    }

    /**
     * query is not null-checked, so a null query passes straight to the launcher.
     */
    public final void showSearchTickerDialog(String query) {
        Fragment fragment = getFragment();
        if (fragment != null) {
            // Same pattern as the portfolios sheet: the search launcher is resolved only when a
            // fragment is attached.
            SearchTickerDialogLauncher searchTickerDialogLauncher = (SearchTickerDialogLauncher) this.searchTickerDialogProvider.get();
            FragmentManager fragmentManager = fragment.getChildFragmentManager();
            Intrinsics.checkNotNullExpressionValue(fragmentManager, "it.childFragmentManager");
            searchTickerDialogLauncher.show(fragmentManager, query);
        }
    }

    public final void showHelpDialog() {
        Fragment fragment = getFragment();
        if (fragment != null) {
            HelpDialog.Companion companion = HelpDialog.Companion;
            FragmentManager fragmentManager = fragment.getChildFragmentManager();
            Intrinsics.checkNotNullExpressionValue(fragmentManager, "it.childFragmentManager");
            companion.show(fragmentManager);
        }
    }
}
