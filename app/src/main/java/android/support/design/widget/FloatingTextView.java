/*
 * Ties a header TextView to the nearest AppBarLayout above it. On attach it walks up the parents
 * and registers for offset changes, and on detach it unregisters. Each offset becomes a positive
 * scrolled distance for the listener. A collapsed flag is derived from that distance, and title
 * and button visibility are reported only when the flag flips, plus once on the first offset. With
 * no listener, nothing is reported and the flag stays as it was.
 */
package android.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewParent;
import android.widget.TextView;

/**
 * Header title inside an AppBarLayout. While the app bar collapses it reports the collapsed
 * distance as a padding, and once the bar is fully collapsed it tells the listener to show the
 * toolbar title and hide the header buttons (the reverse when it opens again).
 */
public class FloatingTextView extends TextView implements AppBarLayout.OnOffsetChangedListener {
    private FloatingTextViewListener listener;
    private AppBarLayout appBarLayout;
    /**
     * Boxed so that null means nothing has been reported yet, which forces the first offset to
     * report both visibilities.
     */
    private Boolean collapsed;

    public interface FloatingTextViewListener {
        void onPaddingChanged(int padding);

        void onTitleVisibleChanged(boolean visible);

        void onButtonVisibleChanged(boolean visible);
    }

    public FloatingTextView(Context context) {
        super(context);
    }

    public FloatingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(FloatingTextViewListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ViewParent parent = getParent();
        // Skips every ancestor that is not an AppBarLayout; if none is found, the view never
        // registers and never gets offsets.
        while (parent != null && !(parent instanceof AppBarLayout)) {
            parent = parent.getParent();
        }
        if (parent != null) {
            appBarLayout = (AppBarLayout) parent;
            appBarLayout.addOnOffsetChangedListener(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (appBarLayout != null) {
            appBarLayout.removeOnOffsetChangedListener(this);
            appBarLayout = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBar, int verticalOffset) {
        if (listener == null) {
            return;
        }
        // verticalOffset is 0 when expanded and negative as the bar scrolls up, so negating it
        // gives the collapsed distance, e.g. -120 becomes 120.
        listener.onPaddingChanged(-verticalOffset);
        // Collapsed only when the whole range is scrolled: with a range of 200, -200 counts and
        // -199 does not, and a zero range never counts.
        boolean isCollapsed = appBar.getTotalScrollRange() > 0 && -verticalOffset >= appBar.getTotalScrollRange();
        // The null check must come first, because collapsed != isCollapsed unboxes the Boolean.
        if (collapsed == null || collapsed != isCollapsed) {
            collapsed = isCollapsed;
            listener.onTitleVisibleChanged(isCollapsed);
            listener.onButtonVisibleChanged(!isCollapsed);
        }
    }
}
