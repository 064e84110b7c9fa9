/*
 * Spaces RecyclerView items apart by setting each item's top and bottom offset to 4 sp in pixels,
 * without calling the base class's offset logic.
 */
package app.ui.misc;

import android.content.Context;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

public final class ItemSpacingDecoration extends DividerItemDecoration {

    public final Context ctx;

    public ItemSpacingDecoration(Context context, int vertical, Context ctx) {
        super(context, vertical);
        this.ctx = ctx;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        float rawDim = 4;
        // Converted with the ctx field's display metrics and rounded up, so 4 sp at a scaled
        // density of 2.625 is 10.5 px, giving 11.
        int spacingPx = (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, rawDim, ctx.getResources().getDisplayMetrics()));
        outRect.top = outRect.bottom = spacingPx;
    }
}
