/*
 * Wires AddHelpActivity's fields and callbacks to the Android runtime. onCreate registers this
 * object with a view-change notifier, reads the intent extras and then sets the layout. Setting
 * the layout fires onViewChanged, which looks up views, attaches click and checked listeners, and
 * calls setToolbar and setViews. Calls meant for the UI thread are posted through
 * UiThreadExecutor, and the three upload methods run as BackgroundExecutor tasks. IntentBuilder_
 * is how callers start this screen with the helpObjectName, partyHelpId and year extras that
 * injectExtras_ reads back.
 */
package cn.brilelix.partybuild.activity.help;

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
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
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

public final class AddHelpActivity_ extends AddHelpActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * IntentBuilder_ writes these extras under the same literal strings, so renaming a key means
     * changing both places.
     */
    public static final String HELP_OBJECT_NAME_EXTRA = "helpObjectName";
    public static final String PARTY_HELP_ID_EXTRA = "partyHelpId";
    public static final String YEAR_EXTRA = "year";
    /**
     * This activity owns the notifier; it collects the listeners registered in init_ and tells
     * them when the content view changes.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap sends registerOnViewChangedListener in init_ to this activity's notifier. The
        // previous notifier is restored after super.onCreate, so nothing created later registers
        // here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so prefs and extras are already set while the base
        // onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout triggers notifyViewChanged and so onViewChanged. Because it comes
        // after super.onCreate, the view fields are still null during the base onCreate.
        setContentView(R.layout.activity_add_help);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, and the caller's target type decides T, so a mismatched view type
        // shows up as a ClassCastException at the assignment in onViewChanged.
        return ((T)(findViewById(id)));
    }

    private void init_(Bundle savedInstanceState) {
        // myPrefs is an inherited field, built here with this activity as its context.
        myPrefs = new Prefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView overload notifies, so views and listeners are rebound whichever
        // form is used to set the layout.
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

    public static AddHelpActivity_ .IntentBuilder_ intent(Context context) {
        return new AddHelpActivity_ .IntentBuilder_(context);
    }

    public static AddHelpActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new AddHelpActivity_ .IntentBuilder_(fragment);
    }

    public static AddHelpActivity_ .IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new AddHelpActivity_ .IntentBuilder_(supportFragment);
    }

    /**
     * A lookup gives null when the layout lacks the id, so a listener is attached only to a view
     * that was found. setToolbar and setViews run last so that they see the bound fields.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        barTitle = ((TextView) hasViews.internalFindViewById(R.id.barTitle));
        photoRecy = ((RecyclerView) hasViews.internalFindViewById(R.id.photo_recy));
        videoRecy = ((RecyclerView) hasViews.internalFindViewById(R.id.video_recy));
        name = ((TextView) hasViews.internalFindViewById(R.id.name));
        time = ((TextView) hasViews.internalFindViewById(R.id.time));
        questionDetail = ((EditText) hasViews.internalFindViewById(R.id.question_detail));
        address = ((EditText) hasViews.internalFindViewById(R.id.address));
        hasFinish = ((RadioButton) hasViews.internalFindViewById(R.id.has_finish));
        test = ((TextView) hasViews.internalFindViewById(R.id.test));
        // The submit, isSatisfy and isKnow views live only in locals; the activity reaches them
        // through the callbacks below, not through fields.
        View _view_submit = hasViews.internalFindViewById(R.id.submit);
        CompoundButton _view_isSatisfy = ((CompoundButton) hasViews.internalFindViewById(R.id.isSatisfy));
        CompoundButton _view_isKnow = ((CompoundButton) hasViews.internalFindViewById(R.id.isKnow));
        if (name!= null) {
            name.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AddHelpActivity_ .this.name();
                }

            }
            );
        }
        if (time!= null) {
            time.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AddHelpActivity_ .this.time();
                }

            }
            );
        }
        if (_view_submit!= null) {
            _view_submit.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AddHelpActivity_ .this.submit();
                }

            }
            );
        }
        if (_view_isSatisfy!= null) {
            _view_isSatisfy.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Passes on the new state, which is true when the button becomes checked.
                    AddHelpActivity_ .this.isSatisfy(isChecked);
                }

            }
            );
        }
        if (_view_isKnow!= null) {
            _view_isKnow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    AddHelpActivity_ .this.isKnow(isChecked);
                }

            }
            );
        }
        // These two calls run even when some of the views above were not found.
        setToolbar();
        setViews();
    }

    /**
     * If the bundle or a key is missing, the field keeps its current value; a present int key
     * overwrites partyHelpId or year.
     */
    private void injectExtras_() {
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(HELP_OBJECT_NAME_EXTRA)) {
                helpObjectName = extras_.getString(HELP_OBJECT_NAME_EXTRA);
            }
            if (extras_.containsKey(PARTY_HELP_ID_EXTRA)) {
                partyHelpId = extras_.getInt(PARTY_HELP_ID_EXTRA);
            }
            if (extras_.containsKey(YEAR_EXTRA)) {
                year = extras_.getInt(YEAR_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Reading the extras again keeps helpObjectName, partyHelpId and year in step with any
        // intent later handed to setIntent.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    protected void loadError() {
        // Posts the base loadError to the UI thread with zero delay, so background upload code can
        // call it directly.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AddHelpActivity_ .super.loadError();
            }

        }
        , 0L);
    }

    @Override
    void parseHelpRecord(final String servData) {
        // servData is final so the Runnable can capture it, and the base parse runs on the UI
        // thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AddHelpActivity_ .super.parseHelpRecord(servData);
            }

        }
        , 0L);
    }

    @Override
    protected void addPicToServer() {
        // Each call queues a new task, so calling it twice uploads twice.
        BackgroundExecutor.execute(new AddHelpActivity_ .AddHelpActivity_Task_addPicToServer_else_1());
    }

    @Override
    protected void addVideoToServer() {
        BackgroundExecutor.execute(new AddHelpActivity_ .AddHelpActivity_Task_addVideoToServer_else_1());
    }

    @Override
    protected void addFormToServer() {
        BackgroundExecutor.execute(new AddHelpActivity_ .AddHelpActivity_Task_addFormToServer_else_1());
    }

    /**
     * Builds the launch intent. Each constructor sets at most one fragment, and startForResult
     * uses it to pick where the activity is started from.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<AddHelpActivity_ .IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, AddHelpActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // fragment.getActivity() is read once, at construction, to supply the context.
            super(fragment.getActivity(), AddHelpActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), AddHelpActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The order of choice is the support fragment, then the platform fragment, then an
            // Activity context. The support path passes no lastOptions. A non-Activity context
            // falls back to plain startActivity, so no result comes back in that case.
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
         * Each setter returns this builder so extras can be chained before the activity is
         * started.
         */
        public AddHelpActivity_ .IntentBuilder_ helpObjectName(String helpObjectName) {
            return super.extra("helpObjectName", helpObjectName);
        }

        public AddHelpActivity_ .IntentBuilder_ partyHelpId(int partyHelpId) {
            return super.extra("partyHelpId", partyHelpId);
        }

        public AddHelpActivity_ .IntentBuilder_ year(int year) {
            return super.extra("year", year);
        }

    }

    /**
     * Runs the base addPicToServer as a task with id "addPicToServer" and zero delay.
     */
    private class AddHelpActivity_Task_addPicToServer_else_1
        extends BackgroundExecutor.Task
    {

        private AddHelpActivity_Task_addPicToServer_else_1() {
            super("addPicToServer", 0L, "");
        }

        @Override
        public void execute() {
            try {
                AddHelpActivity_ .super.addPicToServer();
            } catch (Throwable e) {
                // A Throwable from the upload goes to the default uncaught handler instead of
                // being lost inside the executor.
                Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
            }
        }

    }

    /**
     * Same wrapper as the picture task, for the video upload.
     */
    private class AddHelpActivity_Task_addVideoToServer_else_1
        extends BackgroundExecutor.Task
    {

        private AddHelpActivity_Task_addVideoToServer_else_1() {
            super("addVideoToServer", 0L, "");
        }

        @Override
        public void execute() {
            try {
                AddHelpActivity_ .super.addVideoToServer();
            } catch (Throwable e) {
                Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
            }
        }

    }

    /**
     * Same wrapper again, for submitting the form data.
     */
    private class AddHelpActivity_Task_addFormToServer_else_1
        extends BackgroundExecutor.Task
    {

        private AddHelpActivity_Task_addFormToServer_else_1() {
            super("addFormToServer", 0L, "");
        }

        @Override
        public void execute() {
            try {
                AddHelpActivity_ .super.addFormToServer();
            } catch (Throwable e) {
                Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
            }
        }

    }

}
