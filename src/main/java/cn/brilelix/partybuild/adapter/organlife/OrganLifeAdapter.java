/*
 * Binds OrganLife records to RecyclerView rows in one of four layouts, chosen once per adapter by
 * the state string given at construction. onCreateViewHolder picks the layout and holder class
 * from that state. onBindViewHolder then branches on the holder's class to fill text, show or hide
 * panels from the record's finish, submit, check and day-count fields, and wire the buttons.
 * Button presses go to the IHandleInterface given to the constructor, except "look", which opens
 * WebViewActivity_ with a title and a meeting URL through the inherited context. The type string
 * can hide the own-record panels afterwards, and setDefaultTypes supplies a fallback label for
 * member rows.
 */
package cn.brilelix.partybuild.adapter.organlife;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.WebViewActivity_;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.data.organlife.OrganLife;
import cn.brilelix.partybuild.util.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrganLifeAdapter extends BaseAdapter {

    /**
     * Picks the row layout for the whole adapter. It is compared against three fixed labels, and
     * any other value, including the null left by the two-argument constructor, gives the member
     * layout.
     */
    private String state;
    /**
     * Fallback text for the member row's type label, used only when the record's meeting type is
     * empty; it is read on every bind.
     */
    private String defaultTypes;
    /**
     * Only the value "MZPYDY" has an effect: it hides the finish, look, operation and delay panels
     * of own-record rows after all other visibility has been set.
     */
    private String type;
    /**
     * Receives every row action except viewing; only the five-argument constructor sets it.
     */
    private IHandleInterface mIHandleInterface;

    /**
     * Leaves state, type and the callback unset, so rows use the member layout, which binds no
     * buttons.
     */
    public OrganLifeAdapter(Context context, List list) {
        super(context, list);
    }

    /**
     * Chains to the two-argument constructor so the base class stores the context and list before
     * the extra fields are set.
     */
    public OrganLifeAdapter(Context context, List list, String type, String state, IHandleInterface mIHandleInterface) {
        this(context, list);
        this.state = state;
        this.type = type;
        this.mIHandleInterface = mIHandleInterface;
    }

    /**
     * viewType is ignored, so all rows of one adapter get the same holder class: "全程纪实" gives
     * ViewHolderOwn, "待办任务" ViewHolderNo, "已办任务" ViewHolderHas, and anything else
     * ViewHolderMember.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Putting the constant first keeps a null state from throwing and sends it to the last
        // branch.
        if ("全程纪实".equals(state)) {
            return new ViewHolderOwn(inflateViewLayout(parent, R.layout.adapter_sys_organ_life_own));
        } else if ("待办任务".equals(state)) {
            return new ViewHolderNo(inflateViewLayout(parent, R.layout.adapter_sys_organ_life_no));
        } else if ("已办任务".equals(state)) {
            return new ViewHolderHas(inflateViewLayout(parent, R.layout.adapter_sys_organ_life_has));
        } else {
            return new ViewHolderMember(inflateViewLayout(parent, R.layout.adapter_organ_life));
        }
    }

    /**
     * Each visibility and color is set in both branches of every test because holders are
     * recycled; dropping one branch would show a previous record's panels on the reused row.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // The list must hold OrganLife objects, or the cast fails. The record is final so the
        // click listeners below act on this row's record, and the listeners are set again on each
        // bind so a recycled row never acts on its old record.
        final OrganLife organLife = (OrganLife) mList.get(position);
        if (holder instanceof ViewHolderOwn) {
            final ViewHolderOwn viewholderOwnHolder = (ViewHolderOwn) holder;
            viewholderOwnHolder.title.setText(organLife.getMeetingName());
            viewholderOwnHolder.date.setText(organLife.getMeetingTime());
            // A missing meeting type may arrive as the literal text "null", so both that and an
            // empty value hide the label.
            if (TextUtils.isEmpty(organLife.getMeetingType()) || "null".equals(organLife.getMeetingType())) {
                viewholderOwnHolder.meetingType.setVisibility(View.GONE);
            } else {
                viewholderOwnHolder.meetingType.setVisibility(View.VISIBLE);
                viewholderOwnHolder.meetingType.setText(organLife.getMeetingType());
            }

            // Finished records show only the look panel and a grey marker; submit, check and delay
            // state are not consulted.
            if ("Finished".equals(organLife.getFinishedSituation())) {//已完成 无其它操作
                viewholderOwnHolder.lookLy.setVisibility(View.VISIBLE);
                viewholderOwnHolder.operLy.setVisibility(View.GONE);
                viewholderOwnHolder.finishLy.setVisibility(View.GONE);
                viewholderOwnHolder.alerted.setBackgroundColor(ContextCompat.getColor(cxt, R.color.color666));
                viewholderOwnHolder.alertedLy.setVisibility(View.GONE);
            } else {
                viewholderOwnHolder.lookLy.setVisibility(View.GONE);
                // The update, submit and delete panel stays shown unless isSubmit equals 1; any
                // other value, such as 0 or 2, shows it.
                if (organLife.getIsSubmit() != 1) {
                    viewholderOwnHolder.operLy.setVisibility(View.VISIBLE);
                } else {
                    viewholderOwnHolder.operLy.setVisibility(View.GONE);
                }

                // Only checked records get the finish button, and its label follows the day count:
                // days = 2 gives "完成", days = -3 gives "整改".
                if ("Checked".equals(organLife.getCheckStatus())) {//已审核
                    viewholderOwnHolder.finishLy.setVisibility(View.VISIBLE);
                    if (organLife.getDays() >= 0) {
                        viewholderOwnHolder.finish.setText("完成");
                    } else {
                        viewholderOwnHolder.finish.setText("整改");
                    }
                } else {//未审核
                    viewholderOwnHolder.finishLy.setVisibility(View.GONE);
                }

                // A day count of zero or more means on time: green marker, delay panel hidden. A
                // negative count turns the marker red and shows the delay panel.
                if (organLife.getDays() >= 0) {//延期 未延期
                    viewholderOwnHolder.alerted.setBackgroundColor(ContextCompat.getColor(cxt, R.color.colorLGreen));
                    viewholderOwnHolder.alertedLy.setVisibility(View.GONE);
                } else {
                    viewholderOwnHolder.alerted.setBackgroundColor(ContextCompat.getColor(cxt, R.color.colorLtRed));
                    viewholderOwnHolder.alertedLy.setVisibility(View.VISIBLE);
                }
            }
            // Codes "0", "1" and "2" map to three ratings; any other value that
            // StringUtil.isNotNull accepts, such as "3", falls to "差".
            if (StringUtil.isNotNull(organLife.getEvaluate())) {//已评价
                if ("0".equals(organLife.getEvaluate())) {
                    viewholderOwnHolder.evaluate.setText("优秀");
                } else if ("1".equals(organLife.getEvaluate())) {
                    viewholderOwnHolder.evaluate.setText("良好");
                } else if ("2".equals(organLife.getEvaluate())) {
                    viewholderOwnHolder.evaluate.setText("一般");
                } else {
                    viewholderOwnHolder.evaluate.setText("差");
                }
            } else {//未评价
                viewholderOwnHolder.evaluate.setText("未评价");
            }

            // Opens the meeting's web view with the record id appended to the query, so an id of
            // 42 opens it with meetingId=42.
            viewholderOwnHolder.look.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String, Object> params = new HashMap<String, Object>();
                    params.put("_title", organLife.getMeetingName());
                    params.put("_url", "http://portal.example:8000/mobile/organConference/tabView?meetingId=" + organLife.getId());
                    cxt.openActivity(WebViewActivity_.class, params);
                }
            });

            // The day count is read again at click time from the same captured record, so the
            // callback matches the label set above: reform for a negative count, finish otherwise.
            viewholderOwnHolder.finish.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (organLife.getDays() >= 0) {
                        mIHandleInterface.finish(organLife);
                    } else {
                        mIHandleInterface.reform(organLife);
                    }
                }
            });

            viewholderOwnHolder.update.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mIHandleInterface.update(organLife);
                }
            });

            viewholderOwnHolder.submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mIHandleInterface.submit(organLife);
                }
            });

            viewholderOwnHolder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mIHandleInterface.del(organLife);
                }
            });

            // This runs last, so it overrides every panel visibility set above for this row; the
            // evaluation text and the listeners stay as bound.
            if ("MZPYDY".equals(type)) {//民主评议党员
                viewholderOwnHolder.finishLy.setVisibility(View.GONE);
                viewholderOwnHolder.lookLy.setVisibility(View.GONE);
                viewholderOwnHolder.operLy.setVisibility(View.GONE);
                viewholderOwnHolder.alertedLy.setVisibility(View.GONE);
            }

        } else if (holder instanceof ViewHolderNo) {
            // Pending-task rows show title, date, type and the delay marker, plus a check button;
            // they have no evaluation or look button.
            final ViewHolderNo noHolder = (ViewHolderNo) holder;
            noHolder.title.setText(organLife.getMeetingName());
            noHolder.date.setText(organLife.getMeetingTime());
            if (TextUtils.isEmpty(organLife.getMeetingType()) || "null".equals(organLife.getMeetingType())) {
                noHolder.meetingType.setVisibility(View.GONE);
            } else {
                noHolder.meetingType.setVisibility(View.VISIBLE);
                noHolder.meetingType.setText(organLife.getMeetingType());
            }

            // Same marker rule as own rows: grey when finished, otherwise green or red by the sign
            // of the day count.
            if ("Finished".equals(organLife.getFinishedSituation())) {//已完成
                noHolder.alerted.setBackgroundColor(ContextCompat.getColor(cxt, R.color.color666));
                noHolder.alertedLy.setVisibility(View.GONE);
            } else {
                if (organLife.getDays() >= 0) {//延期 未延期
                    noHolder.alerted.setBackgroundColor(ContextCompat.getColor(cxt, R.color.colorLGreen));
                    noHolder.alertedLy.setVisibility(View.GONE);
                } else {
                    noHolder.alerted.setBackgroundColor(ContextCompat.getColor(cxt, R.color.colorLtRed));
                    noHolder.alertedLy.setVisibility(View.VISIBLE);
                }
            }

            // check is the only callback these rows use.
            noHolder.check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mIHandleInterface.check(organLife);
                }
            });

        } else if (holder instanceof ViewHolderHas) {
            // Completed-task rows combine the delay marker and evaluation text of own rows with a
            // look button and a comment button.
            final ViewHolderHas hasHolder = (ViewHolderHas) holder;
            hasHolder.title.setText(organLife.getMeetingName());
            hasHolder.date.setText(organLife.getMeetingTime());
            if (TextUtils.isEmpty(organLife.getMeetingType()) || "null".equals(organLife.getMeetingType())) {
                hasHolder.meetingType.setVisibility(View.GONE);
            } else {
                hasHolder.meetingType.setVisibility(View.VISIBLE);
                hasHolder.meetingType.setText(organLife.getMeetingType());
            }

            if ("Finished".equals(organLife.getFinishedSituation())) {//已完成
                hasHolder.alerted.setBackgroundColor(ContextCompat.getColor(cxt, R.color.color666));
                hasHolder.alertedLy.setVisibility(View.GONE);
            } else {
                if (organLife.getDays() >= 0) {//延期 未延期
                    hasHolder.alerted.setBackgroundColor(ContextCompat.getColor(cxt, R.color.colorLGreen));
                    hasHolder.alertedLy.setVisibility(View.GONE);
                } else {
                    hasHolder.alerted.setBackgroundColor(ContextCompat.getColor(cxt, R.color.colorLtRed));
                    hasHolder.alertedLy.setVisibility(View.VISIBLE);
                }
            }

            if (StringUtil.isNotNull(organLife.getEvaluate())) {//已评价
                if ("0".equals(organLife.getEvaluate())) {
                    hasHolder.evaluate.setText("优秀");
                } else if ("1".equals(organLife.getEvaluate())) {
                    hasHolder.evaluate.setText("良好");
                } else if ("2".equals(organLife.getEvaluate())) {
                    hasHolder.evaluate.setText("一般");
                } else {
                    hasHolder.evaluate.setText("差");
                }
            } else {//未评价
                hasHolder.evaluate.setText("未评价");
            }

            hasHolder.look.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String, Object> params = new HashMap<String, Object>();
                    params.put("_title", organLife.getMeetingName());
                    params.put("_url", "http://portal.example:8000/mobile/organConference/tabView?meetingId=" + organLife.getId());
                    cxt.openActivity(WebViewActivity_.class, params);
                }
            });

            hasHolder.comment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mIHandleInterface.comment(organLife);
                }
            });

        } else if (holder instanceof ViewHolderMember) {
            // Member rows show only title, type and date and wire no buttons, so they work without
            // a callback.
            final ViewHolderMember memberHolder = (ViewHolderMember) holder;
            memberHolder.title.setText(organLife.getMeetingName());
            // Made visible first because a recycled row may have been hidden below. The label uses
            // the record's meeting type, else the default from setDefaultTypes, else it is hidden.
            memberHolder.type.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(organLife.getMeetingType()))
                memberHolder.type.setText(organLife.getMeetingType());
            else if (StringUtil.isNotNull(defaultTypes))
                memberHolder.type.setText(defaultTypes);
            else {
                memberHolder.type.setVisibility(View.GONE);
            }

            memberHolder.date.setText(organLife.getMeetingTime());
        }
    }

    /**
     * Views of the own-record layout: the four panel fields are shown or hidden per row, while the
     * buttons get fresh listeners on each bind.
     */
    public class ViewHolderOwn extends RecyclerView.ViewHolder {
        TextView title;
        TextView meetingType;
        TextView date;
        Button look;//查看
        TextView evaluate;//是否评价

        LinearLayout alertedLy;//延期
        LinearLayout lookLy;//查看
        LinearLayout operLy;//操作-修改 提交 删除
        Button update;//更新
        Button submit;//提交
        Button delete;//删除
        TextView alerted;//提醒
        Button finish;//完成

        LinearLayout finishLy;//完成

        /**
         * Each view is looked up once per holder, so binding does no searches; an id missing from
         * the layout leaves its field null.
         */
        public ViewHolderOwn(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            meetingType = (TextView) itemView.findViewById(R.id.meetingType);
            date = (TextView) itemView.findViewById(R.id.date);
            look = (Button) itemView.findViewById(R.id.look);
            evaluate = (TextView) itemView.findViewById(R.id.evaluate);

            alertedLy = (LinearLayout) itemView.findViewById(R.id.alertedLy);
            lookLy = (LinearLayout) itemView.findViewById(R.id.lookLy);
            operLy = (LinearLayout) itemView.findViewById(R.id.operLy);
            update = (Button) itemView.findViewById(R.id.update);
            submit = (Button) itemView.findViewById(R.id.submit);
            delete = (Button) itemView.findViewById(R.id.delete);

            alerted = (TextView) itemView.findViewById(R.id.alerted);
            finish = (Button) itemView.findViewById(R.id.finish);

            finishLy = (LinearLayout) itemView.findViewById(R.id.finishLy);
        }
    }

    /**
     * Pending-task row views; only check takes a listener.
     */
    public class ViewHolderNo extends RecyclerView.ViewHolder {
        TextView title;
        TextView meetingType;
        TextView date;
        Button check;//审核
        TextView alerted;//提醒
        LinearLayout alertedLy;//提醒ly

        public ViewHolderNo(View itemView) {
            super(itemView);

            title = (TextView) itemView.findViewById(R.id.title);
            meetingType = (TextView) itemView.findViewById(R.id.meetingType);
            date = (TextView) itemView.findViewById(R.id.date);
            check = (Button) itemView.findViewById(R.id.check);
            alerted = (TextView) itemView.findViewById(R.id.alerted);
            alertedLy = (LinearLayout) itemView.findViewById(R.id.alertedLy);
        }
    }


    /**
     * Completed-task row views: look opens the web view, and comment calls the callback.
     */
    public class ViewHolderHas extends RecyclerView.ViewHolder {
        TextView title;
        TextView meetingType;
        TextView date;
        Button look;//查看会议内容
        TextView alerted;//提醒
        LinearLayout alertedLy;//提醒ly
        TextView evaluate;//评价状态
        Button comment;//评价

        public ViewHolderHas(View itemView) {
            super(itemView);

            title = (TextView) itemView.findViewById(R.id.title);
            meetingType = (TextView) itemView.findViewById(R.id.meetingType);
            date = (TextView) itemView.findViewById(R.id.date);
            alerted = (TextView) itemView.findViewById(R.id.alerted);
            evaluate = (TextView) itemView.findViewById(R.id.evaluate);
            alertedLy = (LinearLayout) itemView.findViewById(R.id.alertedLy);
            look = (Button) itemView.findViewById(R.id.look);
            comment = (Button) itemView.findViewById(R.id.comment);
        }
    }

    /**
     * Member row views; all three ids must exist in the member layout.
     */
    public class ViewHolderMember extends RecyclerView.ViewHolder {
        TextView title;
        TextView type;
        TextView date;

        public ViewHolderMember(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            type = (TextView) itemView.findViewById(R.id.type);
            date = (TextView) itemView.findViewById(R.id.date);
        }
    }

    /**
     * 会议类型为空时显示的默认类型名
     */
    public void setDefaultTypes(String defaultTypes) {
        // No rebind is triggered: rows already shown keep their old label until they are bound
        // again, for example after notifyDataSetChanged.
        this.defaultTypes = defaultTypes;
    }

    /**
     * Row-action callbacks, each passed the row's record: finish, reform, update, submit and del
     * come from own-record rows, check from pending-task rows, and comment from completed-task
     * rows.
     */
    public interface IHandleInterface {
        void finish(OrganLife o);

        void update(OrganLife o);

        void submit(OrganLife o);

        void del(OrganLife o);

        void reform(OrganLife o);

        void check(OrganLife o);

        void comment(OrganLife o);
    }
}
