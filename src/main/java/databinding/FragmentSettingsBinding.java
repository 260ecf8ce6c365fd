package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.switchmaterial.SwitchMaterial;
import top.investfolio.app.R;

/** Binding of layout fragment_settings, in the form the view-binding generator gives. */
public final class FragmentSettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView appVersion;

  @NonNull
  public final SwitchMaterial autoBackupSwitch;

  @NonNull
  public final SwitchMaterial dashboardNewsSwitch;

  @NonNull
  public final TextView fragmentSettingsAccount;

  @NonNull
  public final TextView fragmentSettingsAllSubscriptions;

  @NonNull
  public final TextView fragmentSettingsExport;

  @NonNull
  public final TextView fragmentSettingsFeedback;

  @NonNull
  public final TextView fragmentSettingsFreeQuota;

  @NonNull
  public final TextView fragmentSettingsPortfolioChange;

  @NonNull
  public final TextView fragmentSettingsRefreshSync;

  @NonNull
  public final TextView fragmentSettingsSaveTickersButton;

  @NonNull
  public final TextView fragmentSettingsUpgrade;

  @NonNull
  public final TextView getVpn;

  @NonNull
  public final TextView privacyPolicy;

  @NonNull
  public final ContentLoadingProgressBar progressIndicator;

  @NonNull
  public final TextView rateApp;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView shareApp;

  @NonNull
  public final SwitchMaterial syncSwitch;

  @NonNull
  public final TextView theme;

  @NonNull
  public final Toolbar toolbar;

  private FragmentSettingsBinding(@NonNull LinearLayout rootView, @NonNull TextView appVersion, @NonNull SwitchMaterial autoBackupSwitch, @NonNull SwitchMaterial dashboardNewsSwitch, @NonNull TextView fragmentSettingsAccount, @NonNull TextView fragmentSettingsAllSubscriptions, @NonNull TextView fragmentSettingsExport, @NonNull TextView fragmentSettingsFeedback, @NonNull TextView fragmentSettingsFreeQuota, @NonNull TextView fragmentSettingsPortfolioChange, @NonNull TextView fragmentSettingsRefreshSync, @NonNull TextView fragmentSettingsSaveTickersButton, @NonNull TextView fragmentSettingsUpgrade, @NonNull TextView getVpn, @NonNull TextView privacyPolicy, @NonNull ContentLoadingProgressBar progressIndicator, @NonNull TextView rateApp, @NonNull NestedScrollView scrollView, @NonNull TextView shareApp, @NonNull SwitchMaterial syncSwitch, @NonNull TextView theme, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appVersion = appVersion;
    this.autoBackupSwitch = autoBackupSwitch;
    this.dashboardNewsSwitch = dashboardNewsSwitch;
    this.fragmentSettingsAccount = fragmentSettingsAccount;
    this.fragmentSettingsAllSubscriptions = fragmentSettingsAllSubscriptions;
    this.fragmentSettingsExport = fragmentSettingsExport;
    this.fragmentSettingsFeedback = fragmentSettingsFeedback;
    this.fragmentSettingsFreeQuota = fragmentSettingsFreeQuota;
    this.fragmentSettingsPortfolioChange = fragmentSettingsPortfolioChange;
    this.fragmentSettingsRefreshSync = fragmentSettingsRefreshSync;
    this.fragmentSettingsSaveTickersButton = fragmentSettingsSaveTickersButton;
    this.fragmentSettingsUpgrade = fragmentSettingsUpgrade;
    this.getVpn = getVpn;
    this.privacyPolicy = privacyPolicy;
    this.progressIndicator = progressIndicator;
    this.rateApp = rateApp;
    this.scrollView = scrollView;
    this.shareApp = shareApp;
    this.syncSwitch = syncSwitch;
    this.theme = theme;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.appVersion;
      TextView appVersion = ViewBindings.findChildViewById(rootView, id);
      if (appVersion == null) {
        break missingId;
      }

      id = R.id.autoBackupSwitch;
      SwitchMaterial autoBackupSwitch = ViewBindings.findChildViewById(rootView, id);
      if (autoBackupSwitch == null) {
        break missingId;
      }

      id = R.id.dashboardNewsSwitch;
      SwitchMaterial dashboardNewsSwitch = ViewBindings.findChildViewById(rootView, id);
      if (dashboardNewsSwitch == null) {
        break missingId;
      }

      id = R.id.fragmentSettingsAccount;
      TextView fragmentSettingsAccount = ViewBindings.findChildViewById(rootView, id);
      if (fragmentSettingsAccount == null) {
        break missingId;
      }

      id = R.id.fragmentSettingsAllSubscriptions;
      TextView fragmentSettingsAllSubscriptions = ViewBindings.findChildViewById(rootView, id);
      if (fragmentSettingsAllSubscriptions == null) {
        break missingId;
      }

      id = R.id.fragmentSettingsExport;
      TextView fragmentSettingsExport = ViewBindings.findChildViewById(rootView, id);
      if (fragmentSettingsExport == null) {
        break missingId;
      }

      id = R.id.fragmentSettingsFeedback;
      TextView fragmentSettingsFeedback = ViewBindings.findChildViewById(rootView, id);
      if (fragmentSettingsFeedback == null) {
        break missingId;
      }

      id = R.id.fragmentSettingsFreeQuota;
      TextView fragmentSettingsFreeQuota = ViewBindings.findChildViewById(rootView, id);
      if (fragmentSettingsFreeQuota == null) {
        break missingId;
      }

      id = R.id.fragmentSettingsPortfolioChange;
      TextView fragmentSettingsPortfolioChange = ViewBindings.findChildViewById(rootView, id);
      if (fragmentSettingsPortfolioChange == null) {
        break missingId;
      }

      id = R.id.fragmentSettingsRefreshSync;
      TextView fragmentSettingsRefreshSync = ViewBindings.findChildViewById(rootView, id);
      if (fragmentSettingsRefreshSync == null) {
        break missingId;
      }

      id = R.id.fragmentSettingsSaveTickersButton;
      TextView fragmentSettingsSaveTickersButton = ViewBindings.findChildViewById(rootView, id);
      if (fragmentSettingsSaveTickersButton == null) {
        break missingId;
      }

      id = R.id.fragmentSettingsUpgrade;
      TextView fragmentSettingsUpgrade = ViewBindings.findChildViewById(rootView, id);
      if (fragmentSettingsUpgrade == null) {
        break missingId;
      }

      id = R.id.getVpn;
      TextView getVpn = ViewBindings.findChildViewById(rootView, id);
      if (getVpn == null) {
        break missingId;
      }

      id = R.id.privacyPolicy;
      TextView privacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicy == null) {
        break missingId;
      }

      id = R.id.progressIndicator;
      ContentLoadingProgressBar progressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (progressIndicator == null) {
        break missingId;
      }

      id = R.id.rateApp;
      TextView rateApp = ViewBindings.findChildViewById(rootView, id);
      if (rateApp == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.shareApp;
      TextView shareApp = ViewBindings.findChildViewById(rootView, id);
      if (shareApp == null) {
        break missingId;
      }

      id = R.id.syncSwitch;
      SwitchMaterial syncSwitch = ViewBindings.findChildViewById(rootView, id);
      if (syncSwitch == null) {
        break missingId;
      }

      id = R.id.theme;
      TextView theme = ViewBindings.findChildViewById(rootView, id);
      if (theme == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new FragmentSettingsBinding((LinearLayout) rootView, appVersion, autoBackupSwitch, dashboardNewsSwitch, fragmentSettingsAccount, fragmentSettingsAllSubscriptions, fragmentSettingsExport, fragmentSettingsFeedback, fragmentSettingsFreeQuota, fragmentSettingsPortfolioChange, fragmentSettingsRefreshSync, fragmentSettingsSaveTickersButton, fragmentSettingsUpgrade, getVpn, privacyPolicy, progressIndicator, rateApp, scrollView, shareApp, syncSwitch, theme, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
