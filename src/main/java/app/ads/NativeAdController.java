package app.ads;

import androidx.appcompat.app.AppCompatActivity;

import java.util.List;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import xz.l_2;
import xz.p_2;

/**
 * Native ad loading for one screen. Methods taking a Continuation are Kotlin suspend functions, so
 * their Object result may be the coroutine suspension marker rather than a value.
 */
public
interface NativeAdController {

  void bindActivity(@NotNull AppCompatActivity activity);

  @Nullable
  Object getNativeAdField(int position, @NotNull CardStyle cardStyle, @NotNull String ad_element, @NotNull Continuation continuation);

  @NotNull
  Object loadNativeAds(int pos, @NotNull List adItems, @NotNull CardStyle cardStyle, @NotNull int[] ad_element, @NotNull l_2 function1, @NotNull Continuation continuation);

  @NotNull
  Object loadNativeAdsForList(int position, @NotNull List adItems, @NotNull CardStyle cardStyle, @NotNull int[] ad_element, @NotNull p_2 function2, @NotNull Continuation continuation);

  @NotNull
  v20.f_2 getAdFlow();

  void setItemCount(int itemCount);

  public static abstract class Defaults {

    // Fills in "first" as the ad element when bit 4 of the mask marks it as omitted.
    public static Object getNativeAdField(final NativeAdController controller, int position, final CardStyle cardStyle, String adElement, final Continuation continuation, final int mask, final Object handler) {
      // A non-null handler signals a super call with default arguments, which this target rejects
      // outright.
      if (handler != null) {
        throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getNativeAdField");
      } else {
        if ((mask & 4) != 0) {
          adElement = "first";
        }

        return controller.getNativeAdField(position, cardStyle, adElement, continuation);
      }
    }


  }
}
