package cn.brilelix.partybuild.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.TestSupport;
import cn.brilelix.partybuild.activity.home.ColumnActivity;
import cn.brilelix.partybuild.activity.home.ColumnActivity_;
import cn.brilelix.partybuild.adapter.home.ColumnChildAdapter;
import cn.brilelix.partybuild.admin.fragment.home.SysColumnFragment;
import cn.brilelix.partybuild.data.home.Article;
import cn.brilelix.partybuild.data.server.ArticleServer;

@RunWith(RobolectricTestRunner.class)
public class ColumnTest {
    static final String INDEX = "http://zhdj.example:8000/mobile/frontIndex/getAppIndex3?newsTypes=DJDT&cmsIds=10489458,10489460,10610758,10618736";

    /** What a home does with getAppIndex3: its appNav synced into Realm and the column lists; returns the grid it shows. */
    static List<String> home(int loginType, List<Article> selected, List<Article> unselected) throws Exception {
        String data = new JSONObject(TestSupport.get(INDEX)).getJSONObject("data").getString("appNav");
        List<Article> nav = new Gson().fromJson(data, new TypeToken<List<Article>>() {}.getType());
        ArticleServer server = new ArticleServer();
        server.showColumns(nav, loginType, selected, unselected);
        server.closeRealm();
        return titles(nav);
    }

    static List<String> titles(List<Article> list) {
        List<String> out = new ArrayList<>();
        for (Article a : list) out.add(a.getTitle());
        return out;
    }

    static boolean stored(String title, int loginType) {
        Map<String, Object> condition = new HashMap<>();
        condition.put("title", title);
        condition.put("loginType", loginType);
        ArticleServer server = new ArticleServer();
        boolean checked = server.queryArticlesFromRealm(condition).get(0).isChecked();
        server.closeRealm();
        return checked;
    }

    @Test
    public void memberChoosesAndOrdersColumnsAndTheHomeFollows() throws Exception {
        TestSupport.signIn("dangyuan");
        Article.selectedArticleList.clear();
        home(1, Article.selectedArticleList, Article.unselectedArticleList);
        assertEquals(6, Article.selectedArticleList.size());
        ColumnActivity activity = Robolectric.buildActivity(ColumnActivity_.class).setup().get();
        activity.findViewById(R.id.edit).performClick();
        TestSupport.tap(activity.findViewById(R.id.member_column), R.id.name, "党费信息");
        TestSupport.tap(activity.findViewById(R.id.main_column), R.id.name, "走访联系");
        assertTrue(stored("党费信息", 1));
        assertFalse(stored("走访联系", 1));
        RecyclerView main = activity.findViewById(R.id.main_column);
        ((ColumnChildAdapter) main.getAdapter()).onItemMove(0, 1);
        List<String> expected = titles(Article.selectedArticleList);
        assertEquals("组织生活", expected.get(0));
        assertEquals("党费信息", expected.get(5));
        expected.add("全部");
        assertEquals(expected, home(1, Article.selectedArticleList, Article.unselectedArticleList));
    }

    @Test
    public void adminKeepsOneToSevenColumns() throws Exception {
        TestSupport.signIn("admin");
        home(2, Article.selectedArticleListSys, Article.unselectedArticleListSys);
        ColumnActivity activity = Robolectric.buildActivity(ColumnActivity_.class).setup().get();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(SysColumnFragment.TAG));
        activity.findViewById(R.id.edit).performClick();
        TestSupport.tap(activity.findViewById(R.id.member_column), R.id.name, "先锋论坛");
        assertEquals("最多选择七个", TestSupport.toast());
        assertEquals(7, Article.selectedArticleListSys.size());
        RecyclerView main = activity.findViewById(R.id.main_column);
        for (int i = 0; i < 7; i++) TestSupport.tap(main, R.id.name, Article.selectedArticleListSys.get(0).getTitle());
        assertEquals("至少选择一个", TestSupport.toast());
        assertEquals(1, Article.selectedArticleListSys.size());
    }
}
