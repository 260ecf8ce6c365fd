package app.dialog;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import navigation.base.BaseFragmentNavigator;
import app.infodialog.InfoDialogFragment;

import kotlin.jvm.internal.Intrinsics;

public final class DialogDelegate extends BaseFragmentNavigator {
  public final void showDialog(int titleRes, int messageRes) {
    final Fragment delegationFragment = getFragment();
    // With no fragment attached the request is dropped and no dialog is shown.
    if (delegationFragment != null) {
      final InfoDialogFragment.Companion findOrCreateBuilder = InfoDialogFragment.Companion;
      // Uses the child manager, so the dialog belongs to this fragment rather than its activity.
      FragmentManager childFragmentManager = delegationFragment.getChildFragmentManager();
      Intrinsics.checkNotNullExpressionValue(childFragmentManager, "it.childFragmentManager");
      findOrCreateBuilder.show(childFragmentManager, titleRes, messageRes);
    }
  }
}
