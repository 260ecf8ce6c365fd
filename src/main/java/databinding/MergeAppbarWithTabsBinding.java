package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.tabs.TabLayout;
import top.investfolio.app.R;

/** Binding of the merge layout merge_appbar_with_tabs, in the form the view-binding generator gives. */
public final class MergeAppbarWithTabsBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final Toolbar toolbar;

  private MergeAppbarWithTabsBinding(@NonNull View rootView, @NonNull TabLayout tabs, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.tabs = tabs;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static MergeAppbarWithTabsBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    inflater.inflate(R.layout.merge_appbar_with_tabs, parent);
    return bind(parent);
  }

  @NonNull
  public static MergeAppbarWithTabsBinding bind(@NonNull View rootView) {
    return new MergeAppbarWithTabsBinding(rootView, rootView.findViewById(R.id.tabs), rootView.findViewById(R.id.toolbar));
  }
}
