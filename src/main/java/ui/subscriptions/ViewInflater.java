/*
 * Creates item views for the list. Given a parent and a layout ID, it inflates that layout with
 * the parent's context, and one shared INSTANCE serves all callers.
 */
package ui.subscriptions;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ViewInflater extends Lambda implements Function2 {
  public static final ViewInflater INSTANCE = new ViewInflater();

  public ViewInflater() {
    super(2);
  }

  public final View inflate(ViewGroup parent, int layoutId) {
    Intrinsics.checkNotNullParameter(parent, "parent");

    // Passing the parent gives the view its layout params, while false leaves attaching the view
    // to the list itself.
    View view = LayoutInflater.from(parent.getContext()).inflate(
        layoutId,
        parent,
        false);
    Intrinsics.checkNotNullExpressionValue(view, "from(parent.context).inf…          false\n        )");
    return view;
  }

  @Override
  public Object invoke(Object parent, Object layoutId) {
    // The layout ID arrives boxed as a Number and is unboxed before inflating.
    return inflate((ViewGroup) parent, ((Number) layoutId).intValue());
  }
}
