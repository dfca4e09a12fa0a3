/*
 * Builds the home screen list. One background request fetches the index payload for the current
 * party member. parseMessages turns it into HomeData rows: a grid of Article tiles first, then the
 * per-column info lists. HomeAdapter renders those rows from the shared mHomeDataList. setViews
 * must run before any load, because it reads partyMemberId and creates mArticleServer, which
 * parsing uses. Clicks on Article tiles are routed to screens by their title, and clicks on
 * HomeInfo rows open the row's URL in WebViewActivity_. onDestroy closes both Realm-backed servers
 * and cancels a pending load by its background id.
 */
package cn.brilelix.partybuild.fragment.home;

import android.text.TextUtils;
import android.widget.TextView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.WebViewActivity_;
import cn.brilelix.partybuild.activity.base.BaseActivity;
import cn.brilelix.partybuild.activity.cadres.CadresActivity_;
import cn.brilelix.partybuild.activity.education.EducationActivity_;
import cn.brilelix.partybuild.activity.forum.ForumActivity_;
import cn.brilelix.partybuild.activity.help.HelpMainInfoActivity_;
import cn.brilelix.partybuild.activity.help.RecordHelpActivity_;
import cn.brilelix.partybuild.activity.home.ColumnActivity_;
import cn.brilelix.partybuild.activity.home.MoreArticlesActivity_;
import cn.brilelix.partybuild.activity.infomation.InformationActivity_;
import cn.brilelix.partybuild.activity.instructor.InstructorRecordActivity_;
import cn.brilelix.partybuild.activity.membermanger.MemberMangerActivity_;
import cn.brilelix.partybuild.activity.organlife.MoreOrganLifeActivity_;
import cn.brilelix.partybuild.activity.organlife.OrganLifeActivity_;
import cn.brilelix.partybuild.activity.partydues.MyDuesReportActivity_;
import cn.brilelix.partybuild.activity.visitcontact.RecordContactActivity_;
import cn.brilelix.partybuild.activity.voluntaryservice.VoluServiceActivity_;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.adapter.home.HomeAdapter;
import cn.brilelix.partybuild.data.home.Article;
import cn.brilelix.partybuild.data.home.HomeData;
import cn.brilelix.partybuild.data.home.HomeInfo;
import cn.brilelix.partybuild.data.server.ArticleServer;
import cn.brilelix.partybuild.data.server.UserServer;
import cn.brilelix.partybuild.fragment.base.BaseRecycleFragment;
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

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;
import org.json.JSONException;
import org.json.JSONObject;

@EFragment(R.layout.fragment_home)
public class HomeFragment extends BaseRecycleFragment {

    public static final String TAG = HomeFragment.class.getName();

    @ViewById
    TextView title;
    /**
     * Supplies the stored user's ids and helper flag; its Realm is closed in onDestroy.
     */
    UserServer mUserServer = new UserServer();

    /**
     * The same list instance is handed to HomeAdapter, so it is cleared and refilled in place,
     * never reassigned.
     */
    List<HomeData> mHomeDataList = new ArrayList<>();
    private ArticleServer mArticleServer;

    /**
     * Read once in setViews and sent as a query parameter on every load.
     */
    int partyMemberId;
    /**
     * True only when the stored user's getIsBfzz() equals 1; it picks which help screen a help
     * tile opens.
     */
    private boolean isHelper;

    @AfterViews
    void setViews(){
        title.setText("主页");
        // Requires a user already stored in Realm, since the query result is dereferenced
        // directly.
        partyMemberId=mUserServer.queryUserFromRealm().getPartyMemberId();
        isHelper=mUserServer.queryUserFromRealm().getIsBfzz()==1;
        // The whole home list comes from one request with no paging, so the footer is put in its
        // no-more state up front.
        setNoMoreFooter();
        mArticleServer=new ArticleServer();
    }

    @Override
    protected BaseAdapter setBaAdapter() {
        // Shares mHomeDataList, so changes made by parseMessages show up after refreshView.
        return new HomeAdapter(getActivity(),mHomeDataList);
    }

    /**
     * Runs off the UI thread under the id "HomeFragment_loadData", which onDestroy cancels.
     */
    @Override
    @Background(id = "HomeFragment_loadData")
    protected void loadData() {

        // Uses the hosting activity's Retrofit, so the fragment must be attached to a BaseActivity
        // when this runs.
        String servData = NetHelper.getNoField("http://zhdj.example:8000/mobile/frontIndex/getAppIndex3?newsTypes=DJDT&cmsIds=10489458,10489460,10610758,10618736&partyMemberId="+partyMemberId, ((BaseActivity)getActivity()).getRetrofit());
        // A result of "interrupted" is dropped entirely: neither an error nor a refresh follows
        // it.
        if (!"interrupted".equals(servData)) {
            // Empty or null responses are reported through loadError, and the current rows are
            // kept.
            if (TextUtils.isEmpty(servData)) {
                loadError();
            } else {
                parseMessages(servData);
                refreshView();
            }
        }
    }

    /**
     * Runs on the UI thread, so mHomeDataList, which the adapter reads, is only changed there.
     */
    @UiThread
    void parseMessages(String servData){
        List<HomeData> list=new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(servData);
            // A status of 0 (including a missing status, which optInt reads as 0) shows the
            // server's desc as a toast. The list then stays empty, so the clear at the end wipes
            // the current rows.
            if ("0".equals("" + jsonObject.optInt("status"))) {
                showToastInUI(getActivity(),jsonObject.optString("desc"));
            }else{
                // The data field holds a JSON object as a string, with appNav and infoListByColumn
                // inside it.
                String data=jsonObject.optString("data");
                if(data!=null){
                    JSONObject mJsonObject = new JSONObject(data);
                    Gson gson=new Gson();
                    Type listType = new TypeToken<List<Article>>() {}.getType();

                    // optString gives an empty string for a missing key, so a missing appNav fails
                    // the isNotNull check and no tile row is added.
                    String appNav=mJsonObject.optString("appNav").trim();
                    if(StringUtil.isNotNull(appNav)) {
                        List<Article> showNav = new ArrayList<>();
                        List<Article> appNavList = gson.fromJson(appNav, listType);
                        // Each tile gets its icon from its title through getImgRes before the list
                        // is shown.
                        for(Article article:appNavList)
                            article.setImgRes(getImgRes(article.getTitle()));
                        showNav.clear();
                        showNav.addAll(appNavList);
                        // showNav is passed with type 1 and the static Article selection lists,
                        // and it is wrapped below in whatever state that call leaves it.
                        mArticleServer.showColumns(showNav, 1, Article.selectedArticleList, Article.unselectedArticleList);
                        // The tile grid becomes the first row, with HomeData type 1, ahead of any
                        // column rows.
                        list.add(new HomeData(showNav,1));
                    }

                    String infoListByColumn = mJsonObject.optString("infoListByColumn").trim();
                    Loger.d("infoListByColumn--->"+infoListByColumn);
                    if(StringUtil.isNotNull(infoListByColumn)) {
                        // Column lists decode straight into HomeData rows and are appended after
                        // the tile row.
                        Type listType2 = new TypeToken<List<HomeData>>() {}.getType();
                        List<HomeData> infoListByColumns = gson.fromJson(infoListByColumn, listType2);
                        if(infoListByColumns!=null&&!infoListByColumns.isEmpty())
                            list.addAll(infoListByColumns);
                        Loger.d("infoListByColumns size-->> " + infoListByColumns.size());
                    }
                }
            }
        } catch (JSONException e) {
            // Rows already added to list before the failure are kept, because the copy below still
            // runs.
            Loger.e("json parse error-->>"+e.getMessage());
        }
        // The list is always replaced, even after an error status or a parse failure.
        mHomeDataList.clear();
        mHomeDataList.addAll(list);
        Loger.d(mHomeDataList);
    }

    /**
     * Maps a tile title to a drawable, and unknown titles keep the ic_jzbf default. For example, a
     * title of "党员结对" falls into the shared branch and gets ic_zflx. Several titles share one
     * icon. The title must be non-null, because switching on a null String throws.
     */
    private int getImgRes(String title) {
        int imgRes=R.drawable.ic_jzbf;
        switch (title){
            case "党建地图":
                imgRes=R.drawable.ic_djdt;
                break;
            case "预约党代表":
                imgRes=R.drawable.ic_yyddb;
                break;
            case "政策宣传":
                imgRes=R.drawable.ic_zcxc;
                break;
            case "公示公告":
                imgRes=R.drawable.ic_zflx;
                break;
            case "党员情况":
                imgRes=R.drawable.ic_dyqk;
                break;
            case "志愿服务":
                imgRes=R.drawable.ic_zyfw;
                break;
            case "结对帮扶":
            case "干部帮扶":
                imgRes=R.drawable.ic_jzbf;
                break;
            case "脱贫攻坚":
                imgRes=R.drawable.ic_jzbf;
                break;
            case "党组织情况":
                imgRes=R.drawable.ic_dzzqk;
                break;
            case "组织生活":
                imgRes=R.drawable.ic_zzsh;
                break;
            case "干部任免":
                imgRes=R.drawable.ic_dyqk;
                break;
            case "民主评议党员":
                imgRes=R.drawable.ic_wdta;
                break;
            case "党员联系":
            case "走访联系":
            case "联系服务群众":
            case "党员结对":
                imgRes=R.drawable.ic_zflx;
                break;
            case "我的提案":
                imgRes=R.drawable.ic_wdta;
                break;
            case "我的接待":
                imgRes=R.drawable.ic_wdjd;
                break;
            case "先锋论坛":
                imgRes=R.drawable.ic_wdjd;
                break;
            case "教育培训":
                imgRes=R.drawable.ic_jypx;
                break;
            case "党建指导员":
                imgRes=R.drawable.ic_dyqk;
                break;
            case "党建资讯":
                imgRes=R.drawable.ic_djzx;
                break;
            case "党费信息":
            case "党费缴纳":
                imgRes=R.drawable.ic_dfjn;
                break;
            case "互动交流":
                imgRes=R.drawable.ic_wdjd;
                break;
            case "党员管理":
                imgRes=R.drawable.ic_dygl;
                break;
            default:
                break;
        }
        return imgRes;
    }

    @Override
    public void onAdapterItemClickListen(Object o) {
        super.onAdapterItemClickListen(o);
        if (o instanceof Article) {
            Article article=(Article)o;
            if("走访联系".equals(article.getTitle())||
                    "联系服务群众".equals(article.getTitle())||
                    "党员联系".equals(article.getTitle())||
                    "党员结对".equals(article.getTitle())){
                openActivity(RecordContactActivity_.class, getActivity());
            }else if("结对帮扶".equals(article.getTitle())||
                    "干部帮扶".equals(article.getTitle())||
                    "脱贫攻坚".equals(article.getTitle())){
                // Helpers go to the help overview screen, and everyone else goes to the help
                // record screen.
                if(isHelper)
                    openActivity(HelpMainInfoActivity_.class, getActivity());
                else
                    openActivity(RecordHelpActivity_.class, getActivity());
            }else if("组织生活".equals(article.getTitle())){
                // Most target screens get the tile title under the "_title" key.
                openActivity(OrganLifeActivity_.class, getActivity(),
                        "_title", article.getTitle());
            }else if("民主评议党员".equals(article.getTitle())){
                openActivity(MoreOrganLifeActivity_.class, getActivity(),
                        "_title", article.getTitle());
            }else if("志愿服务".equals(article.getTitle())){
                openActivity(VoluServiceActivity_.class, getActivity(),
                        "_title", article.getTitle());
            }else if("党建指导员".equals(article.getTitle())){
                openActivity(InstructorRecordActivity_.class,getActivity());
            }else if("党建资讯".equals(article.getTitle())){
                openActivity(InformationActivity_.class, getActivity(),
                        "_title", article.getTitle());
            }else if("教育培训".equals(article.getTitle())){
                openActivity(EducationActivity_.class, getActivity(),
                        "_title", article.getTitle());
            }else if("党费信息".equals(article.getTitle())){
                openActivity(MyDuesReportActivity_.class, getActivity(),
                        "_title", article.getTitle());
            } else if("先锋论坛".equals(article.getTitle())||
                    "互动交流".equals(article.getTitle())){
                openActivity(ForumActivity_.class, getActivity(),
                        "_title", article.getTitle());
            }else if("干部任免".equals(article.getTitle())){
                openActivity(CadresActivity_.class, getActivity(),
                        "_title", article.getTitle());
            }else if("公示公告".equals(article.getTitle())){
                // These two tiles open MoreArticlesActivity_ on a fixed column URL and pass their
                // extras under "title" and "url", not the underscore keys.
                Map<String, Object> map = new HashMap<>();
                map.put("title", article.getTitle());
                map.put("url","http://zhdj.example:8000/mobile/cms/getInfoPageByColumn?columnId=10489460");
                openActivity(MoreArticlesActivity_.class, getActivity(),
                        map);
            }else if("政策宣传".equals(article.getTitle())){
                Map<String, Object> map = new HashMap<>();
                map.put("title", article.getTitle());
                map.put("url","http://zhdj.example:8000/mobile/cms/getInfoPageByColumn?columnId=10618736");
                openActivity(MoreArticlesActivity_.class, getActivity(),
                        map);
            }else if("党员管理".equals(article.getTitle())){
                openActivity(MemberMangerActivity_.class, getActivity(),
                        "_title", article.getTitle());
            }else if("全部".equals(article.getTitle())){
                // The tile titled "全部" opens ColumnActivity_ with no extras.
                openActivity(ColumnActivity_.class, getActivity());
            }else{
                Loger.d("点击主页跳转");
                if(!TextUtils.isEmpty(article.getUrl())) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("_title", article.getTitle());
                    map.put("_url", article.getUrl());
                    map.put("_date", "CancelFavourit");
                    openActivity(WebViewActivity_.class, getActivity(), map);
                }
            }
        }else if(o instanceof HomeInfo){
            // HomeInfo rows use getInfoTitle as the page title, and they open nothing when their
            // URL is empty.
            HomeInfo homeInfo=(HomeInfo)o;
            if(!TextUtils.isEmpty(homeInfo.getUrl())) {
                Map<String, Object> map = new HashMap<>();
                map.put("_title", homeInfo.getInfoTitle());
                map.put("_url", homeInfo.getUrl());
                map.put("_date", "CancelFavourit");
                openActivity(WebViewActivity_.class, getActivity(), map);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Both servers' Realms are closed before super.onDestroy, and a load that is still running
        // is cancelled with interruption allowed.
        mUserServer.closeRealm();
        mArticleServer.closeRealm();
        BackgroundExecutor.cancelAll("HomeFragment_loadData",true);
        super.onDestroy();
    }
}
