/*
 * Subclass of NewMeeting2Activity that wires the screen up: in onCreate it injects preferences and
 * intent extras before the superclass runs, then inflates the layout. The onViewChanged callback
 * that follows looks up each view, attaches click handlers and calls setToolbar and setViews. It
 * also overrides the superclass's loading and submission methods: network calls run on
 * BackgroundExecutor, and parse and error handlers are handed to the main thread. The nested
 * IntentBuilder_ gives callers typed setters for the four extras that injectExtras_ reads back,
 * and starts the activity from a context, a framework fragment or a support fragment.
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
import android.widget.EditText;
import android.widget.FrameLayout;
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

public final class NewMeeting2Activity_
    extends NewMeeting2Activity
    implements HasViews, OnViewChangedListener
{

    public final static String TYPE_NAME_EXTRA = "typeName";
    public final static String TYPE_CODE_EXTRA = "typeCode";
    public final static String ORGAN_ID_EXTRA = "organId";
    public final static String MEETING_ID_EXTRA = "meetingId";
    /**
     * Per-instance notifier; the setContentView overrides fire it, and its only listener is this
     * activity, registered during init_.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this activity's notifier so the registration in init_ lands on it; the previous
        // notifier is restored right after super.onCreate so other components are unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so the superclass already sees myPrefs and the injected
        // extras when its own onCreate executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating the layout goes through the override below, which fires onViewChanged, so
        // views are bound only after this call.
        setContentView(R.layout.activity_new_meeting2);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a layout id whose view type differs from the receiving field fails with
        // ClassCastException at the assignment in onViewChanged, not here.
        return((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        myPrefs = new Prefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView variant notifies, so setting the content again rebinds all fields,
        // reattaches click listeners and reruns setToolbar and setViews.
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
     * Entry points for building a launch intent; pass the fragment overloads when the result
     * should return to that fragment.
     */
    public static NewMeeting2Activity_.IntentBuilder_ intent(Context context) {
        return new NewMeeting2Activity_.IntentBuilder_(context);
    }

    public static NewMeeting2Activity_.IntentBuilder_ intent(Fragment fragment) {
        return new NewMeeting2Activity_.IntentBuilder_(fragment);
    }

    public static NewMeeting2Activity_.IntentBuilder_ intent(android.support.v4.app.Fragment fragmentSupport) {
        return new NewMeeting2Activity_.IntentBuilder_(fragmentSupport);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup may yield null if the id is absent from the layout, which is why listener
        // attachment below is guarded.
        toolbar = hasViews.internalFindViewById(R.id.toolbar);
        barTitle = hasViews.internalFindViewById(R.id.barTitle);
        meetType = hasViews.internalFindViewById(R.id.meetType);
        meetTheme = hasViews.internalFindViewById(R.id.meetTheme);
        addTime = hasViews.internalFindViewById(R.id.addTime);
        qualifiedMember = hasViews.internalFindViewById(R.id.qualifiedMember);
        basicallyQualifiedMember = hasViews.internalFindViewById(R.id.basicallyQualifiedMember);
        unqualifiedMember = hasViews.internalFindViewById(R.id.unqualifiedMember);
        excellentMember = hasViews.internalFindViewById(R.id.excellentMember);
        container = hasViews.internalFindViewById(R.id.container);
        mainText = hasViews.internalFindViewById(R.id.mainText);
        photoRecy = hasViews.internalFindViewById(R.id.photo_recy);
        // The submit view is kept only as a local because nothing but its click handler needs it.
        View view_submit = hasViews.internalFindViewById(R.id.submit);
        if (addTime!= null) {
            addTime.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    NewMeeting2Activity_.this.addTime();
                }

            }
            );
        }
        if (excellentMember!= null) {
            excellentMember.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    NewMeeting2Activity_.this.excellentMember(view);
                }

            }
            );
        }
        if (qualifiedMember!= null) {
            qualifiedMember.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    NewMeeting2Activity_.this.qualifiedMember(view);
                }

            }
            );
        }
        if (basicallyQualifiedMember!= null) {
            basicallyQualifiedMember.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    NewMeeting2Activity_.this.basicallyQualifiedMember(view);
                }

            }
            );
        }
        if (unqualifiedMember!= null) {
            unqualifiedMember.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    NewMeeting2Activity_.this.unqualifiedMember(view);
                }

            }
            );
        }
        if (view_submit!= null) {
            view_submit.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    NewMeeting2Activity_.this.submit();
                }

            }
            );
        }
        // Called last so that setToolbar and setViews can rely on every field above being
        // assigned.
        setToolbar();
        setViews();
    }

    private void injectExtras_() {
        // With no extras at all, every field keeps the default it already had (null strings, zero
        // ids).
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            // Each key is checked separately, so a missing key leaves the matching field untouched
            // instead of overwriting it with null or 0.
            if (extras_.containsKey(TYPE_NAME_EXTRA)) {
                typeName = extras_.getString(TYPE_NAME_EXTRA);
            }
            if (extras_.containsKey(TYPE_CODE_EXTRA)) {
                typeCode = extras_.getString(TYPE_CODE_EXTRA);
            }
            if (extras_.containsKey(ORGAN_ID_EXTRA)) {
                organId = extras_.getInt(ORGAN_ID_EXTRA);
            }
            if (extras_.containsKey(MEETING_ID_EXTRA)) {
                meetingId = extras_.getInt(MEETING_ID_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reads extras after the intent is replaced; fields whose keys are absent from the new
        // intent keep their previous values.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    protected void loadError() {
        // Queued onto the main thread with zero delay, so the superclass handler may be triggered
        // from a background task and still touch views.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                NewMeeting2Activity_.super.loadError();
            }

        }
        , 0);
    }

    @Override
    void parseData(final String servData) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                NewMeeting2Activity_.super.parseData(servData);
            }

        }
        , 0);
    }

    @Override
    void notifyDataChanged() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                NewMeeting2Activity_.super.notifyDataChanged();
            }

        }
        , 0);
    }

    @Override
    void parseVisitRecord(final String servData) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                NewMeeting2Activity_.super.parseVisitRecord(servData);
            }

        }
        , 0);
    }

    @Override
    void loadData() {
        // Runs the superclass network load on a background worker; the id string is the handle
        // BackgroundExecutor.cancelAll uses to cancel it.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("NewMeeting2Activity_loadData", 0, "") {


            @Override
            public void execute() {
                try {
                    NewMeeting2Activity_.super.loadData();
                } catch (Throwable e) {
                    // Any exception from the background work is forwarded to the default
                    // uncaught-exception handler rather than silently lost on the worker thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void addPicToServer() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("addPicToServer", 0, "") {


            @Override
            public void execute() {
                try {
                    NewMeeting2Activity_.super.addPicToServer();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void addVisitRecord() {
        // Submission runs under the task id "reformServ"; cancelling it requires that exact id.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("reformServ", 0, "") {


            @Override
            public void execute() {
                try {
                    NewMeeting2Activity_.super.addVisitRecord();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Builds the launch intent and picks which component starts the activity, so results return to
     * the right caller.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<NewMeeting2Activity_ .IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, NewMeeting2Activity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), NewMeeting2Activity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragmentSupport) {
            super(fragmentSupport.getActivity(), NewMeeting2Activity_.class);
            fragmentSupport_ = fragmentSupport;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Order decides where onActivityResult is delivered: support fragment first, then
            // framework fragment, then the context if it is an Activity.
            if (fragmentSupport_!= null) {
                // This path passes no launch options, so lastOptions is not applied here.
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        // A non-Activity context cannot receive results, so the request code is
                        // dropped and the activity is started plainly.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // Returned so callers can chain post-start steps such as transitions on the same
            // context.
            return new PostActivityStarter(context);
        }

        /**
         * Key strings match the EXTRA constants that injectExtras_ reads, so values set here
         * arrive in the matching fields.
         */
        public NewMeeting2Activity_ .IntentBuilder_ typeName(String typeName) {
            return super.extra("typeName", typeName);
        }

        public NewMeeting2Activity_ .IntentBuilder_ typeCode(String typeCode) {
            return super.extra("typeCode", typeCode);
        }

        public NewMeeting2Activity_ .IntentBuilder_ organId(int organId) {
            return super.extra("organId", organId);
        }

        public NewMeeting2Activity_ .IntentBuilder_ meetingId(int meetingId) {
            return super.extra("meetingId", meetingId);
        }

    }

}
