/*
 * Single callback that receives a non-null View to start search from.
 */
package app.base;

import android.view.View;

import org.jetbrains.annotations.NotNull;

public interface SearchNavigator {

  void gotoSearch(@NotNull View view);
}
