/*
 * Provides a form for entering or viewing one work-resume entry with start date, end date, length,
 * unit, job and witness. When mResume is given, the fields are filled from it; otherwise the start
 * date defaults to today. A flag of "read" makes every field read-only and hides the confirm
 * button. confirm validates the date order and the length range, builds a new WorkResume, closes
 * the screen by a back press, and hands the result to the listener registered through
 * setAddResumeListener.
 */
package cn.brilelix.partybuild.admin.fragment.ruralcadre;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.admin.data.WorkResume;
import cn.brilelix.partybuild.fragment.base.BaseFragment;
import cn.brilelix.partybuild.view.ViewDateTimePickDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.activity_work_resume)
public class WorkResumeFragment extends BaseFragment {

    public static final String TAG = WorkResumeFragment.class.getSimpleName();

    @ViewById
    TextView startTime, endTime;
    @ViewById
    EditText timeLength, workUnit, job, witness;
    @ViewById
    Button confirm;

    /**
     * Used only to prefill the fields. confirm always builds a new object and never edits this
     * one.
     */
    @FragmentArg
    WorkResume mResume;

    @FragmentArg
    String flag;

    @AfterViews
    void setViews() {

        if (mResume != null) {
            startTime.setText(mResume.getWorkStartDate());
            endTime.setText(mResume.getWorkEndDate());
            timeLength.setText(mResume.getWorkLife());
            workUnit.setText(mResume.getOrgnization());
            job.setText(mResume.getDuty());
            witness.setText(mResume.getProvePeople());
        } else {
            initTime();
        }

        // "read".equals(flag) is already false for null, so a null flag leaves the form editable.
        if (flag != null && "read".equals(flag)) {
            startTime.setClickable(false);
            endTime.setClickable(false);
            setEditTextClickable(false, timeLength, workUnit, job, witness);
            showView(confirm, View.GONE);
        }
    }

    /**
     * Writes today's date in the same yyyy-MM-dd form that confirm compares. The end date is left
     * empty.
     */
    private void initTime() {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        startTime.setText(sdf.format(cal.getTime()));
    }

    @Click(R.id.startTime)
    void startTime() {
        // The picker starts from the current text and writes the chosen date back into the same
        // view.
        ViewDateTimePickDialog viewDateTimePickDialog = new ViewDateTimePickDialog(getActivity(), true, false, startTime.getText().toString().trim());
        viewDateTimePickDialog.dateTimePicKDialog(startTime);
    }

    @Click(R.id.endTime)
    void endTime() {
        ViewDateTimePickDialog viewDateTimePickDialog = new ViewDateTimePickDialog(getActivity(), true, false, endTime.getText().toString().trim());
        viewDateTimePickDialog.dateTimePicKDialog(endTime);
    }

    @Click
    void confirm() {
        // Plain string comparison orders fixed-width yyyy-MM-dd dates correctly. For example,
        // "2019-03-01" compared with "2018-12-31" is greater than 0, so the entry is rejected. The
        // check is skipped if either date is empty.
        if (!TextUtils.isEmpty(startTime.getText().toString()) && !TextUtils.isEmpty(endTime.getText().toString()) && startTime.getText().toString().compareTo(endTime.getText().toString()) > 0) {
            showToastInUI(getActivity(), "亲，任职时间大于离职时间！");
            return;
        }
        // A non-empty length must lie between 0 and 99 inclusive. "100" is rejected, while an
        // empty field passes.
        if (!TextUtils.isEmpty(timeLength.getText().toString()) && (Integer.valueOf(timeLength.getText().toString()) < 0 || Integer.valueOf(timeLength.getText().toString()) > 99)) {
            showToastInUI(getActivity(), "亲，工作时间超过了人类的极限！");
            return;
        }
        WorkResume resume = new WorkResume();
        resume.setWorkStartDate(startTime.getText().toString().trim());
        resume.setWorkEndDate(endTime.getText().toString().trim());
        resume.setOrgnization(workUnit.getText().toString().trim());
        resume.setWorkLife(timeLength.getText().toString().trim());
        resume.setDuty(job.getText().toString().trim());
        resume.setProvePeople(witness.getText().toString().trim());
        // The screen is popped before the listener is called, and the listener receives trimmed
        // values. mAddResumeListener is called without a null check, so it must be set before
        // confirm can run.
        getActivity().onBackPressed();
        mAddResumeListener.onAddResumeListener(resume);
    }

    /**
     * Set by the host through setAddResumeListener and read only in confirm.
     */
    private AddResumeListener mAddResumeListener;

    public void setAddResumeListener(AddResumeListener l) {
        mAddResumeListener = l;
    }

    public interface AddResumeListener {
        void onAddResumeListener(WorkResume resume);
    }
}
