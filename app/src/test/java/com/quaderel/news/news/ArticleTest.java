/*
 * Robolectric tests of the article, account article and video article screens, each launched from
 * the intent its scheme builder makes. The stub API runs for each test through NewsTestApi, and
 * each test waits for the screen's data with NewsTestApi.waitFor. webView finds the page view
 * inside news_detail_container, and shownHtml reads the last HTML loaded into it. The tests then
 * check the body, the report sheet and its request, the comment link, the widget-launched path and
 * the video player with its favourite toggle.
 */
package com.quaderel.news.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import com.all.cricketball.stubs.api.ApiServer;
import com.quaderel.news.R;
import com.quaderel.news.listener.WebViewJsInterface;
import com.quaderel.news.news.activity.AcountNewsDetailActivity;
import com.quaderel.news.news.activity.CommentActivity;
import com.quaderel.news.news.activity.NewsDetailActivity;
import com.quaderel.news.news.activity.NewsVideoActivity;
import com.quaderel.news.common.fragment.VideoPlayerFragment;
import com.quaderel.news.view.TitleView;
import com.alnodor.news.core.scheme.AccountNewsSchemer;
import com.alnodor.news.core.scheme.NewsSchemer;
import com.alnodor.news.core.scheme.NewsVideoScheme;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** Article, account article and video article screens as the news list opens them. */
@RunWith(RobolectricTestRunner.class)
public class ArticleTest {

    @Before
    public void setUp() throws Exception {
        // Every test gets a freshly started stub API, and tearDown stops it again.
        NewsTestApi.start();
    }

    @After
    public void tearDown() {
        NewsTestApi.stop();
    }

    private static WebView webView(android.app.Activity activity) {
        // The WebView is the first child of the first child of news_detail_container, so a change
        // to that layout breaks this lookup.
        return (WebView) ((android.view.ViewGroup) ((android.view.ViewGroup) activity.findViewById(R.id.news_detail_container)).getChildAt(0)).getChildAt(0);
    }

    private static String shownHtml(WebView webView) {
        // Null until the screen loads its body through loadDataWithBaseURL.
        ShadowWebView.LoadDataWithBaseURL data = shadowOf(webView).getLastLoadDataWithBaseURL();
        return data == null ? null : data.data;
    }

    @Test
    public void articleShowsItsBodyAndIsReported() throws Exception {
        Context context = RuntimeEnvironment.application;
        Intent intent = new NewsSchemer.Builder().setNewsId(1).build().buildIntent(context);
        // The extra is a string, and the title bar's comment button is read later.
        intent.putExtra("comment_total", "3");
        NewsDetailActivity activity = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
        WebView webView = webView(activity);
        NewsTestApi.waitFor("the body", () -> shownHtml(webView) != null);
        assertTrue(shownHtml(webView), shownHtml(webView).contains("<p>"));

        // the page asks for the report sheet
        ((WebViewJsInterface) shadowOf(webView).getJavascriptInterface("Android")).postReport();
        NewsTestApi.waitFor("the report reasons", () -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView reasons = (RecyclerView) dialog.findViewById(R.id.lv);
        // Robolectric does not lay the dialog out, so the list is measured at exactly 480 wide and
        // at most 800 high, then laid out so that its first reason has a child view to click.
        reasons.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        reasons.layout(0, 0, 480, 800);
        reasons.getChildAt(0).performClick();
        dialog.findViewById(R.id.submit).performClick();
        // Waits for the success toast, whose text comes from R.string.report_suc.
        NewsTestApi.waitFor("the report", () -> activity.getString(R.string.report_suc).equals(ShadowToast.getTextOfLatestToast()));
        // The report request received by the stub carries aid "1", the id the article was opened
        // with.
        assertEquals("1", String.valueOf(ApiServer.records("article_report").get(0).get("aid")));

        // the comment count in the title bar opens the article's comments
        ((TitleView) activity.findViewById(R.id.titlebar_layout)).getRightLayout().getChildAt(0).performClick();
        Intent comments = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommentActivity.class.getName(), comments.resolveActivity(context.getPackageManager()).getClassName());
        // Only the path is compared, so the type=comment query is not checked.
        assertEquals(Uri.parse("af://comment/1?type=comment").getPath(), comments.getData().getPath());
    }

    @Test
    public void widgetRowOpensTheArticleByItsFillInExtras() throws Exception {
        Context context = RuntimeEnvironment.application;
        // The builder only sets the widget flag, and the article id reaches the screen as the
        // string extra NEWS_ID_KEY.
        Intent intent = new NewsSchemer.Builder().setFromWidget(true).build().buildIntent(context);
        intent.putExtra("NEWS_ID_KEY", "2");
        intent.putExtra("from_widget", true);
        NewsDetailActivity activity = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
        WebView webView = webView(activity);
        NewsTestApi.waitFor("the body", () -> shownHtml(webView) != null);
        assertTrue(shownHtml(webView).contains("<p>"));
    }

    @Test
    public void accountArticleShowsItsBody() throws Exception {
        Context context = RuntimeEnvironment.application;
        AcountNewsDetailActivity activity = Robolectric.buildActivity(AcountNewsDetailActivity.class,
                new AccountNewsSchemer.Builder().setNewsId("5").build().buildIntent(context)).setup().get();
        WebView webView = webView(activity);
        NewsTestApi.waitFor("the body", () -> shownHtml(webView) != null);
        // An account article is only checked for having loaded some body.
        assertNotNull(shownHtml(webView));
    }

    @Test
    public void videoArticlePlaysAndIsKeptAsFavourite() throws Exception {
        Context context = RuntimeEnvironment.application;
        NewsVideoActivity activity = Robolectric.buildActivity(NewsVideoActivity.class,
                new NewsVideoScheme.Builder().setNewsId("11").build().toIntent(context)).setup().get();
        NewsTestApi.waitFor("the video", () -> activity.getSupportFragmentManager().findFragmentById(R.id.news_video_player) != null);
        VideoPlayerFragment player = (VideoPlayerFragment) activity.getSupportFragmentManager().findFragmentById(R.id.news_video_player);
        // The player's url argument must end with the video's id.
        assertTrue(player.getArguments().getString("url").endsWith("/video/play/11"));

        TitleView title = (TitleView) activity.findViewById(R.id.titlebar_layout);
        // The last child of the right layout is the favourite button; it turns selected once the
        // favourite is kept.
        title.getRightLayout().getChildAt(title.getRightLayout().getChildCount() - 1).performClick();
        NewsTestApi.waitFor("the favourite", () -> title.getRightLayout().getChildAt(title.getRightLayout().getChildCount() - 1).isSelected());
    }
}
