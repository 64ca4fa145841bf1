/*
 * A TextView whose setters pass strings through LocaleUtils.localizeNumbers, or format them with
 * the current locale, before display. setText() and addText return this, so text can be cleared
 * and then built piece by piece.
 */
package com.quaderel.news.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.quaderel.news.util.LocaleUtils;

public class LocaleTextView extends AppCompatTextView {
    public LocaleTextView(Context context) {
        super(context);
    }

    public LocaleTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LocaleTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public LocaleTextView setText() {
        super.setText("");
        return this;
    }

    public void setText(String text) {
        // Null or empty input clears the text instead of being localized.
        if (TextUtils.isEmpty(text)) {
            super.setText("");
        } else {
            super.setText(LocaleUtils.localizeNumbers(text));
        }
    }

    public void setText(String format, int value) {
        super.setText(String.format(LocaleUtils.getCurrentLocale(), format, value));
    }

    /**
     * Appends localized text to what is already shown, while null leaves it unchanged; for
     * example, setText().addText(a).addText(b) shows a followed by b.
     */
    public LocaleTextView addText(String text) {
        if (text == null) {
            return this;
        } else {
            text = LocaleUtils.localizeNumbers(text);
            super.setText(getText() + text);
        }
        return this;
    }
}
