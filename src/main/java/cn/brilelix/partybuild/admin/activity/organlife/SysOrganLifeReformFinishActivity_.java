/*
 * Extends the reform-finish activity with view binding, intent-extra injection and thread routing.
 * During creation it installs its own notifier, creates myPrefs, reads the meetingId and type
 * extras and runs the parent's onCreate, then inflates the layout. Each setContentView variant
 * fires the notifier, which calls onViewChanged to look up views, attach click and spinner
 * listeners, and then call setToolbar and setViews. loadData and the three upload methods are
 * pushed to a background executor, while loadError, parseData and parseReform are posted to the UI
 * thread. IntentBuilder_ writes the same extra keys that injectExtras_ reads back.
 */
package cn.brilelix.partybuild.admin.activity.organlife;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.util.Prefs_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SysOrganLifeReformFinishActivity_
    extends SysOrganLifeReformFinishActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * These keys are shared by injectExtras_ and IntentBuilder_. Renaming one side only would
     * leave meetingId or type unset on launch.
     */
    public final static String MEETING_ID_EXTRA = "meetingId";
    public final static String TYPE_EXTRA = "type";
    /**
     * Each instance has its own notifier, so views are bound only for the activity that inflated
     * them.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this instance's notifier while init_ and the parent's onCreate run, so the
        // registerOnViewChangedListener call in init_ lands on it. The previous notifier is
        // restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflation comes after super.onCreate, so the parent's onCreate runs with extras and
        // myPrefs set but every view field still unbound.
        setContentView(R.layout.activity_sys_organ_life_reform);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The unchecked cast lets callers assign the result to any View subtype. A mismatched id
        // and type only fails at the caller's assignment.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        // Created before the parent's onCreate, so that code can already read preferences.
        myPrefs = new Prefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Firing after super.setContentView means onViewChanged sees the inflated hierarchy.
        // Calling setContentView again rebinds the fields, re-adds the listeners and reruns
        // setToolbar and setViews.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Entry points for building the launch intent, one for each kind of caller that IntentBuilder_
     * can start from.
     */
    public static SysOrganLifeReformFinishActivity_ .IntentBuilder_ intent(Context context) {
        return new SysOrganLifeReformFinishActivity_ .IntentBuilder_(context);
    }

    public static SysOrganLifeReformFinishActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new SysOrganLifeReformFinishActivity_ .IntentBuilder_(fragment);
    }

    public static SysOrganLifeReformFinishActivity_ .IntentBuilder_ intent(android.support.v4.app.Fragment fragmentSupport) {
        return new SysOrganLifeReformFinishActivity_ .IntentBuilder_(fragmentSupport);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup yields null when the id is missing from the layout. The null checks below then
        // skip attaching a listener to that view.
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        barTitle = ((TextView) hasViews.internalFindViewById(R.id.barTitle));
        photoRecy = ((RecyclerView) hasViews.internalFindViewById(R.id.photo_recy));
        videoRecy = ((RecyclerView) hasViews.internalFindViewById(R.id.video_recy));
        title = ((TextView) hasViews.internalFindViewById(R.id.title));
        name = ((TextView) hasViews.internalFindViewById(R.id.name));
        content = ((TextView) hasViews.internalFindViewById(R.id.content));
        time = ((TextView) hasViews.internalFindViewById(R.id.time));
        shouldCount = ((EditText) hasViews.internalFindViewById(R.id.shouldCount));
        realCount = ((EditText) hasViews.internalFindViewById(R.id.realCount));
        container = ((FrameLayout) hasViews.internalFindViewById(R.id.container));
        text = ((EditText) hasViews.internalFindViewById(R.id.text));
        finishLy = ((LinearLayout) hasViews.internalFindViewById(R.id.finishLy));
        monthSp = ((Spinner) hasViews.internalFindViewById(R.id.monthSp));
        name0 = ((TextView) hasViews.internalFindViewById(R.id.name0));
        time0 = ((TextView) hasViews.internalFindViewById(R.id.time0));
        name1 = ((TextView) hasViews.internalFindViewById(R.id.name1));
        time1 = ((TextView) hasViews.internalFindViewById(R.id.time1));
        name2 = ((TextView) hasViews.internalFindViewById(R.id.name2));
        time2 = ((TextView) hasViews.internalFindViewById(R.id.time2));
        name3 = ((TextView) hasViews.internalFindViewById(R.id.name3));
        time3 = ((TextView) hasViews.internalFindViewById(R.id.time3));
        absentMember = ((TextView) hasViews.internalFindViewById(R.id.absentMember));
        attendanceMember = ((TextView) hasViews.internalFindViewById(R.id.attendanceMember));
        lateMember = ((TextView) hasViews.internalFindViewById(R.id.lateMember));
        leaveEarlyMember = ((TextView) hasViews.internalFindViewById(R.id.leaveEarlyMember));
        // The submit view is kept local because it is only needed to attach its click listener.
        View view_submit = hasViews.internalFindViewById(R.id.submit);
        // The four member-list handlers receive the clicked view, unlike the time handlers below,
        // which take no argument.
        if (absentMember!= null) {
            absentMember.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SysOrganLifeReformFinishActivity_ .this.absentMember(view);
                }

            }
            );
        }
        if (attendanceMember!= null) {
            attendanceMember.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SysOrganLifeReformFinishActivity_ .this.attendanceMember(view);
                }

            }
            );
        }
        if (lateMember!= null) {
            lateMember.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SysOrganLifeReformFinishActivity_ .this.lateMember(view);
                }

            }
            );
        }
        if (leaveEarlyMember!= null) {
            leaveEarlyMember.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SysOrganLifeReformFinishActivity_ .this.leaveEarlyMember(view);
                }

            }
            );
        }
        // Each of the four time views calls its own no-argument handler in the parent.
        if (time0!= null) {
            time0.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SysOrganLifeReformFinishActivity_ .this.time0();
                }

            }
            );
        }
        if (time1 !=null) {
            time1.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SysOrganLifeReformFinishActivity_ .this.time1();
                }

            }
            );
        }
        if (time2 != null) {
            time2.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SysOrganLifeReformFinishActivity_ .this.time2();
                }

            }
            );
        }
        if (time3!= null) {
            time3.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SysOrganLifeReformFinishActivity_ .this.time3();
                }

            }
            );
        }
        if (view_submit!= null) {
            view_submit.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SysOrganLifeReformFinishActivity_ .this.submit();
                }

            }
            );
        }
        // The spinner forwards both selection callbacks to one parent method, with a flag that
        // tells them apart.
        if (monthSp!= null) {
            monthSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {


                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                    // With nothing selected the parent gets false and a null month, so monthSp
                    // must accept null.
                    SysOrganLifeReformFinishActivity_ .this.monthSp(false,null);
                }

                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Assumes the adapter holds Strings; any other item type throws
                    // ClassCastException here. For example, selecting position 2 passes the third
                    // item with true.
                    SysOrganLifeReformFinishActivity_ .this.monthSp(true,((String) parent.getAdapter().getItem(position)));
                }

            }
            );
        }
        // Runs only after every field above is bound, so setToolbar and setViews can use the
        // views.
        setToolbar();
        setViews();
    }

    private void injectExtras_() {
        // Extras are null when the activity is started without any. In that case both fields keep
        // their current values.
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_ !=null) {
            // The containsKey guard keeps the field's existing value when the key is absent.
            // getInt alone would overwrite it with 0.
            if (extras_.containsKey(MEETING_ID_EXTRA)) {
                meetingId = extras_.getInt(MEETING_ID_EXTRA);
            }
            if (extras_.containsKey(TYPE_EXTRA)) {
                // The value stored by the builder's type method is read back as a Serializable and
                // cast to the parent's Type.
                type = ((SysOrganLifeReformFinishActivity.Type) extras_.getSerializable(TYPE_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reads extras so the fields follow the replacement intent. Nothing here refreshes
        // views or reloads data with the new values.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    protected void loadError() {
        // Hands the parent's loadError to the UI thread with zero delay, so it can touch views
        // even when called from a background task.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SysOrganLifeReformFinishActivity_ .super.loadError();
            }

        }
        , 0);
    }

    @Override
    void parseData(final String servData) {
        // servData is final so the Runnable can capture it and pass it to the parent's parser on
        // the UI thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SysOrganLifeReformFinishActivity_ .super.parseData(servData);
            }

        }
        , 0);
    }

    @Override
    void parseReform(final String servData) {
        // Like parseData, the parent's parseReform body runs on the UI thread with the captured
        // server text.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SysOrganLifeReformFinishActivity_ .super.parseReform(servData);
            }

        }
        , 0);
    }

    @Override
    protected void addPicToServer() {
        // Returns at once and runs the parent's upload on a background thread. Callers cannot
        // assume the upload has finished when this returns.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("addPicToServer", 0, "") {


            @Override
            public void execute() {
                try {
                    SysOrganLifeReformFinishActivity_ .super.addPicToServer();
                } catch (Throwable e) {
                    // Any Throwable is forwarded to the default uncaught handler, so a failure in
                    // the background task is not silently dropped by the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    protected void addVideoToServer() {
        // Same background dispatch as the picture upload, here for the parent's video upload.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("addVideoToServer", 0, "") {


            @Override
            public void execute() {
                try {
                    SysOrganLifeReformFinishActivity_ .super.addVideoToServer();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    protected void addFormToServer() {
        // Same background dispatch, here for the parent's form upload.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("addFormToServer", 0, "") {


            @Override
            public void execute() {
                try {
                    SysOrganLifeReformFinishActivity_ .super.addFormToServer();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void loadData() {
        // The parent's loadData runs off the main thread. Its results must come back through the
        // UI-thread wrappers such as parseData.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("SysOrganLifeReformFinishActivity_loadData", 0, "") {


            @Override
            public void execute() {
                try {
                    SysOrganLifeReformFinishActivity_ .super.loadData();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Collects extras for launching this activity and remembers which kind of caller it was built
     * from, so the result goes back to that caller.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<SysOrganLifeReformFinishActivity_ .IntentBuilder_>
    {

        /**
         * Each constructor sets at most one of these two fields. The Context constructor sets
         * neither.
         */
        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SysOrganLifeReformFinishActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity serves as the launch context, and the fragment is kept so it
            // receives the result.
            super(fragment.getActivity(), SysOrganLifeReformFinishActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), SysOrganLifeReformFinishActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launch priority is the support fragment, then the platform fragment, then an
            // Activity context, then any other context.
            if (fragmentSupport_!= null) {
                // This branch does not forward lastOptions, unlike the platform fragment and
                // Activity branches.
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        // A non-Activity context cannot receive results, so requestCode is dropped
                        // and a plain start is done instead.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // Returned for post-launch steps on the same context.
            return new PostActivityStarter(context);
        }

        /**
         * Returns the builder with its own type so calls can be chained, for example
         * intent(ctx).meetingId(42).type(t).startForResult(1).
         */
        public SysOrganLifeReformFinishActivity_ .IntentBuilder_ meetingId(int meetingId) {
            return ((SysOrganLifeReformFinishActivity_ .IntentBuilder_) super.extra(MEETING_ID_EXTRA, meetingId));
        }

        /**
         * Stored under TYPE_EXTRA, which injectExtras_ reads back with getSerializable.
         */
        public SysOrganLifeReformFinishActivity_ .IntentBuilder_ type(SysOrganLifeReformFinishActivity.Type type) {
            return ((SysOrganLifeReformFinishActivity_ .IntentBuilder_) super.extra(TYPE_EXTRA, type));
        }

    }

}
