/*
 * Extends NewMeetingActivity to set up its state and views. On creation it reads intent extras
 * into fields and creates preferences, then inflates the meeting form layout, which triggers
 * onViewChanged to look up the views, attach click handlers and call setToolbar and setViews. The
 * parent's load and save calls are overridden to run the parent body on a background executor, and
 * its parse and error calls post the parent body to the UI thread. The nested builder creates the
 * launching Intent, writing the same extra keys that injectExtras_ reads back.
 */
package cn.brilelix.partybuild.admin.activity.organlife;

import android.app.Activity;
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
import android.widget.LinearLayout;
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

public final class NewMeetingActivity_
    extends NewMeetingActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Extra keys; IntentBuilder_ writes these same strings as literals, so renaming a key here
     * without changing it there makes injectExtras_ leave that field at its default.
     */
    public static final String TYPE_NAME_EXTRA = "typeName";
    public static final String TYPE_CODE_EXTRA = "typeCode";
    public static final String ORGAN_ID_EXTRA = "organId";
    public static final String PARENT_LINK_IDS_EXTRA = "parentLinkIds";
    public static final String MEETING_ID_EXTRA = "meetingId";
    /**
     * Collects the listener registered during init_ and is fired by each setContentView override;
     * this instance owns it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The temporary swap makes registerOnViewChangedListener in init_ attach to this
        // activity's notifier; restoring the previous one afterwards leaves the shared current
        // notifier as it was before this call.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so extras and preferences are already set when the parent's
        // onCreate body runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating the layout fires onViewChanged, so view fields are bound only from here on;
        // parent code in onCreate sees them unbound.
        setContentView(R.layout.activity_new_meeting);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Unchecked cast to the caller's target type; a layout view of a different class fails
        // with ClassCastException where the result is assigned.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        myPrefs = new Prefs_(this);
        // Registers onViewChanged with whichever notifier onCreate has installed as current.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Each setContentView variant notifies after inflating, so replacing the content rebinds
        // every view field and runs setToolbar and setViews again.
        super.setContentView(layoutResID);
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
     * Entry point for launching this screen, e.g. intent(ctx).organId(3).meetingId(10) stores both
     * ints as extras before startForResult.
     */
    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(android.app.Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Views are looked up by id in the inflated layout; an id absent from the layout leaves
        // its field null.
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        barTitle = ((TextView) hasViews.internalFindViewById(R.id.barTitle));
        meetType = ((TextView) hasViews.internalFindViewById(R.id.meetType));
        meetTheme = ((EditText) hasViews.internalFindViewById(R.id.meetTheme));
        meetType2 = ((TextView) hasViews.internalFindViewById(R.id.meetType2));
        meetType2Root = ((LinearLayout) hasViews.internalFindViewById(R.id.meetType2Root));
        addTime = ((TextView) hasViews.internalFindViewById(R.id.addTime));
        address = ((EditText) hasViews.internalFindViewById(R.id.address));
        emcee = ((EditText) hasViews.internalFindViewById(R.id.emcee));
        lecturers = ((EditText) hasViews.internalFindViewById(R.id.lecturers));
        joiner = ((TextView) hasViews.internalFindViewById(R.id.joiner));
        container = ((FrameLayout) hasViews.internalFindViewById(R.id.container));
        peoples = ((TextView) hasViews.internalFindViewById(R.id.peoples));
        mainText = ((EditText) hasViews.internalFindViewById(R.id.mainText));
        meetType2Recy = ((RecyclerView) hasViews.internalFindViewById(R.id.meetType2Recy));
        // The submit button is needed only for its click handler, so it stays a local.
        View view_submit = hasViews.internalFindViewById(R.id.submit);
        // Each listener is attached only when its view was found, so a layout without that id just
        // has no handler instead of throwing.
        if (meetType2Root!= null) {
            meetType2Root.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    NewMeetingActivity_.this.meetType2Root();
                }

            });
        }
        if (addTime!= null) {
            addTime.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    NewMeetingActivity_.this.addTime();
                }

            });
        }
        if (joiner!= null) {
            joiner.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // Unlike the other handlers, joiner receives the clicked view.
                    NewMeetingActivity_.this.joiner(view);
                }

            });
        }
        if (view_submit!= null) {
            view_submit.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    NewMeetingActivity_.this.submit();
                }

            });
        }
        // Runs after all fields and handlers are set, so setToolbar and setViews can rely on the
        // bound views.
        setToolbar();
        setViews();
    }

    private void injectExtras_() {
        // With no extras at all, every field keeps its prior value.
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            // Each field is overwritten only when its key is present; for organId and meetingId, a
            // value stored under another type makes Bundle.getInt return 0.
            if (extras_.containsKey(TYPE_NAME_EXTRA)) {
                typeName = extras_.getString(TYPE_NAME_EXTRA);
            }
            if (extras_.containsKey(TYPE_CODE_EXTRA)) {
                typeCode = extras_.getString(TYPE_CODE_EXTRA);
            }
            if (extras_.containsKey(ORGAN_ID_EXTRA)) {
                organId = extras_.getInt(ORGAN_ID_EXTRA);
            }
            if (extras_.containsKey(PARENT_LINK_IDS_EXTRA)) {
                parentLinkIds = extras_.getString(PARENT_LINK_IDS_EXTRA);
            }
            if (extras_.containsKey(MEETING_ID_EXTRA)) {
                meetingId = extras_.getInt(MEETING_ID_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reading extras lets a replacement intent update the fields; views already shown are
        // not refreshed here.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    protected void loadError() {
        // Posted to the main thread with zero delay so background tasks can call it, and the
        // parent body then runs on the UI thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                NewMeetingActivity_.super.loadError();
            }

        }, 0L);
    }

    @Override
    void parseData(final String servData) {
        // servData is captured as final so the queued runnable hands the same response to the
        // parent parser.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                NewMeetingActivity_.super.parseData(servData);
            }

        }, 0L);
    }

    @Override
    void parseDictData(final String servData) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                NewMeetingActivity_.super.parseDictData(servData);
            }

        }, 0L);
    }

    @Override
    void parseVisitRecord(final String servData) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                NewMeetingActivity_.super.parseVisitRecord(servData);
            }

        }, 0L);
    }

    @Override
    void loadData() {
        // Runs the parent's loadData off the main thread under task id
        // NewMeetingActivity_loadData; any Throwable is passed to the default uncaught handler
        // instead of being lost inside the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("NewMeetingActivity_loadData", 0L, "") {


            @Override
            public void execute() {
                try {
                    NewMeetingActivity_.super.loadData();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    void loadDictData() {
        // Same pattern for the dictionary load, under task id NewMeetingActivity_loadDictData.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("NewMeetingActivity_loadDictData", 0L, "") {


            @Override
            public void execute() {
                try {
                    NewMeetingActivity_.super.loadDictData();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    void addVisitRecord() {
        // The task id here is NewMeetingActivity_reformServ, which is the id to pass to
        // BackgroundExecutor to cancel this save.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("NewMeetingActivity_reformServ", 0L, "") {


            @Override
            public void execute() {
                try {
                    NewMeetingActivity_.super.addVisitRecord();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        /**
         * At most one fragment field is set, depending on the constructor used; startForResult
         * checks them to choose who receives the result.
         */
        private android.app.Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, NewMeetingActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), NewMeetingActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), NewMeetingActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Priority is support fragment, then platform fragment, then an Activity context; a
            // plain Context cannot receive results, so it only starts the activity and requestCode
            // is not used. The support fragment call passes no lastOptions.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * Keys match the *_EXTRA constants, and the int setters pair with the getInt reads in
         * injectExtras_.
         */
        public IntentBuilder_ typeName(String typeName) {
            return super.extra("typeName", typeName);
        }

        public IntentBuilder_ typeCode(String typeCode) {
            return super.extra("typeCode", typeCode);
        }

        public IntentBuilder_ organId(int organId) {
            return super.extra("organId", organId);
        }

        public IntentBuilder_ parentLinkIds(String parentLinkIds) {
            return super.extra("parentLinkIds", parentLinkIds);
        }

        public IntentBuilder_ meetingId(int meetingId) {
            return super.extra("meetingId", meetingId);
        }

    }

}
