package app.ads;

import androidx.appcompat.app.AppCompatActivity;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;

public
interface NativeAdLoader {

  /**
   * Suspend function: needs an AppCompatActivity, not a plain Context.
   */
  @NotNull
  Object loadAd(@NotNull AppCompatActivity context, @NotNull Continuation continuation);
}
