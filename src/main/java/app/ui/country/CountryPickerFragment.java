/*
 * Passes a country list to CountryDialogs.launcher for display, using the parent fragment's child
 * FragmentManager.
 */
package app.ui.country;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

import base.BaseFragment;

import kotlin.jvm.internal.Intrinsics;

public final class CountryPickerFragment extends BaseFragment {
  public final void showCountries(List countries) {
    Intrinsics.checkNotNullParameter(countries, "countries");
    Fragment parent = this.getParentFragment();
    // Without a parent fragment the call does nothing, and the list is not shown.
    if (parent != null) {
      CountryDialogs.Launcher launcher = CountryDialogs.launcher;
      FragmentManager fragmentManager = parent.getChildFragmentManager();
      Intrinsics.checkNotNullExpressionValue(fragmentManager, "f.childFragmentManager");
      launcher.show(fragmentManager, countries);
    }
  }
}
