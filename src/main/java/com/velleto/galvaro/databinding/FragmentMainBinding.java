package com.velleto.galvaro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import top.investfolio.app.R;

/** Binding of layout fragment_main, in the form the view-binding generator gives. */
public final class FragmentMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BottomNavigationView mainNavigation;

  @NonNull
  public final ImageView mainToolbarSearchIcon;

  @NonNull
  public final LinearLayout navigateSearch;

  @NonNull
  public final ImageButton settingsButton;

  private FragmentMainBinding(@NonNull LinearLayout rootView, @NonNull BottomNavigationView mainNavigation,
      @NonNull ImageView mainToolbarSearchIcon, @NonNull LinearLayout navigateSearch, @NonNull ImageButton settingsButton) {
    this.rootView = rootView;
    this.mainNavigation = mainNavigation;
    this.mainToolbarSearchIcon = mainToolbarSearchIcon;
    this.navigateSearch = navigateSearch;
    this.settingsButton = settingsButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMainBinding bind(@NonNull View rootView) {
    return new FragmentMainBinding((LinearLayout) rootView, rootView.findViewById(R.id.mainNavigation),
        rootView.findViewById(R.id.mainToolbarSearchIcon), rootView.findViewById(R.id.navigateSearch),
        rootView.findViewById(R.id.settingsButton));
  }
}
