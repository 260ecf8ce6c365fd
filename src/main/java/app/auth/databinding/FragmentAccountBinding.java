package app.auth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.auth.R;
import com.google.android.material.appbar.AppBarLayout;

/** Binding of layout fragment_account, in the form the view-binding generator gives. */
public final class FragmentAccountBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final ProgressBar appProgressBar;

  @NonNull
  public final ImageView fragmentAccountLogout;

  @NonNull
  public final TextView fragmentAccountLogoutText;

  @NonNull
  public final TextView fragmentAccountUseName;

  @NonNull
  public final LinearLayout logoutButtonLayout;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final Toolbar toolbar;

  private FragmentAccountBinding(@NonNull LinearLayout rootView, @NonNull AppBarLayout appBar, @NonNull ProgressBar appProgressBar, @NonNull ImageView fragmentAccountLogout, @NonNull TextView fragmentAccountLogoutText, @NonNull TextView fragmentAccountUseName, @NonNull LinearLayout logoutButtonLayout, @NonNull NestedScrollView scrollView, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.appProgressBar = appProgressBar;
    this.fragmentAccountLogout = fragmentAccountLogout;
    this.fragmentAccountLogoutText = fragmentAccountLogoutText;
    this.fragmentAccountUseName = fragmentAccountUseName;
    this.logoutButtonLayout = logoutButtonLayout;
    this.scrollView = scrollView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAccountBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.appBar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.appProgressBar;
      ProgressBar appProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (appProgressBar == null) {
        break missingId;
      }

      id = R.id.fragmentAccountLogout;
      ImageView fragmentAccountLogout = ViewBindings.findChildViewById(rootView, id);
      if (fragmentAccountLogout == null) {
        break missingId;
      }

      id = R.id.fragmentAccountLogoutText;
      TextView fragmentAccountLogoutText = ViewBindings.findChildViewById(rootView, id);
      if (fragmentAccountLogoutText == null) {
        break missingId;
      }

      id = R.id.fragmentAccountUseName;
      TextView fragmentAccountUseName = ViewBindings.findChildViewById(rootView, id);
      if (fragmentAccountUseName == null) {
        break missingId;
      }

      id = R.id.logoutButtonLayout;
      LinearLayout logoutButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (logoutButtonLayout == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new FragmentAccountBinding((LinearLayout) rootView, appBar, appProgressBar, fragmentAccountLogout, fragmentAccountLogoutText, fragmentAccountUseName, logoutButtonLayout, scrollView, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
