/*
 * Opens two bottom sheets for asset allocation: a number editor for the threshold and a list of
 * actions. Both methods act on the fragment that BaseFragmentNavigator currently holds and show
 * the sheet through that fragment's child fragment manager. When no fragment is attached, they
 * return without showing anything.
 */
package navigation;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

import app.ui.bottomsheet.EditNumberBottomSheet;

import bottomsheet.ActionBottomSheet;

import navigation.base.BaseFragmentNavigator;

import top.investfolio.app.R;

import kotlin.jvm.internal.Intrinsics;

public final class AssetAllocationNavigator extends BaseFragmentNavigator {
    /**
     * threshold is passed through unchanged as the sheet's starting value.
     */
    public final void showThresholdDialog(float threshold) {
        Fragment fragment = getFragment();
        if (fragment != null) {
            EditNumberBottomSheet.Factory factory = EditNumberBottomSheet.Factory;
            FragmentManager fragmentManager = fragment.getChildFragmentManager();
            Intrinsics.checkNotNullExpressionValue(fragmentManager, "it.childFragmentManager");
            // The title is the localized threshold string followed by ", %"; the string " %" is
            // passed again as the final argument.
            factory.show(fragmentManager, null, fragment.getString(R.string.threshold) + ", %", null, threshold, " %");
        }
    }

    /**
     * title may be null; callers using the default overload pass null.
     */
    public final void showActionsSheet(String tag, List actions, String title) {
        Intrinsics.checkNotNullParameter(tag, "tag");
        Intrinsics.checkNotNullParameter(actions, "actions");
        Fragment fragment = getFragment();
        if (fragment != null) {
            ActionBottomSheet.Companion factory = ActionBottomSheet.Companion;
            // Using the child manager makes the sheet a child of this fragment rather than of the
            // activity.
            FragmentManager fragmentManager = fragment.getChildFragmentManager();
            Intrinsics.checkNotNullExpressionValue(fragmentManager, "it.childFragmentManager");
            // title goes through unchanged, so a null title reaches showWithText as is.
            factory.showWithText(fragmentManager, tag, actions, title);
        }
    }
}
