/*
 * Adds a bottom gap, taken from a dimension resource, below RecyclerView items. The gap is decided
 * per item from its adapter position and the adapter's item count.
 */
package app.spacing;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

public final class BottomSpacingDecoration extends RecyclerView.ItemDecoration {
  private final int bottomOffsetRes;
  private Integer cachedBottomOffset;

  public BottomSpacingDecoration(int bottomOffsetRes) {
    this.bottomOffsetRes = bottomOffsetRes;
  }

  @Override
  public void getItemOffsets(
    Rect outRect,
    View view,
    RecyclerView parent,
    RecyclerView.State state) {
    Intrinsics.checkNotNullParameter(outRect, "outRect");
    Intrinsics.checkNotNullParameter(view, "view");
    Intrinsics.checkNotNullParameter(parent, "parent");
    Intrinsics.checkNotNullParameter(state, "state");
    // A view with no adapter position gives NO_POSITION (-1). With an empty adapter that equals
    // itemCount - 1, so no offset is set. With 5 items, positions 0 to 3 get the gap and position
    // 4 does not.
    final int position = parent.getChildAdapterPosition(view);
    final RecyclerView.Adapter adapter = parent.getAdapter();
    // Throws if the RecyclerView has no adapter attached.
    Intrinsics.checkNotNull(adapter);
    // The last item gets no bottom spacing; the offset is resolved once and cached.
    if (position != adapter.getItemCount() - 1) {
      final int bottomOffset = cachedBottomOffset != null
        ? cachedBottomOffset : parent.getResources().getDimensionPixelOffset(bottomOffsetRes);
      // Stored even when already cached. The value is never refreshed, so a later change to the
      // dimension's resolved size is not picked up by this instance.
      cachedBottomOffset = bottomOffset;
      outRect.bottom = bottomOffset;
    }
  }
}
