/*
 * This fragment lets the user choose which columns appear on the home navigation row. The chosen
 * entries live in the static Article.selectedArticleList and are shown in a draggable four-column
 * grid. The remaining entries are in Article.unselectedArticleList and are split by type into a
 * member grid and a work grid. A tap moves an entry between the two static lists, saves its
 * checked flag through ArticleServer, and redraws all three grids. The edit label or a long press
 * turns delete marks on in every grid.
 */
package cn.brilelix.partybuild.fragment.home;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.TextView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.adapter.helper.OnStartDragListener;
import cn.brilelix.partybuild.adapter.helper.SimpleItemTouchHelperCallback;
import cn.brilelix.partybuild.adapter.home.ColumnChildAdapter;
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

@EFragment(R.layout.fragment_column)
public class ColumnFragment extends BaseFragment implements OnStartDragListener {

    public static final String TAG = ColumnFragment.class.getSimpleName();

    @ViewById
    TextView edit;

    @ViewById
    TextView remind;

    @ViewById(R.id.main_column)
    RecyclerView mainColumn;

    @ViewById(R.id.member_column)
    RecyclerView memberColumn;

    @ViewById(R.id.work_column)
    RecyclerView workColumn;

    ColumnChildAdapter mainColumnChildAdapter;
    ColumnChildAdapter memberColumnChildAdapter;
    ColumnChildAdapter workColumnChildAdapter;

    /**
     * The helper is attached only to mainColumn, so only selected entries can be dragged.
     * onStartDrag forwards drag starts to it.
     */
    private ItemTouchHelper mItemTouchHelper;

    private ArticleServer mArticleServer;

    /**
     * These lists hold the unselected entries split by type, and setUnSelectData rebuilds them
     * after each change. The adapters hold these list objects, so the lists are cleared and
     * refilled, never replaced.
     */
    private List<Article> partyWork = new ArrayList<>();
    private List<Article> partyMember = new ArrayList<>();

    @AfterViews
    void setViews() {
        mArticleServer = new ArticleServer();
        mainColumn.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        memberColumn.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        workColumn.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        // The main adapter is given the static selected list itself, so moves made in the listener
        // appear on notify without any copying.
        mainColumnChildAdapter = new ColumnChildAdapter(getActivity(), Article.selectedArticleList, new OnTabsInteractionListenerImpl(), 1);
        mainColumn.setAdapter(mainColumnChildAdapter);

        setUnSelectData();
        memberColumnChildAdapter = new ColumnChildAdapter(getActivity(), partyMember, new OnTabsInteractionListenerImpl(), 2);
        memberColumn.setAdapter(memberColumnChildAdapter);

        workColumnChildAdapter = new ColumnChildAdapter(getActivity(), partyWork, new OnTabsInteractionListenerImpl(), 3);
        workColumn.setAdapter(workColumnChildAdapter);

        ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(mainColumnChildAdapter);
        mItemTouchHelper = new ItemTouchHelper(callback);
        mItemTouchHelper.attachToRecyclerView(mainColumn);
    }

    /**
     * An entry with type partyMember goes to the member grid. Every other type, including null,
     * goes to the work grid.
     */
    private void setUnSelectData() {
        partyMember.clear();
        partyWork.clear();
        for (Article article : Article.unselectedArticleList) {
            if ("partyMember".equals(article.getType())) {
                partyMember.add(article);
            } else {
                partyWork.add(article);
            }
        }
    }

    @Click
    void edit() {
        // The button label holds the mode. The edit label switches to done mode, shows the
        // reminder and turns delete marks on. Any other label switches back.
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

    private void showDelRefresh(boolean b) {
        mainColumnChildAdapter.setShowDelete(b);
        memberColumnChildAdapter.setShowDelete(b);
        workColumnChildAdapter.setShowDelete(b);

        mainColumnChildAdapter.notifyDataSetChanged();
        memberColumnChildAdapter.notifyDataSetChanged();
        workColumnChildAdapter.notifyDataSetChanged();
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        mItemTouchHelper.startDrag(viewHolder);
    }

    public interface OnTabsInteractionListener {

        /**
         * 子视图Onclick
         */
        void onTabInteraction(Article article);

        /**
         * 子视图LongClick
         */
        void onLongClick();
    }

    class OnTabsInteractionListenerImpl implements OnTabsInteractionListener {

        @Override
        public void onTabInteraction(Article childData) {
            Loger.d(childData);

            // At least one and at most seven entries can be selected. Removing the only selected
            // entry, or adding an eighth, is refused with a toast. For example, with 7 selected,
            // tapping an unselected entry is refused, while tapping a selected one removes it and
            // leaves 6.
            if (Article.selectedArticleList.size() == 1 && Article.selectedArticleList.contains(childData)) {
                showToastInUI(getActivity(), "至少选择一个");
            } else if (Article.selectedArticleList.size() == 7 && Article.unselectedArticleList.contains(childData)) {
                showToastInUI(getActivity(), "最多选择七个");
            } else {
                Map<String, Object> map = new HashMap<>();
                map.put("title", childData.getTitle());
                // updateArticle receives the setter name, the new value with its type, and this
                // map, which holds the entry's title and a loginType of 1.
                map.put("loginType", 1);

                // A moved entry is appended to the end of the other list. setUnSelectData then
                // rebuilds the type split so the member and work grids match.
                if (Article.selectedArticleList.contains(childData)) {
                    Article.selectedArticleList.remove(childData);
                    childData.setChecked(false);
                    Article.unselectedArticleList.add(childData);
                    mArticleServer.updateArticle("setChecked", false, boolean.class, map);
                    setUnSelectData();
                } else {
                    Article.unselectedArticleList.remove(childData);
                    childData.setChecked(true);
                    Article.selectedArticleList.add(childData);
                    mArticleServer.updateArticle("setChecked", true, boolean.class, map);
                    setUnSelectData();
                }

                // All three grids are redrawn, because one move changes the selected list and one
                // of the two type lists.
                mainColumnChildAdapter.notifyDataSetChanged();
                memberColumnChildAdapter.notifyDataSetChanged();
                workColumnChildAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onLongClick() {
            // A long press enters edit mode the same way the edit label does, but it never toggles
            // back.
            ColumnFragment.this.edit.setText("完成");
            ColumnFragment.this.remind.setVisibility(View.VISIBLE);
            ColumnFragment.this.showDelRefresh(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This check covers a destroy that happens before setViews has created the store.
        if (mArticleServer != null) {
            mArticleServer.closeRealm();
        }
    }
}
