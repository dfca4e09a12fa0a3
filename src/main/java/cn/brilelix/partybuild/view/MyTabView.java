/*
 * Bottom tab bar that inflates view_mytab, which holds a member group and a system group of tabs.
 * Clicking any of the seven tabs clears the selected state in all of them, selects the clicked
 * tab's children, stores its id in currentId and notifies the listener. Clicking the current tab
 * again does nothing. showSystem chooses which group is visible and preselects its first tab.
 * setOnChecked changes currentId and notifies the listener without changing any selected state.
 */
package cn.brilelix.partybuild.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.brilelix.partybuild.R;

import com.sunhua.administrator.switchtheme.ThemeHelper;

/**
 * Tab控制View
 */
public class MyTabView extends LinearLayout implements View.OnClickListener {
    private LinearLayout homeTab;
    private LinearLayout personalTab;
    private LinearLayout connectTab;
    private LinearLayout publicNoticeTab;
    private LinearLayout sysHomeTab;
    private LinearLayout sysPoliticalExaminationTab;
    private LinearLayout sysAdminCenterTab;

    private LinearLayout bottomBarMemberRoot;
    private LinearLayout bottomBarSystemRoot;

    private ImageView homeTabIv;
    private ImageView publicNoticeIv;
    private ImageView personalIv;

    private Context cxt;

    private int currentId;

    public MyTabView(Context context) {
        super(context);
        cxt = context;
        // Only this constructor starts on homeTab. The attribute constructor leaves currentId at 0
        // until showSystem or setOnChecked sets it.
        currentId = R.id.homeTab;
        init(context);
    }

    public MyTabView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        cxt = context;
        init(context);
    }

    private void init(Context context) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setLayoutParams(lp);
        // Inflated without a parent, then added with match-parent width and wrap-content height.
        View v = LayoutInflater.from(context).inflate(R.layout.view_mytab, null);
        addView(v, lp);
        homeTab = (LinearLayout) v.findViewById(R.id.homeTab);
        personalTab = (LinearLayout) v.findViewById(R.id.personalTab);
        connectTab = (LinearLayout) v.findViewById(R.id.connectTab);
        publicNoticeTab = (LinearLayout) v.findViewById(R.id.publicNoticeTab);
        sysHomeTab = (LinearLayout) v.findViewById(R.id.sysHomeTab);
        sysPoliticalExaminationTab = (LinearLayout) v.findViewById(R.id.sysPoliticalExaminationTab);
        sysAdminCenterTab = (LinearLayout) v.findViewById(R.id.sysAdminCenterTab);

        bottomBarMemberRoot = (LinearLayout) v.findViewById(R.id.bottomBarMemberRoot);
        bottomBarSystemRoot = (LinearLayout) v.findViewById(R.id.bottomBarSystemRoot);

        homeTabIv = (ImageView) v.findViewById(R.id.homeTabIv);
        publicNoticeIv = (ImageView) v.findViewById(R.id.publicNoticeIv);
        personalIv = (ImageView) v.findViewById(R.id.personalIv);

        homeTab.setOnClickListener(this);
        personalTab.setOnClickListener(this);
        connectTab.setOnClickListener(this);
        publicNoticeTab.setOnClickListener(this);

        sysHomeTab.setOnClickListener(this);
        sysPoliticalExaminationTab.setOnClickListener(this);
        sysAdminCenterTab.setOnClickListener(this);
    }

    /**
     * Selection is set on the tab's children rather than the tab itself, so their own selectors
     * change state.
     */
    private void setSelectedState(LinearLayout layout, boolean isSelected) {
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            child.setSelected(isSelected);
        }
    }

    /**
     * Clearing all seven first leaves only clickTab's children selected.
     */
    private void setClickTab(LinearLayout clickTab) {
        setSelectedState(homeTab, false);
        setSelectedState(personalTab, false);
        setSelectedState(connectTab, false);
        setSelectedState(publicNoticeTab, false);
        setSelectedState(sysHomeTab, false);
        setSelectedState(sysPoliticalExaminationTab, false);
        setSelectedState(sysAdminCenterTab, false);
        setSelectedState(clickTab, true);
    }

    @Override
    public void onClick(View v) {
        int _Id = v.getId();
        // Ignoring the current id means a repeat click neither redraws nor calls the listener.
        if (currentId != _Id) {
            currentId = _Id;
            switch (_Id) {
                case R.id.homeTab:
                    setClickTab(homeTab);
                    break;
                case R.id.publicNoticeTab:
                    setClickTab(publicNoticeTab);
                    break;
                case R.id.connectTab:
                    setClickTab(connectTab);
                    break;
                case R.id.personalTab:
                    setClickTab(personalTab);
                    break;
                case R.id.sysHomeTab:
                    setClickTab(sysHomeTab);
                    break;
                case R.id.sysPoliticalExaminationTab:
                    setClickTab(sysPoliticalExaminationTab);
                    break;
                case R.id.sysAdminCenterTab:
                    setClickTab(sysAdminCenterTab);
                    break;
            }
            // The listener runs after the visual update and receives the clicked view's id.
            if (mOnCheckedChangeListener != null) {
                mOnCheckedChangeListener.onCheckedChanged(_Id);
            }
        }
    }

    private OnCheckedChangeListener mOnCheckedChangeListener;

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mOnCheckedChangeListener = listener;
    }

    /**
     * Only currentId and the listener change here, not the selected look. A later click on this id
     * is then ignored.
     */
    public void setOnChecked(int _Id) {
        currentId = _Id;
        if (mOnCheckedChangeListener != null) {
            mOnCheckedChangeListener.onCheckedChanged(_Id);
        }
    }

    /**
     * 监听接口
     */
    public interface OnCheckedChangeListener {
        void onCheckedChanged(int checkedId);
    }

    /**
     * 根据类型切换底部tab栏
     */
    public void showSystem(int isShow) {
        // 0 shows the system bar, 1 and 2 show the member bar with one tab hidden. Other values
        // change no visibility, but the theme check and invalidate still run. The preselection
        // here does not clear other tabs.
        if (isShow == 0) {      //显示系统tab栏
            setSelectedState(sysHomeTab, true);
            currentId = R.id.sysHomeTab;
            bottomBarSystemRoot.setVisibility(View.VISIBLE);
            bottomBarMemberRoot.setVisibility(View.GONE);
        } else if (isShow == 1) {       //显示会员tab栏(隐藏公告tab)
            setSelectedState(homeTab, true);
            currentId = R.id.homeTab;
            publicNoticeTab.setVisibility(View.GONE);
            bottomBarSystemRoot.setVisibility(View.GONE);
            bottomBarMemberRoot.setVisibility(View.VISIBLE);
        } else if (isShow == 2) {       //显示会员tab栏(隐藏联系tab)
            setSelectedState(homeTab, true);
            currentId = R.id.homeTab;
            connectTab.setVisibility(View.GONE);
            bottomBarSystemRoot.setVisibility(View.GONE);
            bottomBarMemberRoot.setVisibility(View.VISIBLE);
        }
        // This check runs whichever branch ran above. For theme value 3 the three member icons
        // switch to the blue selector drawables.
        if (ThemeHelper.getTheme(cxt) == 3) {
            homeTabIv.setImageResource(R.drawable.main_bottombar_blue_icon_home_selector);
            publicNoticeIv.setImageResource(R.drawable.main_bottombar_blue_icon_interaction_selector);
            personalIv.setImageResource(R.drawable.main_bottombar_blue_icon_info_selector);
        }
        invalidate();
    }
}
