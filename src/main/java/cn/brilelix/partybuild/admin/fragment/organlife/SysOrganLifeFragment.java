/*
 * Lists organisation-life meetings page by page and runs the per-item actions that
 * OrganLifeAdapter reports back through IHandleInterface. setUpViews reads the user, organ and
 * link ids from the local user store. loadData uses those ids, the type and state arguments and
 * the page manager to build a query, fetches it off the UI thread, and hands the reply to
 * parseMessages on the UI thread, which fills mOrganLifes and refreshes the list. Each action
 * either opens another screen with the meeting id, or posts to the server through operServ, whose
 * reply parseOperServ turns into a toast and, on success, a reload through onRefresh. check and
 * comment share one popup field, mPop, which onDestroy dismisses while also cancelling pending
 * loads.
 */
package cn.brilelix.partybuild.admin.fragment.organlife;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.BaseActivity;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.adapter.organlife.OrganLifeAdapter;
import cn.brilelix.partybuild.admin.activity.organlife.NewMeeting2Activity_;
import cn.brilelix.partybuild.admin.activity.organlife.NewMeetingActivity_;
import cn.brilelix.partybuild.admin.activity.organlife.SysOrganLifeDetailActivity_;
import cn.brilelix.partybuild.admin.activity.organlife.SysOrganLifeReformFinishActivity;
import cn.brilelix.partybuild.admin.activity.organlife.SysOrganLifeReformFinishActivity_;
import cn.brilelix.partybuild.data.User;
import cn.brilelix.partybuild.data.organlife.OrganLife;
import cn.brilelix.partybuild.data.server.UserServer;
import cn.brilelix.partybuild.fragment.base.BaseRecycleFragment;
import cn.brilelix.partybuild.net.util.NetHelper;
import cn.brilelix.partybuild.util.Loger;
import cn.brilelix.partybuild.util.MSaveList;
import cn.brilelix.partybuild.view.ViewPopupWindow;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.api.BackgroundExecutor;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 组织生活
 */
@EFragment(R.layout.xrecycleview)
public class SysOrganLifeFragment extends BaseRecycleFragment implements OrganLifeAdapter.IHandleInterface {
    /**
     * SysOrganLifeFragment_ fills these from the arguments Bundle before onCreate. type is sent as
     * the query type and as typeCode, typeName chooses the edit screen, and state chooses the
     * query filters and is also given to the adapter.
     */
    @FragmentArg
    String type, typeName, state;

    /**
     * Set in setUpViews; when no user is stored they stay 0 and null and are sent to the server
     * that way.
     */
    int organId, userId;
    String parentLinkIds;
    /**
     * The same instance is handed to the adapter, so parseMessages changes it in place rather than
     * replacing it.
     */
    List<OrganLife> mOrganLifes = new MSaveList<>();
    OrganLifeAdapter mOrganLifeAdapter;
    UserServer mUserServer = new UserServer();

    @Override
    protected void setUpViews() {
        super.setUpViews();

        User user = mUserServer.queryUserFromRealm();
        if (user != null) {
            userId = user.getUserId();
            organId = user.getOrganId();
            parentLinkIds = user.getParentLinkIds();
        }
    }


    @Override
    protected BaseAdapter setBaAdapter() {
        // The adapter shares mOrganLifes and receives this fragment as its action handler, so its
        // item buttons call check, finish, update, del, comment, reform and submit below.
        mOrganLifeAdapter = new OrganLifeAdapter(getActivity(), mOrganLifes,type, state, this);
        return mOrganLifeAdapter;
    }

    /**
     * Runs on a background thread under the id that onDestroy cancels, and ends in either
     * loadError or parseMessages.
     */
    @Override
    @Background(id = "SysOrganLifeFragment_loadData")
    protected void loadData() {
        Map<String, Object> map = new HashMap<>();
        map.put("pageIndex", mPageManager.getPageIndex());
        map.put("pageSize", mPageManager.getPageSize());

        if (!TextUtils.isEmpty(type))
            map.put("type", type);

        // state "全程纪实" sends none of the three filters, "待办任务" sends checkStatus Uncheck, and any
        // other value, including null, sends Checked; both filtered cases also send parentOrganId.
        if (!"全程纪实".equals(state)) {
            if ("待办任务".equals(state)) {
                map.put("isWaitOrHandle", state);
                map.put("checkStatus", "Uncheck");
                map.put("parentOrganId", organId);
            } else {
                map.put("parentOrganId", organId);
                map.put("checkStatus", "Checked");
                map.put("isWaitOrHandle", state);
            }
        }

        // Sent in every case, and may be null when no user was found.
        map.put("parentLinkIds", parentLinkIds);

        String servData = NetHelper.getByFieldMap("http://partybuild.example:8000/mobile/organConference/getPage", ((BaseActivity) getActivity()).getRetrofit(), map);
        // An empty or null reply counts as a failed load.
        if (TextUtils.isEmpty(servData)) {
            loadError();
        } else {
            parseMessages(servData);
        }
    }

    @UiThread
    void parseMessages(String servData) {
        List<OrganLife> list = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(servData);
            // optInt returns 0 when status is missing or is not a number, so both a 0 and an
            // absent status take the toast branch, while any other value is read as page data.
            if (!"0".equals("" + jsonObject.optInt("status"))) {
                // If "data" is missing, this becomes null and is replaced by an empty object, so
                // the page is read as empty.
                jsonObject = jsonObject.optJSONObject("data");
                if (jsonObject == null)
                    jsonObject = new JSONObject();
                // pageCount is stored so the page manager can tell whether more pages exist.
                mPageManager.setPageCount(jsonObject.optInt("pageCount"));
                // The inner "data" field holds the list; optString gives "" when it is missing,
                // Gson returns null for empty input, and the null check below then adds nothing.
                String data = jsonObject.optString("data");

                Gson gson = new Gson();
                Type listType = new TypeToken<List<OrganLife>>() {
                }.getType();
                List<OrganLife> ts = gson.fromJson(data, listType);
                if (ts != null)
                    list.addAll(ts);
            } else {
                showToastInUI(getActivity(), jsonObject.optString("desc"));
            }
        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
        }


        // Page index 0 replaces the contents; for example, page 0 with 10 rows shows 10, and page
        // 1 with 10 rows then shows 20.
        if (mPageManager.getPageIndex() == 0)
            mOrganLifes.clear();
        mOrganLifes.addAll(list);
        refreshView();
    }

    @Override
    public void onAdapterItemClickListen(Object obj) {
        super.onAdapterItemClickListen(obj);
        // The adapter is expected to pass an OrganLife here; any other type throws
        // ClassCastException.
        OrganLife organLife = (OrganLife) obj;
        Map<String, Object> map = new HashMap<>();
        map.put("meetingId", organLife.getId());
        map.put("typeCode", type);
        map.put("type", typeName);
        openActivity(SysOrganLifeDetailActivity_.class, getActivity(), map);

    }

    @Override
    public void onDestroy() {
        // Closes the store that setUpViews read the user from.
        mUserServer.closeRealm();

        if (mPop != null)
            mPop.dismiss();
        // The id must equal the @Background id on loadData for this to stop it; true also
        // interrupts a task that is already running.
        BackgroundExecutor.cancelAll("SysOrganLifeFragment_loadData", true);
        super.onDestroy();
    }

    /**
     * Holds whichever popup check or comment showed last, so onDestroy can dismiss it.
     */
    private ViewPopupWindow mPop;

    @Override
    public void check(OrganLife organLife/*审核*/) {
        View popView = getActivity().getLayoutInflater().inflate(R.layout.popup_sys_organ_life_check, null);
        mPop = new ViewPopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Tapping the blank area closes the popup without sending anything.
        popView.findViewById(R.id.blank).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPop.dismiss();
            }
        });
        final EditText content = (EditText) popView.findViewById(R.id.content);
        popView.findViewById(R.id.check).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgressDialog(getActivity(), R.string.please_wait, R.string.checking);
                Map<String, Object> map = new HashMap<>();
                map.put("meetingId", organLife.getId());
                // The review text is trimmed, and an empty text is still sent.
                map.put("remindContent", content.getText().toString().trim());

                operServ("http://partybuild.example:8000/mobile/organConference/saveAuditing", map);
                mPop.dismiss();
            }
        });
        mPop.showAtLocation(getView(), Gravity.CENTER, 0, 0);
    }

    /**
     * Shared by audit, delete, evaluate and submit; it runs off the UI thread under the id
     * "operServ".
     */
    @Background(id = "operServ")
    void operServ(String url, Map<String, Object> map) {
        Loger.d(map);
        String servData = NetHelper.getByFieldMap(url, ((BaseActivity) getActivity()).getRetrofit(), map);
        if (TextUtils.isEmpty(servData)) {
            loadError();
        } else {
            parseOperServ(servData);
        }
    }

    @UiThread
    void parseOperServ(String servData) {
        dismissProgressDialog(getActivity());
        // The progress dialog is dismissed first, so it closes even when the fragment is already
        // gone; only the toast and the reload are skipped.
        if (isDestroy)
            return;
        try {
            JSONObject jsonObject = new JSONObject(servData);
            // Uses the same status rule as parseMessages: any value other than 0 shows success and
            // reloads from the first page through onRefresh.
            if (!"0".equals("" + jsonObject.optInt("status"))) {
                showToastInUI(getActivity(), R.string.operate_success);
                onRefresh();
            } else {
                showToastInUI(getActivity(), jsonObject.optString("desc"));
            }
        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
        }
    }

    @Override
    public void finish(OrganLife organLife/*完成*/) {
        Map<String, Object> map = new HashMap<>();
        map.put("meetingId", organLife.getId());
        // Opens the same screen as reform; only the type value, NormalComplete here, tells the two
        // apart.
        map.put("type", SysOrganLifeReformFinishActivity.Type.NormalComplete);
        openActivity(SysOrganLifeReformFinishActivity_.class, getActivity(), map);
    }

    @Override
    public void update(OrganLife organLife/*修改会议*/) {
        Map<String, Object> map = new HashMap<>();
        map.put("meetingId", organLife.getId());
        map.put("typeName", typeName);
        map.put("organId", organId);
        map.put("parentLinkIds", parentLinkIds);
        map.put("typeCode", type);

        // Only an exact typeName of "民主评议党员" opens NewMeeting2Activity_; any other value,
        // including null, opens NewMeetingActivity_.
        if ("民主评议党员".equals(typeName)) {
            openActivity(NewMeeting2Activity_.class, getActivity(), map);
        } else {
            openActivity(NewMeetingActivity_.class, getActivity(), map);
        }

    }

    @Override
    public void del(final OrganLife organLife/*删除*/) {
        showProgressDialog(getActivity(), R.string.please_wait, R.string.deleteing);
        Map<String, Object> map = new HashMap<>();
        map.put("meetingId", organLife.getId());
        operServ("http://partybuild.example:8000/mobile/organConference/delById", map);
    }

    /**
     * Written by the radio listener in comment and read when the comment is sent; it starts at 0
     * and keeps its last value across popups, so sending without touching the radios sends the
     * previous choice, or 0.
     */
    private int evaluate;

    @Override
    public void comment(final OrganLife organLife/*评论*/) {
        View popView = getActivity().getLayoutInflater().inflate(R.layout.popup_sys_organ_life_comment, null);
        mPop = new ViewPopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popView.findViewById(R.id.blank).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPop.dismiss();
            }
        });
        RadioGroup commentRg = (RadioGroup) popView.findViewById(R.id.commentRg);
        commentRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps the checked button to the sent value: very_good gives 0, good gives 1,
                // general gives 2, and any other id gives 3.
                if (checkedId == R.id.very_good)
                    evaluate = 0;
                else if (checkedId == R.id.good)
                    evaluate = 1;
                else if (checkedId == R.id.general)
                    evaluate = 2;
                else {
                    evaluate = 3;
                }
            }
        });
        popView.findViewById(R.id.comment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgressDialog(getActivity(), R.string.please_wait, R.string.checking);
                Map<String, Object> map = new HashMap<>();
                map.put("meetingId", organLife.getId());
                map.put("evaluate", evaluate);
                operServ("http://partybuild.example:8000/mobile/organConference/saveEvaluate", map);
                mPop.dismiss();
            }
        });
        mPop.showAtLocation(getView(), Gravity.CENTER, 0, 0);
    }

    @Override
    public void reform(OrganLife organLife/*整改完成*/) {
        Map<String, Object> map = new HashMap<>();
        map.put("meetingId", organLife.getId());
        // RectifyComplete marks this as the rectification case, unlike the NormalComplete value
        // sent by finish.
        map.put("type", SysOrganLifeReformFinishActivity.Type.RectifyComplete);

        openActivity(SysOrganLifeReformFinishActivity_.class, getActivity(), map);
    }

    @Override
    public void submit(OrganLife organLife/*提交*/) {
        showProgressDialog(getActivity(), R.string.please_wait, R.string.operateing);
        Map<String, Object> map = new HashMap<>();
        map.put("meetingId", organLife.getId());
        // The progress dialog shown above is dismissed in parseOperServ once the server answers.
        operServ("http://partybuild.example:8000/mobile/organConference/submitOp", map);
    }
}
