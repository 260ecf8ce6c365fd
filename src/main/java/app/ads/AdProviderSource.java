/*
 * Supplies a non-null array of Action values through getProviders.
 */
package app.ads;

import actions.Action;

import org.jetbrains.annotations.NotNull;

public
interface AdProviderSource {

  @NotNull
  Action[] getProviders();
}
