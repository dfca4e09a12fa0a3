/*
 * Lets the user pick which columns appear on the home page and in what order. The chosen columns
 * live in the static list Article.selectedArticleListSys, shown in a draggable four-column grid.
 * The unchosen ones in Article.unselectedArticleListSys are split into two more grids, partyMember
 * and everything else. Tapping a column moves it between the static lists within the limit of one
 * to seven selected, writes the checked flag through ArticleServer and refreshes all three grids.
 * The edit button and a long press switch the adapters into delete mode.
 */
package cn.brilelix.partybuild.admin.fragment.home;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.adapter.helper.OnStartDragListener;
import cn.brilelix.partybuild.adapter.helper.SimpleItemTouchHelperCallback;
import cn.brilelix.partybuild.admin.adapter.home.SysColumnChildAdapter;
import cn.brilelix.partybuild.commoninterface.OnTabsInteractionListener;
import cn.brilelix.partybuild.data.home.Article;
import cn.brilelix.partybuild.data.server.ArticleServer;
import cn.brilelix.partybuild.fragment.base.BaseFragment;
import cn.brilelix.partybuild.util.Loger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * 系统栏目设置：选择并排序主页显示的栏目
 */
@EFragment(R.layout.fragment_column)
public class SysColumnFragment extends BaseFragment implements OnStartDragListener {
    public static final String TAG = SysColumnFragment.class.getSimpleName();
    @ViewById
    TextView edit, remind;
    @ViewById(R.id.main_column)
    RecyclerView mainColumn;
    @ViewById(R.id.member_column)
    RecyclerView memberColumn;
    @ViewById(R.id.work_column)
    RecyclerView workColumn;
    /**
     * The last constructor argument differs per grid: 1 for the selected grid, 2 for members, 3
     * for work.
     */
    SysColumnChildAdapter mainSysColumnChildAdapter,memberSysColumnChildAdapter,workSysColumnChildAdapter;
    /**
     * Both split lists are cleared and refilled in place by setUnSelectData rather than
     * reassigned, so the reference handed to each adapter stays the same object.
     */
    private List<Article> partyWork = new ArrayList<>();//党务工作
    private List<Article> partyMember = new ArrayList<>();//党员风采
    private ItemTouchHelper mItemTouchHelper;
    private ArticleServer mArticleServer;

    @AfterViews
    void setViews() {
        // Created here and closed in onDestroy.
        mArticleServer = new ArticleServer();
        mainColumn.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        memberColumn.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        workColumn.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        // The selected grid is given the static list itself rather than a local list.
        mainSysColumnChildAdapter = new SysColumnChildAdapter(getActivity(), Article.selectedArticleListSys, new OnTabsInteractionListenerImpl(), 1);
        mainColumn.setAdapter(mainSysColumnChildAdapter);
        Log.d("TAG", SysColumnFragment.class.getSimpleName());
        Log.d("TAG", Article.selectedArticleListSys.toString());
        // Fills the two split lists before their adapters are built and attached.
        setUnSelectData();
        memberSysColumnChildAdapter = new SysColumnChildAdapter(getActivity(), partyMember, new OnTabsInteractionListenerImpl(), 2);
        memberColumn.setAdapter(memberSysColumnChildAdapter);
        workSysColumnChildAdapter = new SysColumnChildAdapter(getActivity(), partyWork, new OnTabsInteractionListenerImpl(), 3);
        workColumn.setAdapter(workSysColumnChildAdapter);
        // Only the selected grid can be reordered by drag. mItemTouchHelper is set only here, so
        // onStartDrag relies on setViews having run.
        ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(mainSysColumnChildAdapter);
        mItemTouchHelper = new ItemTouchHelper(callback);
        mItemTouchHelper.attachToRecyclerView(mainColumn);
    }

    private void setUnSelectData() {
        partyMember.clear();
        partyWork.clear();
        // Any type other than "partyMember", including null, lands in partyWork, because equals is
        // called on the literal.
        for (Article article : Article.unselectedArticleListSys) {
            if ("partyMember".equals(article.getType())) {
                partyMember.add(article);
            } else {
                partyWork.add(article);
            }
        }
    }

    @Click
    void edit() {
        // The mode is tracked only by the button label: "编辑" switches to "完成" with the hint shown,
        // and any other text switches back.
        if (edit.getText().equals("编辑")) {
            edit.setText("完成");
            remind.setVisibility(View.VISIBLE);
            showDelRefresh(true);
        } else {
            edit.setText("编辑");
            remind.setVisibility(View.INVISIBLE);
            showDelRefresh(false);
        }
    }

    /**
     * Sets the flag on all three adapters before refreshing them, so every grid redraws in the
     * same mode.
     */
    private void showDelRefresh(boolean showDelete) {
        mainSysColumnChildAdapter.setShowDelete(showDelete);
        memberSysColumnChildAdapter.setShowDelete(showDelete);
        workSysColumnChildAdapter.setShowDelete(showDelete);
        mainSysColumnChildAdapter.notifyDataSetChanged();
        memberSysColumnChildAdapter.notifyDataSetChanged();
        workSysColumnChildAdapter.notifyDataSetChanged();
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        mItemTouchHelper.startDrag(viewHolder);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guards against the fragment being destroyed before setViews created the server.
        if (mArticleServer != null){
            mArticleServer.closeRealm();
        }
    }

    class OnTabsInteractionListenerImpl implements OnTabsInteractionListener {
        @Override
        public void onTabInteraction(Article childData) {//本方法可以传回用户选中的栏目
            Loger.d(childData);
            // Refuses to remove the last selected column. With one item selected, tapping that
            // item only shows a toast.
            if (Article.selectedArticleListSys.size() == 1 && Article.selectedArticleListSys.contains(childData)) {
                showToastInUI(getActivity(),"至少选择一个");
            } else if (Article.selectedArticleListSys.size() == 7 && Article.unselectedArticleListSys.contains(childData)) {
                showToastInUI(getActivity(),"最多选择七个");
            } else {
                // Title and loginType 2 are passed with each updateArticle call along with the new
                // checked value.
                Map<String, Object> map = new HashMap<>();
                map.put("title", childData.getTitle());
                map.put("loginType",2);
                // Membership in the selected list decides the direction. The item is moved to the
                // other static list, its checked flag is flipped, the new value is written through
                // ArticleServer, and the split lists are rebuilt.
                if (Article.selectedArticleListSys.contains(childData)) {
                    Article.selectedArticleListSys.remove(childData);
                    childData.setChecked(false);
                    Article.unselectedArticleListSys.add(childData);
                    mArticleServer.updateArticle("setChecked", false, boolean.class,map);//updating db
                    setUnSelectData();
                } else {
                    Article.unselectedArticleListSys.remove(childData);
                    childData.setChecked(true);
                    Article.selectedArticleListSys.add(childData);
                    mArticleServer.updateArticle("setChecked", true, boolean.class, map);//updating db
                    setUnSelectData();
                }
                // All three grids are refreshed because the item has left one grid and entered
                // another.
                mainSysColumnChildAdapter.notifyDataSetChanged();
                memberSysColumnChildAdapter.notifyDataSetChanged();
                workSysColumnChildAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onLongClick() {//enter editing mode
            edit.setText("完成");
            remind.setVisibility(View.VISIBLE);
            showDelRefresh(true);
        }
    }
}
