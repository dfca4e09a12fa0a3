/*
 * Shows the current year's political check-up summary for the signed-in user's organisation, with
 * a total score and a rating bar, and a detail popup for each of seven categories. When the views
 * are bound, seven background requests, one per scope 0 to 6, go to the same statistics endpoint;
 * each reply is parsed on the UI thread and only its totalScore is kept, and the sum is drawn once
 * seven have arrived. Tapping a category starts a separate cancellable request whose reply is
 * turned into popup rows by scope. The organisation fields set up in setViews are read by both
 * request paths, and the cancelRequest flag ties the progress dialog's dismissal to each later
 * step of a detail request.
 */
package cn.brilelix.partybuild.admin.fragment.center;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.BaseActivity;
import cn.brilelix.partybuild.data.User;
import cn.brilelix.partybuild.data.server.UserServer;
import cn.brilelix.partybuild.fragment.base.BaseFragment;
import cn.brilelix.partybuild.net.RetrofitUtil;
import cn.brilelix.partybuild.net.util.NetHelper;
import cn.brilelix.partybuild.util.Loger;
import cn.brilelix.partybuild.view.MyRatingBar;
import cn.brilelix.partybuild.view.ViewPopupWindow;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 政治体检中心页面
 */
@EFragment(R.layout.fragment_examination)
public class ExaminationFragment extends BaseFragment {

    public static final String TAG = ExaminationFragment.class.getName();

    /**
     * Supplied as a fragment argument; when false the toolbar is hidden and the title text is left
     * unset.
     */
    @FragmentArg
    boolean isShowTitle;//是否显示toolbar
    /**
     * Filled from the stored user in setViews and sent with every request, so both request paths
     * rely on setViews having run first.
     */
    int organId;//获取组织ID
    String parentLinkIds;//获取当前组织的父机构ID
    /**
     * Set false when a detail request starts and true when the progress dialog is dismissed;
     * getStatis, parseStatis, operate and showPop each check it and stop early while it is true.
     */
    private boolean cancelRequest;
    private ProgressDialog progressDialog;
    /**
     * Holds the one detail popup currently shown, so showPop and onDestroy can dismiss it.
     */
    private ViewPopupWindow mPop;

    @ViewById
    View toolbar;
    @ViewById
    TextView title, label, branch, name, score;
    @ViewById
    MyRatingBar ratingBar;

    /**
     * Sum of the seven category scores; it is reset only in setViews and added to only once mList
     * reaches seven entries.
     */
    private double totalScore;
    /**
     * Collects one totalScore per successful summary reply, in arrival order and without its
     * scope; only the count of entries decides when the sum is drawn.
     */
    private List<Double> mList = new ArrayList<>();
    UserServer mUserServer = new UserServer();

    /**
     * Resets the running total before the seven requests go out, so the count and the sum start
     * fresh each time the views are bound. Each getXxxStatis call is a separate AndroidAnnotations
     * background task with its own id, so the seven requests run independently and can finish in
     * any order.
     */
    @AfterViews
    void setViews() {
        mList.clear();
        totalScore = 0;
        User mUser = mUserServer.queryUserFromRealm();
        organId = mUser.getOrganId();
        parentLinkIds = mUser.getParentLinkIds();
        // The same Calendar year is sent as the year parameter in every request, so the label and
        // the data refer to one year.
        label.setText(Calendar.getInstance().get(Calendar.YEAR) + "年度政治体检情况");
        branch.setText(mUser.getShortName());
        if (isShowTitle) {
            title.setText("政治体检中心");
            toolbar.setVisibility(View.VISIBLE);
        } else {
            toolbar.setVisibility(View.GONE);
        }
        getRewardStatis();      //奖励表彰 0
        getRecognizeStatis();   //组织设置 1
        getTeamStatis();        //队伍建设 2
        getEducationStatis();   //教育培训 3
        getFeeStatis();         //党员发展与党费情况 4
        getLifeStatis();        //组织生活 5
        getServeStatis();       //服务群众 6
    }

    /**
     * 奖励表彰成绩
     */
    @Background(id = "reward")
    void getRewardStatis() {
        loadStatisData(0);
    }

    /**
     * 组织设置成绩
     */
    @Background(id = "recognize")
    void getRecognizeStatis() {
        loadStatisData(1);
    }

    /**
     * 队伍建设成绩
     */
    @Background(id = "team")
    void getTeamStatis() {
        loadStatisData(2);
    }

    /**
     * 教育培训成绩
     */
    @Background(id = "education")
    void getEducationStatis() {
        loadStatisData(3);
    }

    /**
     *  党员发展与党费情况成绩
     */
    @Background(id = "fee")
    void getFeeStatis() {
        loadStatisData(4);
    }

    /**
     * 组织生活成绩
     */
    @Background(id = "life")
    void getLifeStatis() {
        loadStatisData(5);
    }

    /**
     * 服务群众成绩
     */
    @Background(id = "serve")
    void getServeStatis() {
        loadStatisData(6);
    }

    /**
     * 按scope请求单项成绩，7项全部返回后汇总
     */
    void loadStatisData(int scope) {
        Map<String, Object> params = new HashMap<>();
        params.put("scope", scope);
        params.put("organId", organId);
        params.put("year", Calendar.getInstance().get(Calendar.YEAR));
        params.put("parentLinkIds", parentLinkIds);
        RetrofitUtil retrofitUtil = ((BaseActivity) getActivity()).getRetrofitUtil();
        if (retrofitUtil != null) {
            // Raises both timeouts on the shared RetrofitUtil before the request is built, so
            // every summary request and any later user of the same instance get the longer limits.
            retrofitUtil.setConnectTimeout(600000).setReadTimeout(600000);
            String result = NetHelper.getByFieldMap("http://statis.example:8000/mobile/partyorgan/statis/getTotalStatis",
                    retrofitUtil.setRetrofit(), params);

            if(TextUtils.isEmpty(result)){
                loadError();
            }else {
                parseStatisScore(result, scope);
            }
        }
    }

    @UiThread
    void parseStatisScore(String result, int scope) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (!"0".equals("" + jsonObject.optInt("status"))) {
                JSONObject jsonObject2 = jsonObject.getJSONObject("data");
                // getDouble throws JSONException when totalScore is missing, so that scope adds
                // nothing and the seven-item total is never reached. A missing data object throws
                // in the same way.
                mList.add(jsonObject2.getDouble("totalScore"));
                if (mList.size() == 7) {
                    // The loop variable score hides the TextView field of the same name only
                    // inside the loop; the null check below refers to the TextView again.
                    for (Double score : mList) {
                        totalScore += score;
                    }
                    // The null checks let the sum be skipped without a crash if the views are no
                    // longer bound when the last reply arrives.
                    if (score != null) {
                        score.setText(totalScore + "");
                    }
                    if (ratingBar != null) {
                        ratingBar.setSelNum((float) (totalScore / 100 * 5));
                    }
                }
            } else {
                showToastInUI(getActivity(), jsonObject.optString("desc"));
            }
        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
        }
    }

    /**
     * Shared click handler for the seven category views. It clears cancelRequest, shows the
     * progress dialog and turns the clicked view into a scope for getStatis. The ids are not
     * paired with scopes in setViews order: life sends 6 and serve sends 5, which match the
     * organLife and serveMass cases in operate.
     */
    @Click({R.id.reward, R.id.education, R.id.recognize, R.id.team, R.id.fee, R.id.life, R.id.serve})
    void reward(View view) {
        cancelRequest = false;
        showProgressDialog(getActivity(), R.string.please_wait, R.string.loding);
        progressDialog = ((BaseActivity) getActivity()).getProgressDialog();
        if (progressDialog != null) {
            // Dismissing the dialog marks the request as cancelled and cancels the getStatis
            // background task with interruption. The flag is still needed, because a reply that
            // has already been handed to the UI thread is not stopped by cancelling the task.
            progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    cancelRequest = true;
                    BackgroundExecutor.cancelAll("getStatis", true);
                }
            });
        }

        switch (view.getId()) {
            case R.id.reward:
                getStatis(0);
                break;
            case R.id.education:
                getStatis(3);
                break;
            case R.id.recognize:
                getStatis(1);
                break;
            case R.id.team:
                getStatis(2);
                break;
            case R.id.fee:
                getStatis(4);
                break;
            case R.id.life:
                getStatis(6);
                break;
            case R.id.serve:
                getStatis(5);
                break;
            default:
                // Only the seven listed ids reach this handler, so the default branch just closes
                // the dialog opened above.
                dismissProgressDialog(getActivity());
                break;
        }
    }

    /**
     * 单独请求成绩数据
     */
    @Background(id = "getStatis")
    void getStatis(int scope) {

        Map<String, Object> params = new HashMap<>();
        params.put("scope", scope);
        params.put("organId", organId);
        params.put("year", Calendar.getInstance().get(Calendar.YEAR));
        params.put("parentLinkIds", parentLinkIds);

        if (((BaseActivity) getActivity()).getRetrofit() != null) {
            String result = NetHelper.getByFieldMap("http://statis.example:8000/mobile/partyorgan/statis/getTotalStatis", ((BaseActivity) getActivity()).getRetrofit(), params);

            if(TextUtils.isEmpty(result)){
                if(!cancelRequest){
                    loadError();
                }
            }else {
                if(!cancelRequest){
                    parseStatis(result, scope);
                }
            }
        }
    }

    /**
     * 解析成绩数据并加载到pop
     */
    @UiThread
    void parseStatis(String result, int scope) {

        if(cancelRequest){
            return;
        }

        dismissProgressDialog(getActivity());

        try {
            JSONObject jsonObject = new JSONObject(result);
            if (!"0".equals("" + jsonObject.optInt("status"))) {
                // optJSONObject returns null instead of throwing when data is missing or not an
                // object, unlike the getJSONObject used for the summary replies.
                JSONObject jsonObject2 = jsonObject.optJSONObject("data");
                operate(jsonObject2, scope);
            } else {
                showToastInUI(getActivity(), jsonObject.optString("desc"));
            }
        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
        }
    }

    /**
     * 根据scope判断、组装pop对应的数据并showpop
     */
    private void operate(JSONObject jsonObject, int scope) {

        if(cancelRequest){
            return;
        }

        // Shared by every rate below: 87.5 becomes "87.50" and 3 becomes "3.00". A rate of zero or
        // less, or a missing key (optDouble gives NaN, and NaN > 0 is false), shows as "0".
        DecimalFormat df = new DecimalFormat("0.00");
        switch (scope) {
            case 0:
                // 主要解析数据
                jsonObject = jsonObject.optJSONObject("organCite");
                final View view1 = getActivity().getLayoutInflater().inflate(R.layout.popup_examination_reward, null);
                TextView title_0 = (TextView) view1.findViewById(R.id.pop_title);
                TextView text1_0 = (TextView) view1.findViewById(R.id.pop_1);
                TextView text2_0 = (TextView) view1.findViewById(R.id.pop_2);
                TextView text3_0 = (TextView) view1.findViewById(R.id.pop_3);
                TextView text4_0 = (TextView) view1.findViewById(R.id.pop_4);
                TextView text5_0 = (TextView) view1.findViewById(R.id.pop_5);

                title_0.setText("奖励表彰");
                text1_0.setText(jsonObject.optInt("zhongyang") + "名国家级表彰");
                text2_0.setText(jsonObject.optInt("shengji") + "名省级表彰");
                text3_0.setText(jsonObject.optInt("shiji") + "名市级表彰");
                text4_0.setText(jsonObject.optInt("qu") + "名区级表彰");
                text5_0.setText(jsonObject.optInt("zhenjie") + "名街级表彰");
                showPop(view1);
                break;
            case 1:
                // 主要解析数据
                jsonObject = jsonObject.optJSONObject("organSet");
                final View view2 = getActivity().getLayoutInflater().inflate(R.layout.popup_examination_other, null);
                TextView title_1 = (TextView) view2.findViewById(R.id.pop_title);
                TextView text1_1 = (TextView) view2.findViewById(R.id.pop_1);
                TextView text2_1 = (TextView) view2.findViewById(R.id.pop_2);
                TextView text3_1 = (TextView) view2.findViewById(R.id.pop_3);
                TextView text4_1 = (TextView) view2.findViewById(R.id.pop_4);
                TextView text5_1 = (TextView) view2.findViewById(R.id.pop_5);

                title_1.setText("组织设置");
                if (jsonObject.optInt("isOk") == 1) {
                    text1_1.setText("本级合理");
                } else {
                    text1_1.setText("本级不合理");
                }
                text2_1.setText("所属党组织" + jsonObject.optInt("subIsOk") + "个合理");
                text3_1.setText("所属党组织" + jsonObject.optInt("subIsNotOk") + "个不合理");
                text4_1.setText("");
                text5_1.setText("");
                showPop(view2);
                break;
            case 2:
                // 主要解析数据
                jsonObject = jsonObject.optJSONObject("teamBuild");
                final View view3 = getActivity().getLayoutInflater().inflate(R.layout.popup_examination_other, null);
                TextView title_2 = (TextView) view3.findViewById(R.id.pop_title);
                TextView text1_2 = (TextView) view3.findViewById(R.id.pop_1);
                TextView text2_2 = (TextView) view3.findViewById(R.id.pop_2);
                TextView text3_2 = (TextView) view3.findViewById(R.id.pop_3);
                TextView text4_2 = (TextView) view3.findViewById(R.id.pop_4);
                TextView text5_2 = (TextView) view3.findViewById(R.id.pop_5);

                title_2.setText("队伍建设");
                if (jsonObject.optInt("isOk") == 1) {
                    text1_2.setText("本级合理");
                } else {
                    text1_2.setText("本级不合理");
                }
                text2_2.setText("所属党组织" + jsonObject.optInt("subIsOk") + "个合理");
                text3_2.setText("所属党组织" + jsonObject.optInt("subIsNotOk") + "个不合理");
                text4_2.setText("");
                text5_2.setText("");
                showPop(view3);
                break;
            case 3:
                // 主要解析数据
                JSONObject jsonObject_4 = jsonObject.optJSONObject("education");
                final View view4 = getActivity().getLayoutInflater().inflate(R.layout.popup_examination_other, null);
                TextView title_4 = (TextView) view4.findViewById(R.id.pop_title);
                TextView text1_4 = (TextView) view4.findViewById(R.id.pop_1);
                TextView text2_4 = (TextView) view4.findViewById(R.id.pop_2);
                TextView text3_4 = (TextView) view4.findViewById(R.id.pop_3);
                TextView text4_4 = (TextView) view4.findViewById(R.id.pop_4);
                TextView text5_4 = (TextView) view4.findViewById(R.id.pop_5);

                title_4.setText("教育培训");
                text1_4.setText("中心组理论学习按时参加率" + jsonObject_4.optInt("zxll") + "%");
                text2_4.setText("党务工作者集中培训按时参加率" + jsonObject_4.optInt("jzpx") + "%");
                text3_4.setText("党务集中参加学习按时率" + jsonObject_4.optInt("jzxx") + "%");
                text4_4.setText("");
                text5_4.setText("");
                showPop(view4);
                break;
            case 4:
                // 主要解析数据
                jsonObject = jsonObject.optJSONObject("partyDevelopFee");
                final View view5 = getActivity().getLayoutInflater().inflate(R.layout.popup_examination_other, null);
                TextView title_5 = (TextView) view5.findViewById(R.id.pop_title);
                TextView text1_5 = (TextView) view5.findViewById(R.id.pop_1);
                TextView text2_5 = (TextView) view5.findViewById(R.id.pop_2);
                TextView text3_5 = (TextView) view5.findViewById(R.id.pop_3);
                TextView text4_5 = (TextView) view5.findViewById(R.id.pop_4);
                TextView text5_5 = (TextView) view5.findViewById(R.id.pop_5);

                title_5.setText("党员发展与党费情况");

                //发展党员情况合理率为
                double dot = jsonObject.optDouble("partyDevelopRate");
                String dot_text = "0";
                if(dot > 0) {
                    dot_text = df.format(dot);
                }
                text1_5.setText("发展党员情况合理率为" + dot_text + "%");

                //所属党组织党费按时缴纳率为
                double fei = jsonObject.optDouble("partyFeeRate");
                String fei_text = "0";
                if(fei > 0) {
                    fei_text = df.format(fei);
                }
                text2_5.setText("所属党组织党费按时缴纳率为" + fei_text + "%");
                text3_5.setText("");
                text4_5.setText("");
                text5_5.setText("");
                showPop(view5);
                break;
            case 5:
                // 主要解析数据
                jsonObject = jsonObject.optJSONObject("serveMass");
                final View view6 = getActivity().getLayoutInflater().inflate(R.layout.popup_examination_other, null);
                TextView title_6 = (TextView) view6.findViewById(R.id.pop_title);
                TextView text1_6 = (TextView) view6.findViewById(R.id.pop_1);
                TextView text2_6 = (TextView) view6.findViewById(R.id.pop_2);
                TextView text3_6 = (TextView) view6.findViewById(R.id.pop_3);
                TextView text4_6 = (TextView) view6.findViewById(R.id.pop_4);
                TextView text5_6 = (TextView) view6.findViewById(R.id.pop_5);

                title_6.setText("服务群众");

                //所属党组织党建指导员完成率
                double dot_6 = jsonObject.optDouble("partyGuideRate");
                String dot_text_6 = "0";
                if(dot_6 > 0) {
                    dot_text_6 = df.format(dot_6);
                }
                text1_6.setText("所属党组织党建指导员完成率" + dot_text_6 + "%");

                //走访联系完成率
                double fei_6 = jsonObject.optDouble("visitRate");
                String fei_text_6 = "0";
                if(fei_6 > 0) {
                    fei_text_6 = df.format(fei_6);
                }
                text2_6.setText("走访联系完成率" + fei_text_6 + "%");

                //结对帮扶完成率
                double fei_6_1 = jsonObject.optDouble("helpRate");
                String fei_text_6_1 = "0";
                if(fei_6_1 > 0) {
                    fei_text_6_1 = df.format(fei_6_1);
                }
                text3_6.setText("结对帮扶完成率" + fei_text_6_1 + "%");
                text4_6.setText("认领微心愿" + jsonObject.optInt("acceptWish") + "个");
                text5_6.setText("完成微心愿" + jsonObject.optInt("finishWish") + "个");
                showPop(view6);
                break;
            case 6:
                // 主要解析数据
                jsonObject = jsonObject.optJSONObject("organLife");
                final View view7 = getActivity().getLayoutInflater().inflate(R.layout.popup_examination_other, null);
                TextView title_7 = (TextView) view7.findViewById(R.id.pop_title);
                TextView text1_7 = (TextView) view7.findViewById(R.id.pop_1);
                TextView text2_7 = (TextView) view7.findViewById(R.id.pop_2);
                TextView text3_7 = (TextView) view7.findViewById(R.id.pop_3);
                TextView text4_7 = (TextView) view7.findViewById(R.id.pop_4);
                TextView text5_7 = (TextView) view7.findViewById(R.id.pop_5);

                title_7.setText("组织生活");

                //三会一课完成率
                double dot_7 = jsonObject.optDouble("shykRate");
                String dot_text_7 = "0";
                if(dot_7 > 0) {
                    dot_text_7 = df.format(dot_7);
                }
                text1_7.setText("三会一课按时完成率" + dot_text_7 + "%");

                //组织生活会按时完成率
                double fei_7 = jsonObject.optDouble("zzshhRate");
                String fei_text_7 = "0";
                if(fei_7 > 0) {
                    fei_text_7 = df.format(fei_7);
                }
                text2_7.setText("组织生活会按时完成率" + fei_text_7 + "%");

                //民主生活会按时完成率
                double fei_7_1 = jsonObject.optDouble("mzshhRate");
                String fei_text_7_1 = "0";
                if(fei_7_1 > 0) {
                    fei_text_7_1 = df.format(fei_7_1);
                }
                text3_7.setText("民主生活会按时完成率" + fei_text_7_1 + "%");

                //主题党日按时完成率
                double fei_7_1_1 = jsonObject.optDouble("ztdrRate");
                String fei_text_7_1_1 = "0";
                if(fei_7_1_1 > 0) {
                    fei_text_7_1_1 = df.format(fei_7_1_1);
                }
                text4_7.setText("主题党日按时完成率" + fei_text_7_1_1 + "%");

                //党工会/党组会议按时完成率
                double fei_7_1_2 = jsonObject.optDouble("dgwhyRate");
                String fei_text_7_1_2 = "0";
                if(fei_7_1_2 > 0) {
                    fei_text_7_1_2 = df.format(fei_7_1_2);
                }
                text5_7.setText("党工会/党组会议按时完成率" + fei_text_7_1_2 + "%");

                showPop(view7);
                break;
            default:
                // Any scope outside 0 to 6 shows no popup, so the dialog is closed here.
                dismissProgressDialog(getActivity());
                break;
        }
    }

    /**
     * 展示pop
     */
    public void showPop(View view1) {
        if(cancelRequest){
            return;
        }
        if (mPop != null) {
            mPop.dismiss();
        }
        mPop = new ViewPopupWindow(view1, -1, -2);
        mPop.showAtLocation(getView(), Gravity.CENTER, 0, 0);

        // Both the blank area and the close button dismiss whatever mPop refers to at the moment
        // of the tap.
        view1.findViewById(R.id.blank).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPop.dismiss();
            }
        });
        view1.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPop.dismiss();
            }
        });
    }

    @Override
    public void onDestroy() {
        mUserServer.closeRealm();
        if (mPop != null) {
            mPop.dismiss();
        }
        BackgroundExecutor.cancelAll("getStatis", true);
        BackgroundExecutor.cancelAll("reward", true);
        BackgroundExecutor.cancelAll("recognize", true);
        BackgroundExecutor.cancelAll("team", true);
        BackgroundExecutor.cancelAll("education", true);
        BackgroundExecutor.cancelAll("fee", true);
        BackgroundExecutor.cancelAll("life", true);
        BackgroundExecutor.cancelAll("serve", true);
        super.onDestroy();
    }

}
