/*
 * Shows a four-column grid of menu entries fetched from the server, gives each entry an icon
 * chosen by its title, and opens a screen chosen by that title when it is tapped. loadData runs on
 * a background thread under a fixed task id and hands the response to parseMessages on the UI
 * thread. parseMessages refills mArticles, the same list the adapter from setBaAdapter reads.
 * onDestroy cancels that task id when the activity ends. Titles are matched as exact strings in
 * both getImgRes and onAdapterItemClickListen, so a new title needs an entry in each to get its
 * own icon and its own screen.
 */
package cn.brilelix.partybuild.activity.membermanger;

import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.WebViewActivity_;
import cn.brilelix.partybuild.activity.base.XrecycleviewActivity;
import cn.brilelix.partybuild.activity.education.EducationActivity_;
import cn.brilelix.partybuild.activity.forum.ForumActivity_;
import cn.brilelix.partybuild.activity.help.RecordHelpActivity_;
import cn.brilelix.partybuild.activity.home.ColumnActivity_;
import cn.brilelix.partybuild.activity.home.MoreArticlesActivity_;
import cn.brilelix.partybuild.activity.infomation.InformationActivity_;
import cn.brilelix.partybuild.activity.instructor.InstructorRecordActivity_;
import cn.brilelix.partybuild.activity.organlife.MoreOrganLifeActivity_;
import cn.brilelix.partybuild.activity.organlife.OrganLifeActivity_;
import cn.brilelix.partybuild.activity.partydues.MyDuesReportActivity_;
import cn.brilelix.partybuild.activity.visitcontact.RecordContactActivity_;
import cn.brilelix.partybuild.activity.voluntaryservice.VoluServiceActivity_;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.adapter.home.HomeChildAdapter;
import cn.brilelix.partybuild.data.home.Article;
import cn.brilelix.partybuild.net.util.NetHelper;
import cn.brilelix.partybuild.util.Loger;
import cn.brilelix.partybuild.util.StringUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.api.BackgroundExecutor;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_xrecycleview)
public class MemberMangerActivity extends XrecycleviewActivity {
    /**
     * Filled from the launching intent's extra of the same name and shown as the bar title;
     * onAdapterItemClickListen passes a title under this key when it reopens this class.
     */
    @Extra
    String _title;
    /**
     * Handed to the adapter once, so every load clears and refills this same instance instead of
     * replacing it; the adapter then always reads the current entries.
     */
    private List<Article> mArticles = new ArrayList<>();

    @Override
    protected void setUpViews() {
        setBarTitle(_title, 17);
        // Set before the base setup runs, so entries are laid out four to a row.
        xrecycleview.setLayoutManager(new GridLayoutManager(this, 4));
        super.setUpViews();
    }

    @Override
    protected BaseAdapter setBaAdapter() {
        return new HomeChildAdapter(this, mArticles);
    }

    @Override
    @Background(id = "MemberMangerActivity_loadData")
    protected void loadData() {
        // The query is fixed and has no paging parameters, so every load fetches the whole menu at
        // once.
        String url = "http://partybuild.example:8000/mobile/frontIndex/getDyAppNav?newsTypes=DJDT&cmsIds=10489458,10489460,10610758,10618736";
        String servData = NetHelper.getNoField(url, mRetrofit);
        // A response equal to "interrupted" ends the load silently, without the error path and
        // without a refresh.
        if ("interrupted".equals(servData)) return;
        // A null or empty response goes to loadError and leaves the current entries untouched.
        if (TextUtils.isEmpty(servData)) {
            loadError();
        } else {
            Loger.d(servData);
            // parseMessages is annotated to run on the UI thread, so this call is queued there
            // rather than run inline.
            parseMessages(servData);
            refreshView();
        }
    }

    @UiThread
    void parseMessages(String servData) {
        List<Article> list = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(servData);
            // Any non-zero status counts as success. A status of 0 shows "desc" as a toast, and so
            // does a missing or non-numeric status, because optInt then returns 0. For example,
            // {"status":1,"data":[...]} is parsed, while {"status":0,"desc":"x"} only toasts x and
            // leaves the list empty.
            if (!"0".equals("" + jsonObject.optInt("status"))) {
                String data = jsonObject.optString("data");
                // "data" holds a JSON array that Gson decodes into Article objects; an empty value
                // adds nothing.
                if (StringUtil.isNotNull(data)) {
                    Gson gson = new Gson();
                    Type listType = new TypeToken<List<Article>>() {
                    }.getType();
                    List<Article> ts = gson.fromJson(data, listType);
                    if (ts != null)
                        list.addAll(ts);
                }
            } else {
                showToastInUI(jsonObject.optString("desc"));
            }
        } catch (JSONException e) {
            // After a parse failure the error is logged and list stays empty, so the clear below
            // still empties the grid.
            Loger.e("json parse error-->>" + e.getMessage());
        }
        Loger.d(list.size());
        // The whole list is replaced on each load, since this screen has no paging.
        mArticles.clear();
        mArticles.addAll(list);
        for (Article article : mArticles) {
            // Icons are set after the copy, once per entry. Each title must be non-null, because
            // getImgRes switches on it and a switch on a String dereferences it.
            article.setImgRes(getImgRes(article.getTitle()));
        }
    }

    // Maps a menu title to its icon drawable
    private int getImgRes(String title) {
        // This starting value is the result for any title that no case lists. The default branch
        // leaves it unchanged, and although it is written first it only runs when no case matches.
        // For example, "组织生活" gives ic_zzsh, while an unlisted title gives ic_jzbf.
        int imgRes = R.drawable.ic_jzbf;
        switch (title) {

            default:
                break;
            case "党建地图":
                imgRes = R.drawable.ic_djdt;
                break;
            case "组织生活":
                imgRes = R.drawable.ic_zzsh;
                break;

            case "教育培训":
                imgRes = R.drawable.ic_jypx;
                break;
            case "志愿服务":
                imgRes = R.drawable.ic_zyfw;
                break;

            // Fall-through gives several titles one icon; onAdapterItemClickListen sends these
            // same groups to a shared screen.
            case "走访联系":
            case "党员联系":
            case "联系服务群众":
            case "党员结对":
                imgRes = R.drawable.ic_zflx;
                break;
            case "结对帮扶":
            case "脱贫攻坚":
            case "干部帮扶":
                imgRes = R.drawable.ic_jzbf;
                break;
            case "我的接待":
            case "先锋论坛":
            case "互动交流":
                imgRes = R.drawable.ic_wdjd;
                break;

            case "预约党代表":
                imgRes = R.drawable.ic_yyddb;
                break;
            case "我的提案":
                imgRes = R.drawable.ic_wdta;
                break;
            case "民主评议党员":
                imgRes = R.drawable.ic_wdta;
                break;
            case "党费信息":
            case "党费缴纳":
                imgRes = R.drawable.ic_dfjn;
                break;
            case "党组织情况":
                imgRes = R.drawable.ic_dzzqk;
                break;
            case "党员情况":
                imgRes = R.drawable.ic_dyqk;
                break;
            case "党建指导员":
                imgRes = R.drawable.ic_dyqk;
                break;

            case "党建资讯":
                imgRes = R.drawable.ic_djzx;
                break;
            case "公示公告":
                imgRes = R.drawable.ic_zflx;
                break;
            case "政策宣传":
                imgRes = R.drawable.ic_dyqk;
                break;
        }
        return imgRes;
    }


    @Override
    public void onAdapterItemClickListen(Object o) {
        super.onAdapterItemClickListen(o);
        // Items that are not an Article get only the base handling and open nothing.
        if (o instanceof Article) {
            Article article = (Article) o;

            // These four titles open RecordContactActivity_ without passing any title extra.
            if ("走访联系".equals(article.getTitle()) || "联系服务群众".equals(article.getTitle()) || "党员联系".equals(article.getTitle()) || "党员结对".equals(article.getTitle())) {
                openActivity(RecordContactActivity_.class);
            } else if ("结对帮扶".equals(article.getTitle()) || "干部帮扶".equals(article.getTitle()) || "脱贫攻坚".equals(article.getTitle())) {
                openActivity(RecordHelpActivity_.class);
            } else if ("组织生活".equals(article.getTitle())) {
                // Unlike the branches above, this branch and the ones below pass the tapped title
                // under "_title" so the target screen can show it.
                openActivity(OrganLifeActivity_.class, "_title", article.getTitle());
            } else if ("民主评议党员".equals(article.getTitle())) {
                openActivity(MoreOrganLifeActivity_.class, "_title", article.getTitle());
            } else if ("志愿服务".equals(article.getTitle())) {
                openActivity(VoluServiceActivity_.class, "_title", article.getTitle());
            } else if ("党建指导员".equals(article.getTitle())) {
                openActivity(InstructorRecordActivity_.class);
            } else if ("党建资讯".equals(article.getTitle())) {
                openActivity(InformationActivity_.class, "_title", article.getTitle());
            } else if ("教育培训".equals(article.getTitle())) {
                openActivity(EducationActivity_.class, "_title", article.getTitle());
            } else if ("党费信息".equals(article.getTitle())) {
                openActivity(MyDuesReportActivity_.class, "_title", article.getTitle());
            } else if ("先锋论坛".equals(article.getTitle()) || "互动交流".equals(article.getTitle())) {
                openActivity(ForumActivity_.class, "_title", article.getTitle());
            } else if ("公示公告".equals(article.getTitle())) {
                // Both this branch and the next open MoreArticlesActivity_ with keys "title" and
                // "url", without the leading underscore. They differ only in the column id in the
                // query.
                Map<String, Object> map = new HashMap<>();
                map.put("title", article.getTitle());
                map.put("url", "http://partybuild.example:8000/mobile/cms/getInfoPageByColumn?columnId=10489460");
                openActivity(MoreArticlesActivity_.class, map);
            } else if ("政策宣传".equals(article.getTitle())) {
                Map<String, Object> map = new HashMap<>();
                map.put("title", article.getTitle());
                map.put("url", "http://partybuild.example:8000/mobile/cms/getInfoPageByColumn?columnId=10618736");
                openActivity(MoreArticlesActivity_.class, map);
            } else if ("党员管理".equals(article.getTitle())) {
                // Opens a new instance of this same activity, titled with the tapped entry.
                openActivity(MemberMangerActivity_.class, "_title", article.getTitle());
            } else if ("全部".equals(article.getTitle())) {
                openActivity(ColumnActivity_.class);
            } else {
                // Any title not matched above ends up here, including some that have their own
                // icon, such as "党建地图" or "党费缴纳". Such an entry opens WebViewActivity_ with its
                // own url, and when the url is empty the tap does nothing.
                Loger.d("点击主页跳转");
                if (!TextUtils.isEmpty(article.getUrl())) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("_title", article.getTitle());
                    map.put("_url", article.getUrl());
                    map.put("_date", "CancelFavourit");
                    openActivity(WebViewActivity_.class, map);
                }
            }

        }
    }

    @Override
    protected void onDestroy() {
        // Cancels the load by the same id as its annotation; true allows a running fetch to be
        // interrupted. This happens before super.onDestroy tears the activity down.
        BackgroundExecutor.cancelAll("MemberMangerActivity_loadData", true);
        super.onDestroy();
    }
}
