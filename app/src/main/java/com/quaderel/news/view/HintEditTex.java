/*
 * An EditText whose hint is drawn at the size given by the hintTextSize XML attribute, falling
 * back to the field's text size. The size is applied once, at construction, by wrapping the
 * existing hint in an absolute size span. A view created without attributes keeps its hint
 * unchanged. A later setHint call replaces the sized hint with plain text.
 */
package com.quaderel.news.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.widget.EditText;

import com.quaderel.news.businessbase.R;

public class HintEditTex extends EditText {

    public HintEditTex(Context context) {
        super(context);
        init(null);
    }

    public HintEditTex(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public HintEditTex(Context context, AttributeSet attrs, int
            defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs,
                    R.styleable.HintEditTex);

            float defaultTextSize = getTextSize();

            // getDimension returns pixels. The cast below truncates, so 14.7 px becomes 14.
            float hintTextSize = a.getDimension(R.styleable.HintEditTex_hintTextSize, defaultTextSize);

            // An empty or null hint becomes an empty string, so the span covers zero characters.
            SpannableString ss = new SpannableString(TextUtils.isEmpty(getHint())?"":getHint());
            // The false argument means the size is read as pixels, not dip.
            AbsoluteSizeSpan ass = new AbsoluteSizeSpan((int)hintTextSize, false);
            ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            setHint(new SpannedString(ss));
            a.recycle();
        }
    }

}
