/*
 * Turns comment, reply and chat strings into styled, clickable TextView text. Each entry point
 * turns line breaks into <br> markup, parses it with Html.fromHtml and sets a movement method.
 * Linkify then marks either protocol URLs, matched by the regex built in the static block, or
 * @mentions as URLSpans. The text is copied into a SpannableStringBuilder and those URLSpans are
 * swapped for LinkSpan, color or no-op spans. Tapping a LinkSpan goes to DefaultLinkClickListener,
 * which routes http(s) links to a web intent and everything else to SchemeDispatcher. The foldable
 * and reply variants also cut long text to a character limit and append an open/close label and
 * extra strings, placing caller-supplied spans by counting back from the end of the rendered text;
 * reply variants can add a username icon later through an async load guarded by a view tag.
 */
package com.quaderel.news.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.CharacterStyle;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.text.util.Linkify;
import android.view.View;
import android.widget.TextView;

import com.quaderel.news.BaseApplication;
import com.quaderel.news.businessbase.R;
import com.quaderel.news.imageloader.util.ImageLoader2;
import com.quaderel.news.managers.SchemeDispatcher;
import com.quaderel.news.model.MessageModel;
import com.quaderel.news.view.TextViewFixTouchConsume;
import com.quaderel.news.view.chat.IChatViewListener;
import com.alnodor.news.core.scheme.EncodedWebScheme;
import com.alnodor.news.core.scheme.PersonalInfoScheme;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Desc: 解析评论里的HTML
 */
public class HtmlTextUtils {

    // 用于识别链接的域名后缀
    private static final String[] DOMAIN_SUFFIXES = {
            "top",
            "com.cn",
            "com",
            "net",
            "org",
            "edu",
            "gov",
            "int",
            "mil",
            "cn",
            "tel",
            "biz",
            "cc",
            "tv",
            "info",
            "name",
            "hk",
            "mobi",
            "asia",
            "cd",
            "travel",
            "pro",
            "museum",
            "coop",
            "aero",
            "ad",
            "ae",
            "af",
            "ag",
            "ai",
            "al",
            "am",
            "an",
            "ao",
            "aq",
            "ar",
            "as",
            "at",
            "au",
            "aw",
            "az",
            "ba",
            "bb",
            "bd",
            "be",
            "bf",
            "bg",
            "bh",
            "bi",
            "bj",
            "bm",
            "bn",
            "bo",
            "br",
            "bs",
            "bt",
            "bv",
            "bw",
            "by",
            "bz",
            "ca",
            "cc",
            "cf",
            "cg",
            "ch",
            "ci",
            "ck",
            "cl",
            "cm",
            "cn",
            "co",
            "cq",
            "cr",
            "cu",
            "cv",
            "cx",
            "cy",
            "cz",
            "de",
            "dj",
            "dk",
            "dm",
            "do",
            "dz",
            "ec",
            "ee",
            "eg",
            "eh",
            "es",
            "et",
            "ev",
            "fi",
            "fj",
            "fk",
            "fm",
            "fo",
            "fr",
            "ga",
            "gb",
            "gd",
            "ge",
            "gf",
            "gh",
            "gi",
            "gl",
            "gm",
            "gn",
            "gp",
            "gr",
            "gt",
            "gu",
            "gw",
            "gy",
            "hk",
            "hm",
            "hn",
            "hr",
            "ht",
            "hu",
            "id",
            "ie",
            "il",
            "in",
            "io",
            "iq",
            "ir",
            "is",
            "it",
            "jm",
            "jo",
            "jp",
            "ke",
            "kg",
            "kh",
            "ki",
            "km",
            "kn",
            "kp",
            "kr",
            "kw",
            "ky",
            "kz",
            "la",
            "lb",
            "lc",
            "li",
            "lk",
            "lr",
            "ls",
            "lt",
            "lu",
            "lv",
            "ly",
            "ma",
            "mc",
            "md",
            "mg",
            "mh",
            "ml",
            "mm",
            "mn",
            "mo",
            "mp",
            "mq",
            "mr",
            "ms",
            "mt",
            "mv",
            "mw",
            "mx",
            "my",
            "mz",
            "na",
            "nc",
            "ne",
            "nf",
            "ng",
            "ni",
            "nl",
            "no",
            "np",
            "nr",
            "nt",
            "nu",
            "nz",
            "om",
            "qa",
            "pa",
            "pe",
            "pf",
            "pg",
            "ph",
            "pk",
            "pl",
            "pm",
            "pn",
            "pr",
            "pt",
            "pw",
            "py",
            "re",
            "ro",
            "ru",
            "rw",
            "sa",
            "sb",
            "sc",
            "sd",
            "se",
            "sg",
            "sh",
            "si",
            "sj",
            "sk",
            "sl",
            "sm",
            "sn",
            "so",
            "sr",
            "st",
            "su",
            "sy",
            "sz",
            "tc",
            "td",
            "tf",
            "tg",
            "th",
            "tj",
            "tk",
            "tm",
            "tn",
            "to",
            "tp",
            "tr",
            "tt",
            "tv",
            "tw",
            "tz",
            "ua",
            "ug",
            "uk",
            "us",
            "uy",
            "va",
            "vc",
            "ve",
            "vg",
            "vn",
            "vu",
            "wf",
            "ws",
            "ye",
            "yu",
            "za",
            "zm",
            "zr",
            "zw"
    };

    // 域名识别拼装后的正则表达式
    private static String URL_REGEX;

    // 初始化域名识别正则表达式
    static {
        // Builds the suffix alternation in array order, so {"top","com"} would give "(top|com)".
        // Regex alternatives are tried left to right, which is why "com.cn" is listed before
        // "com": the longer suffix gets the first try. Repeated entries only add redundant
        // branches.
        StringBuilder sb = new StringBuilder();
        sb.append("(");
        for (int i = 0; i < DOMAIN_SUFFIXES.length; i++) {
            sb.append(DOMAIN_SUFFIXES[i]);
            sb.append("|");
        }
        // Removes the trailing "|" left by the loop; the array is never empty, so there is always
        // one to remove.
        sb.deleteCharAt(sb.length() - 1);
        sb.append(")");

        URL_REGEX = "((https?|s?ftp|irc[6s]?|git|afp|telnet|smb)://)"
                + "((\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3})|((www\\.|[a-zA-Z\\.\\-]+\\.)?[a-zA-Z0-9\\-]+\\."
                + sb.toString()
                + "(:[0-9]{1,5})?))"
                + "((/[a-zA-Z0-9\\./,;\\?'\\+&%\\$#=~_\\-]*)|([^\\u4e00-\\u9fa5\\s0-9a-zA-Z\\./,;\\?'\\+&%\\$#=~_\\-]*))";
    }

    /**
     * set html text with link clickable
     *
     * @param textView content textView
     * @param text     source data
     */
    public static void setHtmlText(TextView textView, String text) {
        // Line endings become single <br> tags first, because Html.fromHtml treats raw newlines as
        // plain whitespace and would merge the lines.
        textView.setText(Html.fromHtml(joinLinesWithBreaks(text)));

        // Setting a movement method makes TextView store its current text as a Spannable. The
        // instanceof check below relies on that, and so does Linkify adding spans in place.
        textView.setMovementMethod(TextViewFixTouchConsume.LocalLinkMovementMethod.getInstance());

        // 将 URLSpan 替换为 LinkSpan
        CharSequence label = textView.getText();
        // If the text is not Spannable, nothing below runs and the view keeps the plain HTML
        // rendering without custom links.
        if (label instanceof Spannable) {
            int end = label.length();
            Linkify.addLinks(textView, Pattern.compile(URL_REGEX, Pattern.CASE_INSENSITIVE),
                    "quaderel:///url/");
            Spannable textSp = (Spannable) textView.getText();
            // end was read before Linkify ran; adding spans does not change the length, so this
            // range still covers the whole text and returns both HTML anchors and the new Linkify
            // spans.
            URLSpan span[] = textSp.getSpans(0, end, URLSpan.class);

            // The copy holds the same characters, so offsets read from textSp stay valid in style.
            // clearSpans then drops every copied span, including bold or color from the HTML, and
            // only the LinkSpans added below remain.
            SpannableStringBuilder style = new SpannableStringBuilder(label);
            style.clearSpans();
            for (URLSpan urlSpan : span) {
                // No Context is passed in, so the application context is used.
                // DefaultLinkClickListener adds FLAG_ACTIVITY_NEW_TASK for web links, which a
                // non-Activity context needs to start an activity.
                LinkSpan mySpan = new LinkSpan(BaseApplication.getInstance(),
                        new DefaultLinkClickListener(), urlSpan.getURL());
                // EXCLUSIVE_INCLUSIVE lets the span grow when text is inserted right after its
                // end, but not before its start.
                style.setSpan(mySpan, textSp.getSpanStart(urlSpan),
                        textSp.getSpanEnd(urlSpan),
                        Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            // Replaces the Linkify-marked text, so the shown links are exactly the ranges
            // re-created as LinkSpans.
            textView.setText(style);
        }
    }

    /**
     * Renders HTML with single line breaks and re-creates only the anchors already present in the
     * HTML, as ResetMovementSpans. No Linkify pass runs, so plain URLs in the text stay unlinked,
     * and tapping an anchor opens nothing. Null or empty text leaves whatever the view showed
     * before.
     */
    public static void setHtmlWithUrlLinksIfNotEmpty(TextView textView, String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }

        // Same preparation as setHtmlText(TextView, String): single <br> breaks, then a movement
        // method so the stored text becomes Spannable.
        textView.setText(Html.fromHtml(joinLinesWithBreaks(text)));

        textView.setMovementMethod(TextViewFixTouchConsume.LocalLinkMovementMethod.getInstance());

        // 将 URLSpan 替换为 ResetMovementSpan
        CharSequence label = textView.getText();
        if (label instanceof Spannable) {
            int end = label.length();
            Spannable textSp = (Spannable) textView.getText();
            URLSpan span[] = textSp.getSpans(0, end, URLSpan.class);

            // The copy keeps the characters but clearSpans strips all HTML styling. Each anchor
            // range then gets its own new ResetMovementSpan, taking its start and end from the
            // original spans.
            SpannableStringBuilder style = new SpannableStringBuilder(label);
            style.clearSpans();
            for (URLSpan urlSpan : span) {
                ResetMovementSpan mySpan = new ResetMovementSpan();
                style.setSpan(mySpan, textSp.getSpanStart(urlSpan),
                        textSp.getSpanEnd(urlSpan),
                        Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            // The styled builder is handed to EmojiDelegate rather than set on the view directly.
            EmojiDelegate.getInstance().setEmojiText(textView, style);
        }
    }

    /**
     * ClickableSpan whose click only re-applies LocalLinkMovementMethod to the tapped view. The
     * text keeps reacting to touches, but no link is followed. The view must be a TextView for the
     * cast, and the instrumentation enter/exit calls bracket the handler.
     */
    @NBSInstrumented
    static class ResetMovementSpan extends ClickableSpan {
        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            ((TextView) v).setMovementMethod(
                    TextViewFixTouchConsume.LocalLinkMovementMethod.getInstance());
            NBSActionInstrumentation.onClickEventExit();
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // super applies the ClickableSpan link color and underline; only the underline is then
            // switched off, so anchors keep the link color.
            ds.setUnderlineText(false);
        }
    }

    /**
     * set html text with link for user mentions clickable
     *
     * @param context    context
     * @param textView   comment content textView
     * @param mentionStr source data
     */
    public static void setHtmlText(final Context context, TextView textView,
                                               String mentionStr) {
        // Null or empty input returns at once, leaving the view's earlier content in place.
        if (TextUtils.isEmpty(mentionStr)) {
            return;
        }

        // joinLinesWithDoubleBreaks joins non-empty lines with two <br> tags, so every line break
        // shows as a blank line.
        textView.setText(Html.fromHtml(joinLinesWithDoubleBreaks(mentionStr)));

        textView.setMovementMethod(TextViewFixTouchConsume.LocalLinkMovementMethod.getInstance());
        // 将所有link 类型的URL 标记出来
        CharSequence label = textView.getText();
        if (label instanceof Spannable) {
            int end = label.length();
            // Matches "@" followed by one or more CJK ideographs, ASCII letters, digits, '-', ','
            // or '_'. For example, "@bob_1, hi" matches "@bob_1," because the comma is allowed,
            // and the match stops at the space.
            Pattern pattern =
                    Pattern.compile("@([\\u4e00-\\u9fa5]|[a-zA-Z]|[0-9]|[-,_])+",
                            Pattern.CASE_INSENSITIVE);
            // Each mention becomes a URLSpan whose URL is the user scheme prefix followed by the
            // matched text, "@" included.
            Linkify.addLinks(textView, pattern, "quaderel:///user/");
            Spannable textSp = (Spannable) textView.getText();
            URLSpan span[] = textSp.getSpans(0, end, URLSpan.class);

            // 清除span 的颜色等样式
            SpannableStringBuilder style = new SpannableStringBuilder(label);
            // Clearing removes the Linkify URLSpans and HTML styles from the copy, so only the
            // LinkSpans added below act on the mention ranges.
            style.clearSpans();
            for (URLSpan urlSpan : span) {
                // The caller's context is used here, unlike the application context in the
                // single-argument setHtmlText.
                LinkSpan mySpan = new LinkSpan(context,
                        new DefaultLinkClickListener(), urlSpan.getURL());
                style.setSpan(mySpan, textSp.getSpanStart(urlSpan),
                        textSp.getSpanEnd(urlSpan),
                        Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

            }
            // The final builder goes to EmojiDelegate, which sets it on the view.
            EmojiDelegate.getInstance().setEmojiText(textView, style);
        }
    }


    /**
     * set html and text with chat message
     *
     * @param context     context
     * @param listener    listener
     * @param textView    message text view
     * @param messageData message
     * @param content     chat message content
     * @param is_me       me or other header chat
     */
    public static void linkifyWithContext(final Context context, final IChatViewListener listener, TextView textView,
                                          final MessageModel messageData, String content, final boolean is_me) {
        // Empty content returns early. messageData and its userName must be non-null, and the
        // rendered text must be at least userName.length() characters long, or the head span below
        // throws IndexOutOfBoundsException.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        // Uses double breaks, so each line break in the chat content shows as a blank line.
        textView.setText(Html.fromHtml(joinLinesWithDoubleBreaks(content)));

        textView.setMovementMethod(TextViewFixTouchConsume.LocalLinkMovementMethod.getInstance());
        // 将所有link 类型的URL 标记出来
        CharSequence label = textView.getText();
        if (label instanceof Spannable) {
            int end = label.length();
            Pattern pattern =
                    Pattern.compile("@([\\u4e00-\\u9fa5]|[a-zA-Z]|[0-9]|[-,_])+",
                            Pattern.CASE_INSENSITIVE);
            Linkify.addLinks(textView, pattern, "quaderel:///user/");
            Spannable textSp = (Spannable) textView.getText();
            URLSpan span[] = textSp.getSpans(0, end, URLSpan.class);

            // Spans are not cleared here, so the HTML styling and the Linkify URLSpans stay on the
            // copy, next to the LinkSpan and color span added for each mention.
            SpannableStringBuilder style = new SpannableStringBuilder(label);
            for (URLSpan urlSpan : span) {
                LinkSpan mySpan = new LinkSpan(context,
                        new DefaultLinkClickListener(), urlSpan.getURL());
                style.setSpan(mySpan, textSp.getSpanStart(urlSpan),
                        textSp.getSpanEnd(urlSpan),
                        Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

                // This anonymous CharacterStyle only sets a fixed text color over the mention
                // range; it adds no click handling.
                style.setSpan(new CharacterStyle() {
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        //设置文字颜色
                        ds.setColor(0xff4782C4);
                    }
                }, textSp.getSpanStart(urlSpan),
                        textSp.getSpanEnd(urlSpan), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

            }
            // The first userName.length() characters are treated as the sender name: tapping them
            // calls listener.onHeadClicked with the message. That range covers the name only when
            // the content begins with it.
            style.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    NBSActionInstrumentation.onClickEventEnter(widget, this);
                    listener.onHeadClicked(widget, messageData);
                    NBSActionInstrumentation.onClickEventExit();
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    // One of two fixed colors is chosen by is_me, and the underline that
                    // ClickableSpan would draw is removed.
                    ds.setColor(is_me ? 0xff16B13A : 0xff468CCF);
                    ds.setUnderlineText(false);
                }
            }, 0, messageData.userName.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            textView.setText(style);

            textView.setText(style);
            // The same builder is passed to EmojiDelegate after being set on the view.
            EmojiDelegate.getInstance().setEmojiText(textView, style);
        }
    }

    /**
     * set html text with link for user mentions clickable
     *
     * @param context    context
     * @param textView   comment content textView
     * @param mentionStr source data
     */
    public static void setFormattedText(final Context context, TextView textView,
                                                       String mentionStr) {
        // Null or empty input returns early without touching the view.
        if (TextUtils.isEmpty(mentionStr)) {
            return;
        }

        // Double-break rendering, the same as the mention variant of setHtmlText.
        textView.setText(Html.fromHtml(joinLinesWithDoubleBreaks(mentionStr)));
        textView.setMovementMethod(TextViewFixTouchConsume.LocalLinkMovementMethod.getInstance());
        CharSequence label = textView.getText();
        if (label instanceof Spannable) {
            int end = label.length();
            // Uses the same @mention pattern as the other comment methods, so the same matching
            // examples apply.
            Pattern pattern = Pattern.compile("@([\\u4e00-\\u9fa5]|[a-zA-Z]|[0-9]|[-,_])+", Pattern.CASE_INSENSITIVE);
            Linkify.addLinks(textView, pattern, "quaderel:///user/");

            Spannable textSp = (Spannable) textView.getText();
            URLSpan span[] = textSp.getSpans(0, end, URLSpan.class);
            // No clearSpans here: HTML styling and the Linkify URLSpans remain on the copy, and
            // each mention gets a LinkSpan on top.
            SpannableStringBuilder style = new SpannableStringBuilder(label);

            for (URLSpan urlSpan : span) {
                LinkSpan mySpan = new LinkSpan(context,
                        new DefaultLinkClickListener(), urlSpan.getURL());
                style.setSpan(
                        mySpan,
                        textSp.getSpanStart(urlSpan),
                        textSp.getSpanEnd(urlSpan),
                        Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            // The text is set on the view first and then handed to EmojiDelegate.
            textView.setText(style);
            EmojiDelegate.getInstance().setEmojiText(textView, style);
        }
    }

    /**
     * 识别文本中的链接，并让消息开头的用户名可点击
     *
     * @param view       view
     * @param listener   chat view listener
     * @param new_msg    数据对象
     * @param content    source data
     * @param linkCustom self define link
     * @param is_me      me or other header chat
     */
    public static void linkifyWithScheme(TextView view,
                                           final IChatViewListener listener, final MessageModel new_msg,
                                           String content, String linkCustom, final boolean is_me) {
        // There is no empty check: null or blank content becomes "" through joinLinesWithBreaks.
        // The head span below still needs the rendered text to be at least
        // new_msg.userName.length() long.
        view.setText(Html.fromHtml(joinLinesWithBreaks(content)));
        view.setMovementMethod(TextViewFixTouchConsume.LocalLinkMovementMethod.getInstance());
        CharSequence label = view.getText();
        if (label instanceof Spannable) {
            int end = label.length();
            // linkCustom is the prefix Linkify puts in front of every URL match. It decides
            // whether a tap reaches the http branch or the SchemeDispatcher branch of
            // DefaultLinkClickListener.
            Linkify.addLinks(view, Pattern.compile(URL_REGEX, Pattern.CASE_INSENSITIVE),
                    linkCustom);
            // spans and label refer to the view's current text, so offsets taken from spans match
            // the copy made from label.
            Spannable spans = (Spannable) view.getText();
            URLSpan spanUrls[] = spans.getSpans(0, end, URLSpan.class);

            SpannableStringBuilder style = new SpannableStringBuilder(label);
            for (URLSpan span : spanUrls) {
                LinkSpan mySpan = new LinkSpan(BaseApplication.getInstance(),
                        new DefaultLinkClickListener(), span.getURL());
                style.setSpan(
                        mySpan,
                        spans.getSpanStart(span),
                        spans.getSpanEnd(span),
                        Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                // The extra fixed-color span is added only when a custom scheme was supplied. With
                // an empty linkCustom, only the LinkSpan and the copied spans decide how the URL
                // looks.
                if (!TextUtils.isEmpty(linkCustom)) {
                    style.setSpan(new CharacterStyle() {
                        @Override
                        public void updateDrawState(TextPaint ds) {
                            //设置文字颜色
                            ds.setColor(0xff4782C4);
                        }
                    }, spans.getSpanStart(span),
                            spans.getSpanEnd(span), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                }
            }
            // Same sender-name span as linkifyWithContext: tapping the first userName.length()
            // characters calls onHeadClicked, and is_me picks the color.
            style.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    NBSActionInstrumentation.onClickEventEnter(widget, this);
                    listener.onHeadClicked(widget, new_msg);
                    NBSActionInstrumentation.onClickEventExit();
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(is_me ? 0xff16B13A : 0xff468CCF);
                    ds.setUnderlineText(false);
                }
            }, 0, new_msg.userName.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            view.setText(style);
            // The builder is set on the view and then passed to EmojiDelegate.
            EmojiDelegate.getInstance().setEmojiText(view, style);
        }
    }

    /**
     * Turns line breaks into HTML: every \r and \n becomes <br>, the text is split on <br>, empty
     * pieces are dropped, and the rest are joined with <br><br>. For example, "a\r\n\nb" becomes
     * "a<br><br><br>b", splits to ["a","","","b"], and returns "a<br><br>b". Existing lowercase
     * <br> tags count as breaks too.
     */
    public static String joinLinesWithDoubleBreaks(String s) {
        try {
            // Null or empty input, and non-empty input made only of characters that trim()
            // removes, return "".
            if (TextUtils.isEmpty(s) || (TextUtils.isEmpty(s.trim()) && s.length() > 0)) {
                return "";
            }

            // String.split drops trailing empty strings, so "a\n" becomes "a<br>", splits to
            // ["a"], and the original "a\n" is returned unchanged by the length check.
            String[] lines = s.replaceAll("\r", "<br>").replaceAll("\n", "<br>").split("<br>");
            if (lines.length < 2) {
                return s;
            }

            // Empty pieces come from consecutive breaks such as "\r\n" or a leading break.
            // Dropping them means any run of breaks collapses into one separator.
            List<String> noemptyLines = new ArrayList<>(lines.length);
            for (String line : lines) {
                if (!line.isEmpty()) {
                    noemptyLines.add(line);
                }
            }

            StringBuilder sb = new StringBuilder();
            // Every kept line except the last gets the separator, so none is left at the end. The
            // list is never empty here, because whenever two or more pieces survive the split, the
            // last one is non-empty.
            for (int i = 0; i < noemptyLines.size() - 1; i++) {
                sb.append(noemptyLines.get(i) + "<br><br>");
            }
            sb.append(noemptyLines.get(noemptyLines.size() - 1));
            return sb.toString();
        } catch (Exception e) {
            return s;
        }
    }

    /**
     * Same line handling as joinLinesWithDoubleBreaks, but the non-empty lines are joined with a
     * single <br>, so "a\n\nb" becomes "a<br>b". Blank input gives "", single-piece input is
     * returned unchanged, and on an exception the stack trace is printed and s is returned.
     */
    public static String joinLinesWithBreaks(String s) {
        try {
            if (TextUtils.isEmpty(s) || (TextUtils.isEmpty(s.trim()) && s.length() > 0)) {
                return "";
            }

            // The \r and \n replacement and the trailing-empty behavior of split work exactly as
            // in joinLinesWithDoubleBreaks.
            String[] lines = s.replaceAll("\r", "<br>").replaceAll("\n", "<br>").split("<br>");
            if (lines.length < 2) {
                return s;
            }

            List<String> noemptyLines = new ArrayList<>(lines.length);
            for (String line : lines) {
                if (!line.isEmpty()) {
                    noemptyLines.add(line);
                }
            }

            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < noemptyLines.size() - 1; i++) {
                sb.append(noemptyLines.get(i) + "<br>");
            }
            sb.append(noemptyLines.get(noemptyLines.size() - 1));

            return sb.toString();
        } catch (Exception e) {
            // Prints the stack trace and returns the input unchanged, so the caller still renders
            // something.
            e.printStackTrace();
            return s;
        }
    }

    /**
     * Routes a tapped link by its URI. http and https URLs open through an EncodedWebScheme
     * intent. Anything else, including links Linkify prefixed with a custom scheme, is converted
     * by CommonUtils.convertScheme and resolved by SchemeDispatcher.
     */
    public static class DefaultLinkClickListener implements LinkSpan.OnLinkClickListener {

        @Override
        public void onLinkClick(Context context, View widget, String linkUri) {
            // Null or empty URIs are ignored.
            if (TextUtils.isEmpty(linkUri)) {
                return;
            }

            if (linkUri.startsWith("http://") || linkUri.startsWith("https://")) {
                Intent intent = new EncodedWebScheme.EncodedWebSchemeBuilder().setUrl(linkUri).build().
                        toIntent(context);
                // NEW_TASK is needed because context may be the application context, as in
                // setHtmlText(TextView, String), and starting an activity from a non-Activity
                // context requires this flag.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else {
                // This branch uses the widget's own context, not the passed one, both to build the
                // intent and to start it.
                Intent intent = SchemeDispatcher
                        .dealScheme(widget.getContext(), CommonUtils.convertScheme(linkUri), "", true);
                // A null intent means the dispatcher produced nothing for this URI, so nothing
                // starts. A missing target activity is only logged.
                if (intent != null) {
                    try {
                        widget.getContext().startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }

        }
    }

    /**
     * set comment content with collapsible option
     *
     * @param context          context
     * @param tvContent        comment textView
     * @param strContent       source data
     * @param tvLine           max characters shown when collapsed
     * @param mSpan_collapsing span for click
     * @param collapseStatus   open/close status
     */
    public static void setFoldableText(final Context context, TextView tvContent, String strContent,
                                          int tvLine, ClickableSpan mSpan_collapsing, int collapseStatus) {
        // Empty content returns early. tvLine counts characters of the raw string before HTML
        // parsing, so markup characters count toward the limit.
        if (TextUtils.isEmpty(strContent)) {
            return;
        }

        String strIndent = "";
        StringBuffer sb_content = new StringBuffer();
        // Worked example: with 150 characters and tvLine 100, status 0 shows the first 100
        // characters, "..." and the R.string.open label. Any other status shows all 150 followed
        // by the R.string.close label. Content of tvLine characters or fewer gets no label, and
        // strIndent stays empty.
        if (strContent.length() > tvLine) {
            if (collapseStatus == 0) {
                // collapseStatus 0 means folded; every other value is treated as unfolded.
                strIndent = context.getString(R.string.open);
                sb_content.append(strContent.substring(0, tvLine));
                sb_content.append("...");
            } else {
                strIndent = context.getString(R.string.close);
                sb_content.append(strContent);
            }
            sb_content.append(strIndent);
        } else {
            sb_content.append(strContent);
        }

        // Only the label length is kept. The label is found later by counting back from the end of
        // the rendered text, since HTML parsing can change the length of the content before it,
        // while the label is always appended last.
        int last_line = strIndent.length();
        // Breaks are doubled after the label has been appended, so the whole composed string goes
        // through the same line handling.
        tvContent.setText(Html.fromHtml(joinLinesWithDoubleBreaks(sb_content.toString())));

        tvContent.setMovementMethod(TextViewFixTouchConsume.LocalLinkMovementMethod.getInstance());
        // 将所有link 类型的URL 标记出来
        CharSequence label = tvContent.getText();
        if (label instanceof Spannable) {
            int end = label.length();
            Pattern pattern = Pattern.compile("@([\\u4e00-\\u9fa5]|[a-zA-Z]|[0-9]|[-,_])+", Pattern.CASE_INSENSITIVE);
            Linkify.addLinks(tvContent, pattern, "quaderel:///user/");

            Spannable textSp = (Spannable) tvContent.getText();
            URLSpan span[] = textSp.getSpans(0, end, URLSpan.class);

            // 清除span 的颜色等样式
            SpannableStringBuilder style = new SpannableStringBuilder(label);
            // Clearing drops HTML styling and the Linkify URLSpans from the copy; mentions keep
            // only the LinkSpans added next.
            style.clearSpans();
            for (URLSpan urlSpan : span) {
                LinkSpan mySpan = new LinkSpan(context,
                        new DefaultLinkClickListener(), urlSpan.getURL());
                style.setSpan(mySpan, textSp.getSpanStart(urlSpan),
                        textSp.getSpanEnd(urlSpan),
                        Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

            }
            // The label exists only when the content exceeded tvLine, in either fold state, so the
            // click span is placed just in that case.
            if (strContent.length() > tvLine) {
                int spanStartPosition = textSp.length();
                // Example: a rendered length of 106 with a 2-character label puts mSpan_collapsing
                // on [104, 106). This works only if the label renders with its own character
                // count.
                style.setSpan(mSpan_collapsing, spanStartPosition - last_line, spanStartPosition,
                        Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                // This span switches off underlining for the label range. Unlike the click span it
                // uses INCLUSIVE_EXCLUSIVE, so it grows at its start rather than its end.
                style.setSpan(new UnderlineSpan() {
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setUnderlineText(false);
                    }
                }, spanStartPosition - last_line, spanStartPosition, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            // The composed builder is handed to EmojiDelegate rather than set directly.
            EmojiDelegate.getInstance().setEmojiText(tvContent, style);

        }
    }


    /**
     * set comment content with collapsible option
     *
     * @param context          context
     * @param tvContent        comment textView
     * @param strContent       source data
     * @param tvLine           max characters shown when collapsed
     * @param mSpan_collapsing span for click
     * @param collapseStatus   open/close status
     * @param strsOther        extra texts appended after the content
     * @param mSpansOther      spans for the extra texts
     */
    public static void setFoldableTextWithImages(
            final Context context, TextView tvContent,
            String strContent, int tvLine, ClickableSpan mSpan_collapsing,
            int collapseStatus, String[] strsOther, ClickableSpan[] mSpansOther) {

        // Only null returns early, so an empty string still renders the extra strings. strsOther
        // must be non-null, mSpansOther must have at least as many entries as strsOther, and each
        // extra string must keep its length through HTML parsing.
        if (strContent == null) {
            return;
        }

        String strIndent = "";
        StringBuffer sb_content = new StringBuffer();
        int otherStrLength = 0;
        // The extra strings go after the content (after "..." when it is cut) and before the
        // label. otherStrLength sums their lengths for the offset math below.
        if (strContent.length() > tvLine) {
            if (collapseStatus == 0) {
                strIndent = context.getString(R.string.open);
                sb_content.append(strContent.substring(0, tvLine));
                sb_content.append("...");
                // The same append-and-sum loop appears in all three branches, so otherStrLength is
                // always the total length of strsOther.
                for (int i = 0; i < strsOther.length; i++) {
                    sb_content.append(strsOther[i]);
                    otherStrLength += strsOther[i].length();
                }
            } else {
                strIndent = context.getString(R.string.close);
                sb_content.append(strContent);
                for (int i = 0; i < strsOther.length; i++) {
                    sb_content.append(strsOther[i]);
                    otherStrLength += strsOther[i].length();
                }
            }
            sb_content.append(strIndent);
        } else {
            sb_content.append(strContent);
            for (int i = 0; i < strsOther.length; i++) {
                sb_content.append(strsOther[i]);
                otherStrLength += strsOther[i].length();
            }
        }

        int last_line = strIndent.length();
        tvContent.setText(Html.fromHtml(joinLinesWithDoubleBreaks(sb_content.toString())));

        tvContent.setMovementMethod(TextViewFixTouchConsume.LocalLinkMovementMethod.getInstance());
        // 将所有link 类型的URL 标记出来
        CharSequence label = tvContent.getText();
        if (label instanceof Spannable) {
            int end = label.length();
            Pattern pattern = Pattern.compile("@([\\u4e00-\\u9fa5]|[a-zA-Z]|[0-9]|[-,_])+", Pattern.CASE_INSENSITIVE);
            Linkify.addLinks(tvContent, pattern, "quaderel:///user/");

            Spannable textSp = (Spannable) tvContent.getText();
            URLSpan span[] = textSp.getSpans(0, end, URLSpan.class);

            // 清除span 的颜色等样式
            SpannableStringBuilder style = new SpannableStringBuilder(label);
            style.clearSpans();
            for (URLSpan urlSpan : span) {
                LinkSpan mySpan = new LinkSpan(context,
                        new DefaultLinkClickListener(), urlSpan.getURL());
                style.setSpan(mySpan, textSp.getSpanStart(urlSpan),
                        textSp.getSpanEnd(urlSpan),
                        Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            // spanStartPosition becomes the label start when the content exceeded tvLine.
            // Otherwise it is the start of the first extra string, because there is no label.
            int spanStartPosition = textSp.length();
            if (strContent.length() > tvLine) {
                spanStartPosition = spanStartPosition - last_line;
            } else {
                spanStartPosition = spanStartPosition - otherStrLength;
            }

            // t is the total length of the extra strings before index j. Example: rendered length
            // 50, label length 2, extras "ab" and "cde" (total 5). In the long case
            // spanStartPosition is 48 and the spans land on [43,45) and [45,48). In the short case
            // the length is 45, spanStartPosition is 40, and the spans land on [40,42) and
            // [42,45).
            for (int j = 0; j < strsOther.length; j++) {
                int t = 0;
                for (int k = 0; k < j; k++) {
                    t += strsOther[k].length();
                }
                int sp;
                // In the long case the extras end where the label starts, so their block begins
                // otherStrLength before spanStartPosition.
                if (strContent.length() > tvLine) {
                    sp = spanStartPosition - otherStrLength + t;
                } else {
                    sp = spanStartPosition + t;
                }
                style.setSpan(mSpansOther[j], sp, sp + strsOther[j].length(),
                        Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            // The fold click span covers from the label start to the end of the text, and only
            // when a label was appended.
            if (strContent.length() > tvLine) {
                style.setSpan(mSpan_collapsing, spanStartPosition, textSp.length(),
                        Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }

            // In the long case this covers only the label. In the short case it covers all the
            // extra strings, because spanStartPosition then points at their start.
            style.setSpan(new UnderlineSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                }
            }, spanStartPosition, textSp.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            // The builder is handed to EmojiDelegate as in setFoldableText.
            EmojiDelegate.getInstance().setEmojiText(tvContent, style);

        }
    }

    /**
     * set Prefixed Collapsible Text
     *
     * @param context          context
     * @param tvContent        comment textView
     * @param strUsername      username need to set prefix
     * @param usernameColor    username color need to set prefix
     * @param empIcon          icon shown after the username
     * @param strOtherContent  other content
     * @param tvLine           max characters shown when collapsed
     * @param mSpan_collapsing span for click
     * @param collapseStatus   open/close status
     * @param strsOther        string array for other content link
     * @param mSpansOther      span array for other content link
     * @param mSpanContent     span for content
     */
    public static void setReplyTextWithImages(final Context context, TextView tvContent, String strUsername,
                                                  String usernameColor, String empIcon, String strOtherContent, int tvLine, ClickableSpan mSpan_collapsing,
                                                  int collapseStatus, String[] strsOther, ClickableSpan[] mSpansOther, ClickableSpan mSpanContent) {
        // Only null content returns early. A non-empty username becomes a prefix of the name plus
        // ": ", or the name plus the R.string.double_space text plus ": " when an icon URL is
        // given.
        if (strOtherContent == null) {
            return;
        }
        // The prefix is joined to the content before the length test, so it counts toward tvLine:
        // with name "bob" and no icon, 5 of the tvLine characters go to "bob: ".
        if (!TextUtils.isEmpty(strUsername)) {
            strUsername = strUsername + (TextUtils.isEmpty(empIcon) ? ": " : context.getResources().getString(R.string.double_space) + ": ");
            strOtherContent = strUsername + strOtherContent;
        }
        String strIndent = "";
        StringBuffer sb_content = new StringBuffer();
        int otherStrLength = 0;
        // Fold handling and extra-string appending match setFoldableTextWithImages, applied to the
        // prefixed content.
        if (strOtherContent.length() > tvLine) {
            if (collapseStatus == 0) {
                strIndent = context.getString(R.string.open);
                sb_content.append(strOtherContent.substring(0, tvLine));
                sb_content.append("...");
                for (int i = 0; i < strsOther.length; i++) {
                    sb_content.append(strsOther[i]);
                    otherStrLength += strsOther[i].length();
                }
            } else {
                strIndent = context.getString(R.string.close);
                sb_content.append(strOtherContent);
                for (int i = 0; i < strsOther.length; i++) {
                    sb_content.append(strsOther[i]);
                    otherStrLength += strsOther[i].length();
                }
            }
            sb_content.append(strIndent);
        } else {
            sb_content.append(strOtherContent);
            for (int i = 0; i < strsOther.length; i++) {
                sb_content.append(strsOther[i]);
                otherStrLength += strsOther[i].length();
            }
        }

        int last_line = strIndent.length();
        tvContent.setText(Html.fromHtml(joinLinesWithDoubleBreaks(sb_content.toString())));

        // The reply variants use LinkMovementMethodWithoutBg instead of LocalLinkMovementMethod.
        tvContent.setMovementMethod(TextViewFixTouchConsume.LinkMovementMethodWithoutBg.getInstance());
        // 将所有link 类型的URL 标记出来
        CharSequence label = tvContent.getText();
        if (label instanceof Spannable) {
            int end = label.length();
            Pattern pattern = Pattern.compile("@([\\u4e00-\\u9fa5]|[a-zA-Z]|[0-9]|[-,_])+", Pattern.CASE_INSENSITIVE);
            Linkify.addLinks(tvContent, pattern, "quaderel:///user/");

            Spannable textSp = (Spannable) tvContent.getText();
            URLSpan span[] = textSp.getSpans(0, end, URLSpan.class);

            // 清除span 的颜色等样式
            SpannableStringBuilder style = new SpannableStringBuilder(label);
            // After clearing, mentions get only a fixed foreground color; no click handler is
            // attached to them in this method.
            style.clearSpans();
            for (URLSpan urlSpan : span) {
                ForegroundColorSpan mySpan = new ForegroundColorSpan(Color.parseColor("#ff16b13a"));
                style.setSpan(mySpan, textSp.getSpanStart(urlSpan),
                        textSp.getSpanEnd(urlSpan),
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

            }
            // The username spans are added only when a username was given; otherwise the content
            // starts at offset 0.
            if (!TextUtils.isEmpty(strUsername)) {
                // targetUsername drops the last 2 characters of the prefix, or 3 when an icon is
                // set, and is the name the click opens through PersonalInfoScheme.
                final String targetUsername = strUsername.substring(0, TextUtils.isEmpty(empIcon) ? strUsername.length() - 2 : strUsername.length() - 3);
                // The click span covers [0, prefix length - 1), which is everything except the
                // trailing space. The color span that follows covers [0, prefix length - 2). For
                // "bob: " that gives "bob:" for clicks and "bob" for color. Color.parseColor
                // throws IllegalArgumentException if usernameColor is not a color string it
                // accepts.
                style.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        Intent intent = new PersonalInfoScheme.Builder().setUsername(targetUsername).build().toIntent(context);
                        context.startActivity(intent);
                        NBSActionInstrumentation.onClickEventExit();
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setUnderlineText(false);
                    }
                }, 0, strUsername.length() - 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                //UI样式
                style.setSpan(new ForegroundColorSpan(Color.parseColor(usernameColor)), 0, strUsername.length() - 2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            // Uses the same end-relative offsets as setFoldableTextWithImages: label start when
            // long, start of the extra strings when short.
            int spanStartPosition = textSp.length();
            if (strOtherContent.length() > tvLine) {
                spanStartPosition = spanStartPosition - last_line;
            } else {
                spanStartPosition = spanStartPosition - otherStrLength;
            }

            // Places each extra span by the length of the extras before it, with the same numbers
            // as the worked example in setFoldableTextWithImages.
            for (int j = 0; j < strsOther.length; j++) {
                int t = 0;
                for (int k = 0; k < j; k++) {
                    t += strsOther[k].length();
                }
                int sp;
                if (strOtherContent.length() > tvLine) {
                    sp = spanStartPosition - otherStrLength + t;
                } else {
                    sp = spanStartPosition + t;
                }
                style.setSpan(mSpansOther[j], sp, sp + strsOther[j].length(),
                        Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            // The fold click span is added only when the prefixed content exceeded tvLine.
            if (strOtherContent.length() > tvLine) {
                style.setSpan(mSpan_collapsing, spanStartPosition, textSp.length(),
                        Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }

            style.setSpan(new UnderlineSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                }
            }, spanStartPosition, textSp.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            //设置评论正文的span
            int contentStart = TextUtils.isEmpty(strUsername) ? 0 : strUsername.length();
            // mSpanContent runs from the end of the username prefix to the start of the extra
            // strings, so a "..." added when cutting belongs to it. Example: prefix 5, rendered
            // length 30, extras 4 and label 2 give [5, 24).
            int contentEnd = textSp.length() - otherStrLength - last_line;
            // If that range is empty or inverted, for example with empty content, the span is set
            // with zero length at contentStart.
            if (contentEnd > contentStart) {
                style.setSpan(mSpanContent, contentStart, contentEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            } else {
                style.setSpan(mSpanContent, contentStart, contentStart, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }

            // The builder is stored as a tag on the view so the icon callback can tell whether the
            // view has since been given different text; the R.string.double_space id serves only
            // as the tag key.
            tvContent.setTag(R.string.double_space, style);
            // An icon is loaded only when both an icon URL and a username exist, because it is
            // placed inside the username prefix.
            if (!TextUtils.isEmpty(empIcon) && !TextUtils.isEmpty(strUsername)) {
                // newUserNmae is the prefix without its last 3 characters. The icon later replaces
                // the single character at index newUserNmae.length() - 1.
                final String newUserNmae = strUsername.substring(0, strUsername.length() - 3);
                ImageLoader2.getInstance().load(context, empIcon, new ImageLoader2.ImageLoadCallback() {
                    @Override
                    public void onSuccess(final Drawable drawable, boolean immed) {
                        super.onSuccess(drawable, immed);
                        // If the tag now holds a different builder, the view was rebound before
                        // the load finished, and this icon is dropped.
                        if (tvContent.getTag(R.string.double_space) != style) {
                            return;
                        }
                        // The bounds give a 16 by 15 dp icon shifted 2 dp to the right: left 2,
                        // top 0, right 18 and bottom 15, all converted from dp to pixels.
                        int left = CommonUtils.dpToPx(context, 2f);
                        int top = CommonUtils.dpToPx(context, 0f);
                        int right = left + CommonUtils.dpToPx(context, 16f);
                        int bottom = top + CommonUtils.dpToPx(context, 15f);
                        drawable.setBounds(left, top, right, bottom);
                        CenteredImageSpan centeredImageSpan = new CenteredImageSpan(drawable);
                        // The image span is exclusive at both ends, so it never extends over text
                        // inserted next to it.
                        style.setSpan(centeredImageSpan, newUserNmae.length() - 1, newUserNmae.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        EmojiDelegate.getInstance().setEmojiText(tvContent, style);
                    }
                });
            } else {
                // Without an icon the builder is handed over at once; with one it is handed over
                // only after a successful load.
                EmojiDelegate.getInstance().setEmojiText(tvContent, style);
            }
        }
    }

    /**
     * set Prefixed Link Text
     *
     * @param context          context
     * @param tvContent        comment textView
     * @param strUsername      username need to set prefix
     * @param usernameColor    username color need to set prefix
     * @param empIcon          icon shown after the username
     * @param strOtherContent  content text
     * @param tvLine           max characters shown when collapsed
     * @param mSpan_collapsing span for open/close click
     * @param collapseStatus   open/close status
     * @param mSpanContent     span for content
     */
    public static void setReplyText(final Context context, TextView tvContent, String strUsername,
                                           String usernameColor, String empIcon, String strOtherContent, int tvLine, ClickableSpan mSpan_collapsing,
                                           int collapseStatus, ClickableSpan mSpanContent) {
        // Unlike setReplyTextWithImages, empty content also returns early, and there are no extra
        // strings, so offsets depend only on the label.
        if (TextUtils.isEmpty(strOtherContent)) {
            return;
        }
        // Builds the same username prefix as setReplyTextWithImages, and it counts toward tvLine
        // the same way.
        if (!TextUtils.isEmpty(strUsername)) {
            strUsername = strUsername + (TextUtils.isEmpty(empIcon) ? ": " : context.getResources().getString(R.string.double_space) + ": ");
            strOtherContent = strUsername + strOtherContent;
        }
        String strIndent = "";
        StringBuffer sb_content = new StringBuffer();
        // Same fold rules as setFoldableText, applied to the prefixed content.
        if (strOtherContent.length() > tvLine) {
            if (collapseStatus == 0) {
                strIndent = context.getString(R.string.open);
                sb_content.append(strOtherContent.substring(0, tvLine));
                sb_content.append("...");
            } else {
                strIndent = context.getString(R.string.close);
                sb_content.append(strOtherContent);
            }
            sb_content.append(strIndent);
        } else {
            sb_content.append(strOtherContent);
        }

        int last_line = strIndent.length();
        tvContent.setText(Html.fromHtml(joinLinesWithDoubleBreaks(sb_content.toString())));

        // Uses LinkMovementMethodWithoutBg like the other reply variant.
        tvContent.setMovementMethod(TextViewFixTouchConsume.LinkMovementMethodWithoutBg.getInstance());
        // 将所有link 类型的URL 标记出来
        CharSequence label = tvContent.getText();
        if (label instanceof Spannable) {
            int end = label.length();
            Pattern pattern = Pattern.compile("@([\\u4e00-\\u9fa5]|[a-zA-Z]|[0-9]|[-,_])+", Pattern.CASE_INSENSITIVE);
            Linkify.addLinks(tvContent, pattern, "quaderel:///user/");

            Spannable textSp = (Spannable) tvContent.getText();
            URLSpan span[] = textSp.getSpans(0, end, URLSpan.class);

            // 清除span 的颜色等样式
            SpannableStringBuilder style = new SpannableStringBuilder(label);
            // Clearing leaves mentions with only the fixed color applied below; they are not
            // clickable.
            style.clearSpans();
            for (URLSpan urlSpan : span) {
                ForegroundColorSpan mySpan = new ForegroundColorSpan(Color.parseColor("#ff16b13a"));
                style.setSpan(mySpan, textSp.getSpanStart(urlSpan),
                        textSp.getSpanEnd(urlSpan),
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

            }
            // Same username click and color spans as setReplyTextWithImages, with the same offsets
            // and the same parseColor requirement.
            if (!TextUtils.isEmpty(strUsername)) {
                final String targetUsername = strUsername.substring(0, TextUtils.isEmpty(empIcon) ? strUsername.length() - 2 : strUsername.length() - 3);
                style.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        Intent intent = new PersonalInfoScheme.Builder().setUsername(targetUsername).build().toIntent(context);
                        context.startActivity(intent);
                        NBSActionInstrumentation.onClickEventExit();
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setUnderlineText(false);
                    }
                }, 0, strUsername.length() - 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                //UI样式
                style.setSpan(new ForegroundColorSpan(Color.parseColor(usernameColor)), 0, strUsername.length() - 2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            // Without a label, last_line is 0 and spanStartPosition is the end of the text, so
            // mSpanContent reaches the end. With a label, it stops where the label begins.
            int spanStartPosition = textSp.length();
            spanStartPosition = spanStartPosition - last_line;
            // The fold click span and the underline-off span are added only when a label was
            // appended.
            if (strOtherContent.length() > tvLine) {
                style.setSpan(mSpan_collapsing, spanStartPosition, textSp.length(),
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                style.setSpan(new UnderlineSpan() {
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setUnderlineText(false);
                    }
                }, spanStartPosition, textSp.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }

            //设置的正文的span
            style.setSpan(mSpanContent, TextUtils.isEmpty(strUsername) ? 0 : strUsername.length(), spanStartPosition, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

            // The same tag guard as setReplyTextWithImages lets a late icon load detect that the
            // view has been rebound.
            tvContent.setTag(R.string.double_space, style);
            // Icon placement, bounds and the staleness check match setReplyTextWithImages.
            if (!TextUtils.isEmpty(empIcon) && !TextUtils.isEmpty(strUsername)) {
                final String newUserNmae = strUsername.substring(0, strUsername.length() - 3);
                ImageLoader2.getInstance().load(context, empIcon, new ImageLoader2.ImageLoadCallback() {
                    @Override
                    public void onSuccess(final Drawable drawable, boolean immed) {
                        super.onSuccess(drawable, immed);
                        if (tvContent.getTag(R.string.double_space) != style) {
                            return;
                        }
                        int left = CommonUtils.dpToPx(context, 2f);
                        int top = CommonUtils.dpToPx(context, 0f);
                        int right = left + CommonUtils.dpToPx(context, 16f);
                        int bottom = top + CommonUtils.dpToPx(context, 15f);
                        drawable.setBounds(left, top, right, bottom);
                        CenteredImageSpan centeredImageSpan = new CenteredImageSpan(drawable);
                        style.setSpan(centeredImageSpan, newUserNmae.length() - 1, newUserNmae.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        EmojiDelegate.getInstance().setEmojiText(tvContent, style);
                    }
                });
            } else {
                EmojiDelegate.getInstance().setEmojiText(tvContent, style);
            }
        }
    }

}
