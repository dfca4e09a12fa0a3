/*
 * Drives three article screens through Robolectric after TestSupport.signIn: paging in
 * MoreArticlesActivity, the tabbed InformationActivity, and WebViewActivity loading one article.
 * Each test builds its activity from an explicit Intent and then waits on the live views with
 * TestSupport.waitFor, since list and tab contents appear only after loading. Row counts subtract
 * 2 because these lists carry two rows that are not articles. The last test links the stored
 * Prefs_ cookies to the cookie the WebView page gets.
 */
package cn.brilelix.partybuild.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.TestSupport;
import cn.brilelix.partybuild.activity.WebViewActivity_;
import cn.brilelix.partybuild.activity.home.MoreArticlesActivity;
import cn.brilelix.partybuild.activity.home.MoreArticlesActivity_;
import cn.brilelix.partybuild.activity.infomation.InformationActivity;
import cn.brilelix.partybuild.activity.infomation.InformationActivity_;
import cn.brilelix.partybuild.fragment.home.MoreArticlesFrament;
import cn.brilelix.partybuild.util.Prefs_;

@RunWith(RobolectricTestRunner.class)
public class ArticlesTest {

    @Test
    public void moreArticlesPagesDown() {
        TestSupport.signIn("dangyuan");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MoreArticlesActivity_.class)
                .putExtra("title", "公示公告").putExtra("url", "http://zhdj.example:8000/mobile/cms/getInfoPageByColumn?columnId=10489460");
        MoreArticlesActivity activity = Robolectric.buildActivity(MoreArticlesActivity_.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.xrecycleview);
        // Wait for an item count of 12: ten article rows plus the two extra rows.
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() - 2 == 10);
        assertEquals("公示公告", ((TextView) activity.findViewById(R.id.barTitle)).getText().toString());
        ((MoreArticlesFrament) activity.getSupportFragmentManager().findFragmentByTag(MoreArticlesFrament.TAG)).onLoadMore();
        // onLoadMore is called straight on the fragment found by its tag, not by scrolling. The
        // count going from 12 to 14 items shows the second page added two articles after the first
        // ten and did not replace them.
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() - 2 == 12);
    }

    @Test
    public void informationTabsListTheirArticles() {
        TestSupport.signIn("dangyuan");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InformationActivity_.class).putExtra("_title", "党建资讯");
        InformationActivity activity = Robolectric.buildActivity(InformationActivity_.class, intent).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        // The tabs are built from loaded data, so the test waits for all three before it reads the
        // first title.
        TestSupport.waitFor(() -> tabs.getTabCount() == 3);
        assertEquals("时政要闻", tabs.getTabAt(0).getText().toString());
        // The recycler view belongs to the selected tab's fragment and can be missing at first, so
        // the null check must come before getAdapter in this condition.
        TestSupport.waitFor(() -> activity.findViewById(R.id.xrecycleview) != null
                && ((RecyclerView) activity.findViewById(R.id.xrecycleview)).getAdapter().getItemCount() - 2 == 2);
        // Tapping the row titled 学习贯彻全会精神 should start WebViewActivity_ with a detail URL in its
        // "_url" extra, not open the article in place.
        TestSupport.tap(activity.findViewById(R.id.xrecycleview), R.id.title, "学习贯彻全会精神");
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity_.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("_url").contains("/mobile/cms/detail?id="));
    }

    @Test
    public void articlePageOpensWithTheSessionCookie() throws Exception {
        TestSupport.signIn("dangyuan");
        String url = "http://zhdj.example:8000/mobile/cms/detail?id=1";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity_.class)
                .putExtra("_title", "县委召开党建工作推进会").putExtra("_url", url);
        WebViewActivity_ activity = Robolectric.buildActivity(WebViewActivity_.class, intent).setup().get();
        // R.id.mWebView is a container, and the WebView is its first child, so the cast goes
        // through ViewGroup.
        WebView web = (WebView) ((ViewGroup) activity.findViewById(R.id.mWebView)).getChildAt(0);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // The cookie string kept in Prefs_ must be what CookieManager returns for the article URL,
        // so the page is requested with the same session.
        assertEquals(new Prefs_(activity).cookies().get(), CookieManager.getInstance().getCookie(url));
    }
}
