/*
 * Shows an info dialog, with its title and message given as resource ids, on the current
 * fragment's child fragment manager, so the dialog is tied to that fragment. If getFragment()
 * returns null, the call does nothing.
 */
package app.dialog;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import navigation.base.BaseFragmentNavigator;
import app.infodialog.InfoDialogFragment;

import kotlin.jvm.internal.Intrinsics;

public final class DialogDelegate extends BaseFragmentNavigator {
  public final void showDialog(int titleRes, int messageRes) {
    final Fragment fragment = getFragment();
    if (fragment != null) {
      FragmentManager childFragmentManager = fragment.getChildFragmentManager();
      Intrinsics.checkNotNullExpressionValue(childFragmentManager, "it.childFragmentManager");
      InfoDialogFragment.Companion.show(childFragmentManager, titleRes, messageRes);
    }
  }
}
