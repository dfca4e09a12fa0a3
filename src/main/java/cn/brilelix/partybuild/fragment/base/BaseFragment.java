/*
 * Gives fragments thin helpers that pass navigation, fragment switching, back-stack pops, toasts,
 * the progress dialog and the repeat-click check to the host activity, cast to BaseActivity. Each
 * forwarding helper takes the activity as a parameter. When that activity is null, as
 * getActivity() returns after the fragment detaches, the helper does nothing or returns 0 or
 * false. The isDestroy flag is set in onDestroy and cleared in onResume, so late callbacks such as
 * loadError can skip the UI.
 */
package cn.brilelix.partybuild.fragment.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.BaseActivity;

import java.util.Map;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;

@EFragment
public class BaseFragment extends Fragment {

    /**
     * fragment是否被销毁标识；
     * 主要用于处理在加载数据时回调接口时是否需要更新界面；
     */
    protected boolean isDestroy;

    /**
     * 打开一个新的activity
     *
     * @param pClass
     */
    protected void openActivity(Class<?> pClass, FragmentActivity cxt) {
        if (cxt != null) {
            ((BaseActivity) cxt).openActivity(pClass);
        }
    }

    /**
     * 打开一个新的activity
     *
     * @param pClass
     * @param args   传递的参数
     */
    protected void openActivity(Class<?> pClass, FragmentActivity cxt, Map<String, Object> args) {
        if (cxt != null) {
            ((BaseActivity) cxt).openActivity(pClass, args);
        }
    }

    /**
     * 打开一个新的activity
     *
     * @param pClass
     * @param key    传递的参数
     * @param value  传递的参数
     */
    protected void openActivity(Class<?> pClass, FragmentActivity cxt, String key, Object value) {
        if (cxt != null) {
            ((BaseActivity) cxt).openActivity(pClass, key, value);
        }
    }

    /**
     * 显示fragment
     *
     * @param viewID
     * @param fragment
     * @param tag
     */
    protected int showFragment(int viewID, FragmentActivity cxt, Fragment fragment, String tag) {
        if (cxt == null) {
            // 0 stands for a missing activity; any other result comes unchanged from
            // BaseActivity.showFragment.
            return 0;
        }
        return ((BaseActivity) cxt).showFragment(viewID, fragment, tag);
    }

    /**
     * 显示fragment，并且加入回退栈
     *
     * @param viewID
     * @param fragment
     * @param tag
     */
    protected int showFragmentCanBackStack(int viewID, FragmentActivity cxt, Fragment fragment, String tag) {
        if (cxt == null) {
            return 0;
        }
        return ((BaseActivity) cxt).showFragmentCanBackStack(viewID, fragment, tag);
    }

    /**
     * 回退
     */
    protected void popBackStack(FragmentActivity cxt) {
        if (cxt != null) {
            ((BaseActivity) cxt).popBackStack();
        }
    }

    /**
     * 设置背景色
     *
     * @param id
     */
    protected void setBackground(int id) {
        // getView() is null before the view is created and after it is destroyed, so call this
        // only while the fragment has a view.
        getView().setBackgroundResource(id);
    }

    /**
     * UI线程显示Toast
     *
     * @param desc
     */
    protected void showToastInUI(FragmentActivity cxt, Object desc) {
        if (cxt != null) {
            ((BaseActivity) cxt).showToastInUI(desc);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isDestroy = true;
        // The progress dialog belongs to the activity, so it is dismissed here to keep it from
        // outliving the fragment; this is skipped once the fragment has detached.
        if (getActivity() != null) {
            dismissProgressDialog(getActivity());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cleared on every resume, so a fragment that returns to the foreground accepts load
        // results again.
        isDestroy = false;
    }

    /**
     * 显示加载框
     *
     * @param pTitleResID
     * @param pMessageResID
     */
    protected void showProgressDialog(FragmentActivity cxt, int pTitleResID, int pMessageResID) {
        if (cxt != null) {
            ((BaseActivity) cxt).showProgressDialog(pTitleResID, pMessageResID);
        }
    }

    /**
     * 取消加载框
     */
    protected void dismissProgressDialog(FragmentActivity cxt) {
        if (cxt != null) {
            ((BaseActivity) cxt).dismissProgressDialog();
        }
    }

    /**
     * 判断防止重复点击
     *
     * @return true 为不能重复点击
     */
    protected boolean hasClick(FragmentActivity cxt) {
        if (cxt == null) {
            // With no activity this returns false, the value that lets the click through.
            return false;
        }
        return ((BaseActivity) cxt).hasClick();
    }

    /**
     * 显示和隐藏view
     *
     * @param v       需要操作的view
     * @param isShow View.VISIBLE,View.GONE,View.INVISIBLE
     */
    protected void showView(View v, int isShow) {
        // Ignores a null view and skips the call when the visibility already matches.
        if (v != null && v.getVisibility() != isShow) {
            v.setVisibility(isShow);
        }
    }

    /**
     * 加载数据失败,需要在UiThread里面
     */
    @UiThread
    protected void loadError() {
        // Being @UiThread, this can be called from a background load; the toast is dropped once
        // the fragment is destroyed.
        if (!isDestroy) {
            showToastInUI(getActivity(), R.string.serverdata_error);
        }
    }

    public void setEditTextClickable(boolean clickable, EditText... mEditTexts){

        // An empty argument list changes nothing; a null element throws NullPointerException.
        for(EditText editText:mEditTexts){
            // Both flags are set because a field also needs focusable-in-touch-mode to take focus
            // when tapped; false on both blocks editing.
            editText.setFocusable(clickable);
            editText.setFocusableInTouchMode(clickable);
        }
    }
}
