/*
 * Base activity that injects itself with Dagger before the framework's onCreate runs and keeps a
 * CompositeDisposable of subscriptions that it clears on destroy. Back presses go first to the
 * fragment in the navigation container, then to the fragment back stack, and only then to the
 * default activity behavior.
 */
package app.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import dagger.android.AndroidInjection;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.HasAndroidInjector;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import javax.inject.Inject;

import kotlin.jvm.internal.Intrinsics;

import navigation.BackPressHandler;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import top.investfolio.app.R;

import ui.DisposableHolder;

public
abstract class BaseActivity extends AppCompatActivity implements HasAndroidInjector, DisposableHolder {

  @Inject
  public DispatchingAndroidInjector androidInjector;

  /**
   * Subscriptions handed to addDisposable stay alive until onDestroy clears them.
   */
  private final CompositeDisposable disposables = new CompositeDisposable();

  public BaseActivity() {
  }

  @Override
  public void addDisposable(@NotNull
  Disposable disposable) {
    Intrinsics.checkNotNullParameter(disposable, "disposable");
    disposables.add(disposable);
  }

  @Override
  protected void onCreate(@Nullable
  Bundle savedInstanceState) {
    // Injection comes before super.onCreate so that androidInjector is already set when the
    // superclass restores fragments that may ask this activity for it.
    AndroidInjection.inject(this);
    super.onCreate(savedInstanceState);
  }

  private final boolean isBackHandledByFragment() {
    Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.navigationContainer);
    BackPressHandler handler = fragment instanceof BackPressHandler ? (BackPressHandler) fragment : null;
    // A container with no fragment, or a fragment that does not implement BackPressHandler, counts
    // as not handled.
    return handler != null ? handler.handleBackPressed() : false;
  }

  @Override
  public void onBackPressed() {
    if (isBackHandledByFragment()) {
      return;
    }
    // Each back press pops one back stack entry; only an empty stack lets the default back
    // handling, such as finishing the activity, run.
    if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
      getSupportFragmentManager().popBackStack();
    } else {
      super.onBackPressed();
    }
  }

  @NotNull
  @Override
  public DispatchingAndroidInjector androidInjector() {
    return getAndroidInjector();
  }

  @Override
  protected void onDestroy() {
    // clear disposes every held subscription but leaves the container usable, unlike dispose,
    // which would immediately dispose anything added later.
    disposables.clear();
    super.onDestroy();
  }

  @NotNull
  public final DispatchingAndroidInjector getAndroidInjector() {
    // Reading before injection throws UninitializedPropertyAccessException, so the return null
    // below is never reached.
    DispatchingAndroidInjector injector = androidInjector;
    if (injector != null) {
      return injector;
    } else {
      Intrinsics.throwUninitializedPropertyAccessException("androidInjector");
      return null;
    }
  }
}
