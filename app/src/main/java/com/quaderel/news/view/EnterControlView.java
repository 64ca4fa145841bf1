/*
 * Builds a vertical composer panel in code: a toggle button above a seven-column emoji grid that
 * starts hidden. initExpression fills the shared emojis list from EmojiManager and notifies the
 * adapter, which draws each entry's image file. A tap on a cell takes the entry at that same index
 * and inserts its alias into the EditText the listener supplies. The listener should be set before
 * initExpression, since it decides which types are loaded, and before the first tap, or taps
 * insert nothing. Each toggle of the grid also tells the listener whether sliding is allowed.
 */
package com.quaderel.news.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quaderel.news.R;
import com.quaderel.news.model.EmojiCategoryModel;
import com.quaderel.news.model.EmojiModel;
import com.quaderel.news.util.EmojiManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Expression tools of the composer: a button opens a grid of the stored emojis, and a tapped
 * emoji's alias goes into the composer's text at the cursor. While the grid is open the screen
 * only closes with a swipe from its edge.
 */
public class EnterControlView extends LinearLayout {
    private static final int COLUMNS = 7;
    private final GridView gridView;
    /**
     * Backing list of the grid: adapter positions and click positions both index into it, so it is
     * changed only in initExpression, which notifies the adapter afterwards.
     */
    private final List<EmojiModel> emojis = new ArrayList<>();
    /**
     * Null until setEnterToolsViewListener is called; every use checks for null.
     */
    private EnterToolsViewListener listener;

    public interface EnterToolsViewListener {
        void onSlide(boolean isSlide);

        EditText getEnterEditTextView();

        /**
         * True asks initExpression to keep entries of every type, not just type 0.
         */
        boolean getExpressiongTotal();
    }

    public EnterControlView(Context context) {
        this(context, null);
    }

    public EnterControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        Button toggle = new Button(context);
        toggle.setText(R.string.views_expression_button);
        toggle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the grid: hidden (GONE) becomes shown, and shown becomes hidden.
                showExpressions(gridView.getVisibility() != VISIBLE);
            }
        });
        addView(toggle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        gridView = new GridView(context);
        gridView.setNumColumns(COLUMNS);
        gridView.setGravity(Gravity.CENTER);
        gridView.setVisibility(GONE);
        // adapter is a field initializer, so it already exists here: field initializers run right
        // after super returns, before the rest of the constructor body.
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                EditText editText = listener == null ? null : listener.getEnterEditTextView();
                if (editText != null) {
                    // getSelectionStart returns -1 when the text has no cursor; clamping to 0 then
                    // inserts the alias at the beginning instead of throwing.
                    int start = Math.max(0, editText.getSelectionStart());
                    editText.getText().insert(start, emojis.get(position).alias);
                }
            }
        });
        // The grid is 200dp tall, converted to pixels by the screen density: at density 2.0 that
        // is 400 px.
        addView(gridView, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (200 * context.getResources().getDisplayMetrics().density)));
    }

    public void setEnterToolsViewListener(EnterToolsViewListener listener) {
        this.listener = listener;
    }

    /**
     * Loads the stored emojis: the emoji packages, and the sticker packages too when the listener
     * asks for the total set.
     */
    public void initExpression() {
        // Cleared first so a second call replaces the list instead of appending duplicates.
        emojis.clear();
        // Read once per load; a later change in the listener's answer has no effect until
        // initExpression runs again.
        boolean total = listener != null && listener.getExpressiongTotal();
        List<EmojiCategoryModel> categories = EmojiManager.getEmojiCategories(getContext());
        if (categories != null) {
            for (EmojiCategoryModel category : categories) {
                if (category == null || category.data == null) {
                    continue;
                }
                for (EmojiModel emoji : category.data) {
                    // Entries without an alias are dropped, since the alias is the text a tap
                    // inserts. Example: with total false, an entry of type 1 is skipped and one of
                    // type 0 is kept.
                    if (emoji != null && emoji.alias != null && (total || emoji.type == 0)) {
                        emojis.add(emoji);
                    }
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void showExpressions(boolean show) {
        gridView.setVisibility(show ? VISIBLE : GONE);
        if (listener != null) {
            // The listener gets the opposite of the grid's visibility: opening the grid passes
            // false, closing it passes true.
            listener.onSlide(!show);
        }
    }

    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return emojis.size();
        }

        @Override
        public EmojiModel getItem(int position) {
            return emojis.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the cell view the grid hands back, but size and image are set again every
            // time because the position may differ.
            ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(getContext());
            int size = (int) (32 * getResources().getDisplayMetrics().density);
            imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
            // Decodes the image file synchronously on every bind; createFromPath returns null when
            // the file cannot be read, which leaves the cell empty.
            Drawable drawable = Drawable.createFromPath(getItem(position).filename);
            imageView.setImageDrawable(drawable);
            return imageView;
        }
    };
}
