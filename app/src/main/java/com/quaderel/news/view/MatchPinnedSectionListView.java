/*
 * Draws a copy of the current section's header over the top of the list after the rows are drawn.
 * dispatchDraw walks back from the first visible row to the nearest row of a pinned type, builds
 * and measures that row's view through the adapter once per section, and shifts it up when the
 * next pinned row reaches it. Positions are adapter positions, so list header views are subtracted
 * and a HeaderViewListAdapter is unwrapped first.
 */
package com.quaderel.news.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

/**
 * Match list whose section headers (the rows of a pinned view type) stay at the top while their
 * section scrolls; the next header pushes the pinned one up.
 */
public class MatchPinnedSectionListView extends MatchXListView {

    public interface MatchPinnedSectionListAdapter extends ListAdapter {
        boolean isItemViewTypePinned(int viewType);
    }

    /**
     * Cached header view and its adapter position; rebuilt only when the section changes.
     */
    private View pinnedView;
    private int pinnedPosition = -1;

    public MatchPinnedSectionListView(Context context) {
        super(context);
    }

    public MatchPinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private MatchPinnedSectionListAdapter getPinnedAdapter() {
        ListAdapter adapter = getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return adapter instanceof MatchPinnedSectionListAdapter ? (MatchPinnedSectionListAdapter) adapter : null;
    }

    private boolean isPinned(MatchPinnedSectionListAdapter adapter, int position) {
        // The bounds check comes first, so walking past either end of the adapter counts as not
        // pinned.
        return position >= 0 && position < adapter.getCount() && adapter.isItemViewTypePinned(adapter.getItemViewType(position));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        MatchPinnedSectionListAdapter adapter = getPinnedAdapter();
        // Example: with one list header view and first visible position 5, the first visible
        // adapter row is 4. While the list header itself is visible this is negative and nothing
        // is drawn.
        int first = getFirstVisiblePosition() - getHeaderViewsCount();
        if (adapter == null || first < 0 || getChildCount() == 0) {
            return;
        }
        int section = first;
        // Walks up to the header of the section that owns the top row.
        while (section >= 0 && !isPinned(adapter, section)) {
            section--;
        }
        // The first row is the header itself and sits at the top: nothing to pin.
        if (section < 0 || (section == first && getChildAt(0).getTop() >= 0)) {
            return;
        }
        if (pinnedView == null || pinnedPosition != section) {
            // The previous header view is handed back as the convertView, so the adapter can reuse
            // it.
            pinnedView = adapter.getView(section, pinnedPosition >= 0 ? pinnedView : null, this);
            pinnedPosition = section;
            // Width matches the list's content width exactly; height is whatever the header needs.
            int widthSpec = MeasureSpec.makeMeasureSpec(getWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
            pinnedView.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            pinnedView.layout(0, 0, pinnedView.getMeasuredWidth(), pinnedView.getMeasuredHeight());
        }
        int pinnedOffset = 0;
        for (int i = 1; i < getChildCount(); i++) {
            if (isPinned(adapter, first + i)) {
                // Only the first pinned row below the top is looked at. Example: a 60 px header
                // with the next header's top at 40 px gives -20, sliding the pinned header up 20
                // px; once the next header is at 60 px or lower the offset stays 0.
                pinnedOffset = Math.min(0, getChildAt(i).getTop() - pinnedView.getHeight());
                break;
            }
        }
        canvas.save();
        // Drawn inside the padding and moved up by the push offset; save and restore keep the
        // translation from affecting later drawing.
        canvas.translate(getPaddingLeft(), getPaddingTop() + pinnedOffset);
        pinnedView.draw(canvas);
        canvas.restore();
    }
}
