/*
 * Shows rural cadres in one of three row layouts, chosen by the state string given at
 * construction. Each row gets name, sex, political status, birthday, duty and phone, with empty
 * fields written as empty text. Rows of the second layout, ViewHolderOut, also show a status and
 * action buttons. isLeafOrgan chooses between an update area and a review area for these rows.
 * Every button hands the row's RuralCadre to IHandleInterface. The layout is the same for every
 * row, because onCreateViewHolder ignores viewType and reads only state.
 */
package cn.brilelix.partybuild.admin.adapter.ruralcadre;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.admin.data.RuralCadre;

import java.util.List;

/**
 * 乡村干部列表适配器
 */
public class RuralCadreAdapter extends BaseAdapter {

    /**
     * Set only by the five-argument constructor. The ViewHolderOut button handlers call it, so an
     * adapter using that layout needs this constructor.
     */
    private IHandleInterface mIHandleInterface;
    /**
     * Compared with two literals to choose the row layout for every row.
     */
    private String state;
    private boolean isLeafOrgan;//是否为叶子机构

    /**
     * Leaves the handler null and isLeafOrgan false.
     */
    public RuralCadreAdapter(Context context, List list,String state) {
        super(context, list);
        this.state = state;
    }

    /**
     * Runs the three-argument constructor first, then stores the leaf flag and the action handler.
     */
    public RuralCadreAdapter(Context context, List list,String state,IHandleInterface mIHandleInterface,boolean isLeafOrgan) {
        this(context, list,state);
        this.isLeafOrgan = isLeafOrgan;
        this.mIHandleInterface = mIHandleInterface;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A state equal to the first literal gives ViewHolderIn, and one equal to the second gives
        // ViewHolderOut. Any other value gives the statistics layout, and so does null, because
        // equals is called on the literal.
        return "乡村任职干部".equals(state) ? new ViewHolderIn(inflateViewLayout(parent, R.layout.adapter_sys_rural_cadre_in)) : "乡村离任干部".equals(state) ? new ViewHolderOut(inflateViewLayout(parent, R.layout.adapter_sys_rural_cadre_out)) : new ViewHolderStatistics(inflateViewLayout(parent, R.layout.adapter_sys_rural_cadre_statistics));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        // The branch follows the holder's class, which state fixed when the holder was created.
        if (holder instanceof ViewHolderIn) {
            final RuralCadre ruralCadre = (RuralCadre) mList.get(position);
            ViewHolderIn ViewHolderIn = (ViewHolderIn) holder;
            // Empty fields are cleared so that a recycled holder does not keep the previous
            // cadre's value for that field.
            if (!TextUtils.isEmpty(ruralCadre.getMemName())) {
                ViewHolderIn.name.setText(ruralCadre.getMemName());
            } else {
                ViewHolderIn.name.setText("");
            }
            if (!TextUtils.isEmpty(ruralCadre.getSex())) {
                ViewHolderIn.sex.setText(ruralCadre.getSex());
            } else {
                ViewHolderIn.sex.setText("");
            }
            if (!TextUtils.isEmpty(ruralCadre.getPoliticalOutlook())) {
                ViewHolderIn.politicalStatus.setText(ruralCadre.getPoliticalOutlook());
            } else {
                ViewHolderIn.politicalStatus.setText("");
            }
            if (!TextUtils.isEmpty(ruralCadre.getBirthday())) {
                ViewHolderIn.birthday.setText(ruralCadre.getBirthday());
            } else {
                ViewHolderIn.birthday.setText("");
            }
            if (!TextUtils.isEmpty(ruralCadre.getMemDuty())) {
                ViewHolderIn.job.setText(ruralCadre.getMemDuty());
            } else {
                ViewHolderIn.job.setText("");
            }
            if (!TextUtils.isEmpty(ruralCadre.getPhoneNumber())) {
                ViewHolderIn.phone.setText(ruralCadre.getPhoneNumber());
            } else {
                ViewHolderIn.phone.setText("");
            }
        }else if(holder instanceof ViewHolderOut){
            // Same field filling as the In branch, except that the job field shows
            // getOutgoingDuty.
            final RuralCadre ruralCadre = (RuralCadre) mList.get(position);
            ViewHolderOut ViewHolderOut = (ViewHolderOut) holder;
            if (!TextUtils.isEmpty(ruralCadre.getMemName())) {
                ViewHolderOut.name.setText(ruralCadre.getMemName());
            } else {
                ViewHolderOut.name.setText("");
            }
            if (!TextUtils.isEmpty(ruralCadre.getSex())) {
                ViewHolderOut.sex.setText(ruralCadre.getSex());
            } else {
                ViewHolderOut.sex.setText("");
            }
            if (!TextUtils.isEmpty(ruralCadre.getPoliticalOutlook())) {
                ViewHolderOut.politicalStatus.setText(ruralCadre.getPoliticalOutlook());
            } else {
                ViewHolderOut.politicalStatus.setText("");
            }
            if (!TextUtils.isEmpty(ruralCadre.getBirthday())) {
                ViewHolderOut.birthday.setText(ruralCadre.getBirthday());
            } else {
                ViewHolderOut.birthday.setText("");
            }
            if (!TextUtils.isEmpty(ruralCadre.getOutgoingDuty())) {
                ViewHolderOut.job.setText(ruralCadre.getOutgoingDuty());
            } else {
                ViewHolderOut.job.setText("");
            }
            if (!TextUtils.isEmpty(ruralCadre.getPhoneNumber())) {
                ViewHolderOut.phone.setText(ruralCadre.getPhoneNumber());
            } else {
                ViewHolderOut.phone.setText("");
            }
            // The same status value also decides which buttons show below.
            if (!TextUtils.isEmpty(ruralCadre.getStatus())) {
                ViewHolderOut.state.setText(ruralCadre.getStatus());
            } else {
                ViewHolderOut.state.setText("");
            }

            // Each branch sets the visibility of both areas and of its own button, so a recycled
            // holder never keeps the previous row's layout. Example: in a leaf organisation, a
            // status equal to the approved literal hides the update button; any other status,
            // including empty, shows it.
            if (isLeafOrgan){
                //叶子机构,显示修改区域,隐藏审核区域
                ViewHolderOut.updateLy.setVisibility(View.VISIBLE);
                ViewHolderOut.checkLy.setVisibility(View.GONE);

                // 未审核通过时显示修改按钮
                if (!"审核通过".equals(ruralCadre.getStatus())){
                    ViewHolderOut.update.setVisibility(View.VISIBLE);
                }else {
                    ViewHolderOut.update.setVisibility(View.GONE);
                }

            }else {

                //非叶子机构,显示审核区域,审核通过的不显示通过按钮
                if ("审核通过".equals(ruralCadre.getStatus())){
                    ViewHolderOut.pass.setVisibility(View.GONE);
                }else {
                    ViewHolderOut.pass.setVisibility(View.VISIBLE);
                }

                ViewHolderOut.checkLy.setVisibility(View.VISIBLE);
                ViewHolderOut.updateLy.setVisibility(View.GONE);

            }

            // Listeners are set again on every bind so that each one captures this row's
            // ruralCadre, replacing those from the row the holder showed before. The submit and
            // record listeners are set whatever isLeafOrgan is.
            ViewHolderOut.update.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mIHandleInterface.update(ruralCadre);
                }
            });

            ViewHolderOut.submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mIHandleInterface.submit(ruralCadre);
                }
            });

            ViewHolderOut.pass.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mIHandleInterface.pass(ruralCadre);
                }
            });

            ViewHolderOut.back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mIHandleInterface.back(ruralCadre);
                }
            });

            ViewHolderOut.record.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mIHandleInterface.record(ruralCadre);
                }
            });


        }else {

            // The statistics branch fills the same six fields as the In branch, with getMemDuty
            // for the job.
            final RuralCadre ruralCadre = (RuralCadre) mList.get(position);
            ViewHolderStatistics ViewHolderStatistics = (ViewHolderStatistics) holder;
            if (!TextUtils.isEmpty(ruralCadre.getMemName())) {
                ViewHolderStatistics.name.setText(ruralCadre.getMemName());
            } else {
                ViewHolderStatistics.name.setText("");
            }
            if (!TextUtils.isEmpty(ruralCadre.getSex())) {
                ViewHolderStatistics.sex.setText(ruralCadre.getSex());
            } else {
                ViewHolderStatistics.sex.setText("");
            }
            if (!TextUtils.isEmpty(ruralCadre.getPoliticalOutlook())) {
                ViewHolderStatistics.politicalStatus.setText(ruralCadre.getPoliticalOutlook());
            } else {
                ViewHolderStatistics.politicalStatus.setText("");
            }
            if (!TextUtils.isEmpty(ruralCadre.getBirthday())) {
                ViewHolderStatistics.birthday.setText(ruralCadre.getBirthday());
            } else {
                ViewHolderStatistics.birthday.setText("");
            }
            if (!TextUtils.isEmpty(ruralCadre.getMemDuty())) {
                ViewHolderStatistics.job.setText(ruralCadre.getMemDuty());
            } else {
                ViewHolderStatistics.job.setText("");
            }
            if (!TextUtils.isEmpty(ruralCadre.getPhoneNumber())) {
                ViewHolderStatistics.phone.setText(ruralCadre.getPhoneNumber());
            } else {
                ViewHolderStatistics.phone.setText("");
            }


        }
    }

    /**
     * Caches the views of the statistics row layout.
     */
    public class ViewHolderStatistics extends RecyclerView.ViewHolder {
        TextView name, sex, politicalStatus, birthday, job, phone, origin, idNumber,outTime;

        public ViewHolderStatistics(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.name);
            sex = (TextView) view.findViewById(R.id.sex);
            politicalStatus = (TextView) view.findViewById(R.id.politicalStatus);
            birthday = (TextView) view.findViewById(R.id.birthday);
            job = (TextView) view.findViewById(R.id.job);
            phone = (TextView) view.findViewById(R.id.phone);
            origin = (TextView) view.findViewById(R.id.origin);
            idNumber = (TextView) view.findViewById(R.id.idNumber);
            outTime = (TextView) view.findViewById(R.id.outTime);
        }
    }

    /**
     * Caches the text fields, the action buttons and the two button containers of the
     * ViewHolderOut row layout.
     */
    public class ViewHolderOut extends RecyclerView.ViewHolder {
        TextView name, sex, politicalStatus, birthday, job, phone,state,submit,pass,back,update,record;
        LinearLayout checkLy,updateLy;
        public ViewHolderOut(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.name);
            sex = (TextView) view.findViewById(R.id.sex);
            politicalStatus = (TextView) view.findViewById(R.id.politicalStatus);
            birthday = (TextView) view.findViewById(R.id.birthday);
            job = (TextView) view.findViewById(R.id.job);
            phone = (TextView) view.findViewById(R.id.phone);
            state = (TextView) view.findViewById(R.id.state);
            submit = (TextView) view.findViewById(R.id.submit);
            checkLy = (LinearLayout) view.findViewById(R.id.checkLy);
            pass = (TextView) view.findViewById(R.id.pass);
            back = (TextView) view.findViewById(R.id.back);
            updateLy = (LinearLayout) view.findViewById(R.id.updateLy);
            update = (TextView) view.findViewById(R.id.update);
            record = (TextView) view.findViewById(R.id.record);
        }
    }

    public class ViewHolderIn extends RecyclerView.ViewHolder {
        TextView name, sex, politicalStatus, birthday, job, phone;
        public ViewHolderIn(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.name);
            sex = (TextView) view.findViewById(R.id.sex);
            politicalStatus = (TextView) view.findViewById(R.id.politicalStatus);
            birthday = (TextView) view.findViewById(R.id.birthday);
            job = (TextView) view.findViewById(R.id.job);
            phone = (TextView) view.findViewById(R.id.phone);
        }
    }

    /**
     * Each callback gets the RuralCadre of the row whose button was tapped.
     */
    public interface IHandleInterface{

        void update(RuralCadre ruralCadre);//修改

        void submit(RuralCadre ruralCadre); //提交

        void pass(RuralCadre ruralCadre);//通过

        void back(RuralCadre ruralCadre); //退回

        void record(RuralCadre ruralCadre); //记录
    }
}
