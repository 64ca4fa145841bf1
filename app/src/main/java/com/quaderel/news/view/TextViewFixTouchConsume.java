/*
 * Decides, for a text view placed in a clickable row, whether a touch belongs to a link or to the
 * row. onTouchEvent clears linkHit, lets TextView run the attached movement method, and returns
 * only what that method recorded, not TextView's own result. LocalLinkMovementMethod finds the
 * span under a down or up event, highlights it on down and clicks it on up, then sets linkHit on
 * this class. Each movement method is a shared singleton, so one instance serves every view that
 * uses it.
 */
package com.quaderel.news.view;

import android.content.Context;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.Touch;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Text view with links that lives inside a clickable row: it keeps a touch only when the touch
 * hits a link, so other taps reach the row. Its movement methods open the tapped link.
 */
public class TextViewFixTouchConsume extends TextView {
    /**
     * Set by the movement method during a touch and read back as the result of onTouchEvent.
     */
    private boolean linkHit;

    public TextViewFixTouchConsume(Context context) {
        super(context);
    }

    public TextViewFixTouchConsume(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Cleared before super runs, so a hit from an earlier event never carries into this one;
        // TextView's own return value is dropped.
        linkHit = false;
        super.onTouchEvent(event);
        return linkHit;
    }

    /**
     * Opens the tapped ClickableSpan and marks the link while it is pressed; a touch elsewhere is
     * not taken.
     */
    public static class LocalLinkMovementMethod extends LinkMovementMethod {
        private static LocalLinkMovementMethod instance;
        boolean highlight = true;

        public static LocalLinkMovementMethod getInstance() {
            if (instance == null) {
                instance = new LocalLinkMovementMethod();
            }
            return instance;
        }

        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            int action = event.getAction();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
                // Turns view coordinates into layout coordinates, e.g. a tap at x 120 with 16 px
                // of left padding and no scroll lands at 104.
                int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
                int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
                Layout layout = widget.getLayout();
                int offset = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
                ClickableSpan[] links = buffer.getSpans(offset, offset, ClickableSpan.class);
                if (links.length != 0) {
                    if (action == MotionEvent.ACTION_UP) {
                        links[0].onClick(widget);
                        // Clears the pressed-link highlight that the down event set.
                        Selection.removeSelection(buffer);
                    } else if (highlight) {
                        Selection.setSelection(buffer, buffer.getSpanStart(links[0]), buffer.getSpanEnd(links[0]));
                    }
                    // Only this class reads the flag; any other TextView gets just the true
                    // return.
                    if (widget instanceof TextViewFixTouchConsume) {
                        ((TextViewFixTouchConsume) widget).linkHit = true;
                    }
                    return true;
                }
                Selection.removeSelection(buffer);
            }
            Touch.onTouchEvent(widget, buffer, event);
            return false;
        }
    }

    /**
     * Like LocalLinkMovementMethod, without marking the pressed link.
     */
    public static class LinkMovementMethodWithoutBg extends LocalLinkMovementMethod {
        private static LinkMovementMethodWithoutBg instance;

        public static LinkMovementMethodWithoutBg getInstance() {
            if (instance == null) {
                instance = new LinkMovementMethodWithoutBg();
                // Set once, when the shared instance is made, and kept for every view using it.
                instance.highlight = false;
            }
            return instance;
        }
    }
}
