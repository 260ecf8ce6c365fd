/*
 * Opens dialogs for the fragment tracked by the base navigator and attaches each one to that
 * fragment's child fragment manager, so the dialog belongs to that fragment rather than to the
 * activity. Both methods do nothing while the base navigator has no fragment.
 */
package app.nav;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

import bottomsheet.ActionBottomSheet;

import importing.ImportDialog;

import kotlin.jvm.internal.Intrinsics;

import navigation.base.BaseFragmentNavigator;

public final class DialogNavigator extends BaseFragmentNavigator {
    public final void showImportDialog() {
        Fragment page = getFragment();
        if (page != null) {
            ImportDialog.Companion factory = ImportDialog.Companion;
            FragmentManager fragmentManager = page.getChildFragmentManager();
            Intrinsics.checkNotNullExpressionValue(fragmentManager, "it.childFragmentManager");
            factory.show(fragmentManager);
        }
    }

    /**
     * tag and actions must be non-null, but description may be null. All three are forwarded
     * unchanged to the bottom sheet's showWithText.
     */
    public final void showActionDialog(String tag, List actions, CharSequence description) {
        Intrinsics.checkNotNullParameter(tag, "tag");
        Intrinsics.checkNotNullParameter(actions, "actions");
        Fragment page = getFragment();
        if (page != null) {
            ActionBottomSheet.Companion factory = ActionBottomSheet.Companion;
            FragmentManager fragmentManager = page.getChildFragmentManager();
            Intrinsics.checkNotNullExpressionValue(fragmentManager, "it.childFragmentManager");
            factory.showWithText(fragmentManager, tag, actions, description);
        }
    }
}
