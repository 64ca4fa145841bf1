/*
 * Turns the emoji rows cached by EmojiManager into two alias-to-file maps, built lazily on first
 * use and kept by a single shared instance. load sorts each entry by type into the emoji map or
 * the sticker map. setEmojiText spans each alias occurrence in a text with an image, and
 * getStickerPath looks a whole message up in the sticker map. reload clears both this cache and
 * EmojiManager's, so the next call reads the provider again.
 */
package com.quaderel.news.util;

import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.TextView;

import com.quaderel.news.BaseApplication;
import com.quaderel.news.model.EmojiCategoryModel;
import com.quaderel.news.model.EmojiModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows the stored emojis: their aliases inside a text become images (packages of type 0), and a
 * message that is exactly the alias of a sticker (other packages) is shown as that sticker.
 */
public class EmojiDelegate {

    private static final EmojiDelegate INSTANCE = new EmojiDelegate();

    /**
     * Alias to file path. Both are null until load runs and again after reload, and they are
     * always replaced together.
     */
    private Map<String, String> emojis;
    private Map<String, String> stickers;

    public static EmojiDelegate getInstance() {
        return INSTANCE;
    }

    /**
     * Drops what was read, so the next use reads the stored emojis again.
     */
    public synchronized void reload() {
        EmojiManager.release();
        emojis = null;
        stickers = null;
    }

    private synchronized void load() {
        // A non-null emoji map marks both maps as built, so the provider is read once per reload.
        if (emojis != null) {
            return;
        }
        emojis = new HashMap<>();
        stickers = new HashMap<>();
        List<EmojiCategoryModel> categories = EmojiManager.getEmojiCategories(BaseApplication.getInstance());
        if (categories == null) {
            return;
        }
        for (EmojiCategoryModel category : categories) {
            if (category == null || category.data == null) {
                continue;
            }
            for (EmojiModel emoji : category.data) {
                // Rows lacking an alias or a file are skipped, and a repeated alias keeps the file
                // of the last row read.
                if (emoji != null && !TextUtils.isEmpty(emoji.alias) && !TextUtils.isEmpty(emoji.filename)) {
                    (emoji.type == 0 ? emojis : stickers).put(emoji.alias, emoji.filename);
                }
            }
        }
    }

    /**
     * Shows the text with its emoji aliases drawn as images of the text's size.
     */
    public void setEmojiText(TextView textView, SpannableStringBuilder text) {
        Map<String, String> emojis;
        // The reference is copied under the lock; reload only swaps the fields to null, so the map
        // being walked here stays intact.
        synchronized (this) {
            load();
            emojis = this.emojis;
        }
        // Offsets come from this snapshot, and spans do not change the characters, so the offsets
        // stay valid in text.
        String plain = text.toString();
        // Images are square at 1.2 times the text size; for example, 40 px text gives 48 px.
        int size = (int) (textView.getTextSize() * 1.2f);
        for (Map.Entry<String, String> emoji : emojis.entrySet()) {
            int start = plain.indexOf(emoji.getKey());
            while (start >= 0) {
                // A fresh drawable per occurrence carries its own bounds. If the file cannot be
                // decoded, the remaining occurrences of that alias stay plain text.
                Drawable drawable = Drawable.createFromPath(emoji.getValue());
                if (drawable == null) {
                    break;
                }
                drawable.setBounds(0, 0, size, size);
                int end = start + emoji.getKey().length();
                text.setSpan(new CenteredImageSpan(drawable), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The search resumes after this match, so occurrences of one alias never overlap.
                start = plain.indexOf(emoji.getKey(), end);
            }
        }
        textView.setText(text);
    }

    /**
     * File of the sticker whose alias the content is, else null.
     */
    public String getStickerPath(String content) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        synchronized (this) {
            load();
            // Surrounding whitespace is ignored, but the rest must equal a sticker alias exactly.
            return stickers.get(content.trim());
        }
    }
}
