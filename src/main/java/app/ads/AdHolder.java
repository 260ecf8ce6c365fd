/*
 * Lets an implementer hand out its non-null NativeAdController to callers.
 */
package app.ads;

import org.jetbrains.annotations.NotNull;

public
interface AdHolder {

  @NotNull
  NativeAdController getAdController();
}
