/*
 * Shows and wires up the add-rural-cadre screen declared by SysRuralCadreAddActivity. It reads the
 * "state" and "id" extras into parent fields and creates myPrefs. It binds layout views to parent
 * fields once content is set, and attaches click and check listeners that call parent methods.
 * loadData and addRuralCadre run on a background executor, while loadError, parseData and
 * parseRuralCadre are posted to the UI thread. onCreate installs its own notifier before calling
 * the parent, so the listener registered in init_ lands on it. Each setContentView then fires
 * onViewChanged, which ends with setToolbar and setViews; IntentBuilder_ starts this class with
 * the two extras.
 */
package cn.brilelix.partybuild.admin.activity.ruralcadre;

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
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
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

public final class SysRuralCadreAddActivity_
    extends SysRuralCadreAddActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Extra keys read by injectExtras_; IntentBuilder_'s state() and id() write the same literal
     * strings, so changing one side alone breaks the hand-off.
     */
    public final static String ID_EXTRA = "id";
    public final static String STATE_EXTRA = "state";
    /**
     * Owned by this instance; it holds the listener registered in init_ and is fired by every
     * setContentView overload.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier swaps the shared current notifier so that registerOnViewChangedListener
        // in init_ attaches to this instance's notifier. The previous one is restored right after
        // super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so id, state and myPrefs are already set when the
        // parent's onCreate code runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires this instance's notifier, which runs onViewChanged and so
        // setToolbar and setViews.
        setContentView(R.layout.activity_sys_rural_cadre_add);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The caller's expected type decides T. A view id absent from the current layout gives
        // null, which onViewChanged checks before attaching listeners.
        return ((T) findViewById(id));
    }

    /**
     * Order matters: myPrefs and the extras must be ready before any view callback or parent code
     * reads them.
     */
    private void init_(Bundle savedInstanceState) {
        this.myPrefs = new Prefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every overload notifies, so views are rebound and setViews rerun however the content is
        // set.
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

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field takes whatever the layout holds for that id; an id the layout lacks leaves
        // the field null.
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        barTitle = ((TextView) hasViews.internalFindViewById(R.id.barTitle));
        container = ((FrameLayout) hasViews.internalFindViewById(R.id.container));
        containerResume = ((FrameLayout) hasViews.internalFindViewById(R.id.containerResume));
        resumeRoot = ((LinearLayout) hasViews.internalFindViewById(R.id.resumeRoot));
        departureTimeLy = ((LinearLayout) hasViews.internalFindViewById(R.id.departureTimeLy));
        recyRoot = ((LinearLayout) hasViews.internalFindViewById(R.id.recy_root));
        recyHead = ((LinearLayout) hasViews.internalFindViewById(R.id.recy_head));
        recy = ((RecyclerView) hasViews.internalFindViewById(R.id.recy));
        sexRg = ((RadioGroup) hasViews.internalFindViewById(R.id.sexRg));
        politicalOutlookRg = ((RadioGroup) hasViews.internalFindViewById(R.id.politicalOutlookRg));
        resignationTaskLabel = ((TextView) hasViews.internalFindViewById(R.id.resignationTaskLabel));
        resignationTask = ((EditText) hasViews.internalFindViewById(R.id.resignationTask));
        ID = ((EditText) hasViews.internalFindViewById(R.id.ID));
        joiner = ((EditText) hasViews.internalFindViewById(R.id.joiner));
        isMember = ((CheckBox) hasViews.internalFindViewById(R.id.isMember));
        departureTime = ((TextView) hasViews.internalFindViewById(R.id.departureTime));
        dateOfBirth = ((TextView) hasViews.internalFindViewById(R.id.dateOfBirth));
        phone = ((EditText) hasViews.internalFindViewById(R.id.phone));
        presentAddress = ((EditText) hasViews.internalFindViewById(R.id.presentAddress));
        submit = ((Button) hasViews.internalFindViewById(R.id.submit));
        // resume_add and save only need click listeners, so they are kept in locals rather than
        // fields.
        View view_resume_add = hasViews.internalFindViewById(R.id.resume_add);
        View view_save = hasViews.internalFindViewById(R.id.save);
        if (departureTime!= null) {
            departureTime.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SysRuralCadreAddActivity_.this.departureTime();
                }

            }
            );
        }
        if (dateOfBirth!= null) {
            dateOfBirth.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SysRuralCadreAddActivity_.this.dateOfBirth();
                }

            }
            );
        }
        if (view_resume_add!= null) {
            view_resume_add.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SysRuralCadreAddActivity_.this.resumeAdd();
                }

            }
            );
        }
        if (joiner!= null) {
            joiner.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // Only joiner's handler receives the clicked view; the other click handlers
                    // take no arguments.
                    SysRuralCadreAddActivity_.this.joiner(view);
                }

            }
            );
        }
        if (view_save!= null) {
            view_save.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SysRuralCadreAddActivity_.this.save();
                }

            }
            );
        }
        if (submit!= null) {
            submit.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SysRuralCadreAddActivity_.this.submit();
                }

            }
            );
        }
        if (isMember!= null) {
            // Fires on every toggle, including programmatic setChecked calls, and passes the new
            // checked state to the parent.
            isMember.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    SysRuralCadreAddActivity_.this.isMember(isChecked);
                }

            }
            );
        }
        // Runs only after every field and listener above is in place, and again on each later
        // setContentView.
        setToolbar();
        setViews();
    }

    private void injectExtras_() {
        // Each key is applied only if present, so a missing key keeps the field's current value.
        // For example, an intent carrying only "id" = 5 sets id to 5 and leaves state unchanged;
        // with no extras at all, neither field changes.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(STATE_EXTRA)) {
                state = extras_.getString(STATE_EXTRA);
            }
            if (extras_.containsKey(ID_EXTRA)) {
                id = extras_.getInt(ID_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Replacing the intent re-reads its extras, so state and id follow the new intent.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    protected void loadError() {
        // Posts the parent's loadError to the main thread with a zero delay, so the background
        // loadData can call it directly.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SysRuralCadreAddActivity_.super.loadError();
            }

        }
        , 0L);
    }

    @Override
    void parseData(final String servData) {
        // servData is final so the runnable can capture it; the parent's parsing then runs on the
        // main thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SysRuralCadreAddActivity_.super.parseData(servData);
            }

        }
        , 0L);
    }

    @Override
    void parseRuralCadre(final String servData) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SysRuralCadreAddActivity_.super.parseRuralCadre(servData);
            }

        }
        , 0L);
    }

    @Override
    void loadData() {
        // The task id lets onDestroy-style code cancel it with BackgroundExecutor.cancelAll. Any
        // Throwable from the parent's loadData goes to the thread's default uncaught-exception
        // handler instead of dying silently on the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("SysRuralCadreAddActivity_loadData", 0L, "") {


            @Override
            public void execute() {
                try {
                    SysRuralCadreAddActivity_.super.loadData();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void addRuralCadre(final String url) {
        // Same background pattern as loadData, under the task id "addRuralCadre", with url
        // captured for the parent call.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("addRuralCadre", 0L, "") {


            @Override
            public void execute() {
                try {
                    SysRuralCadreAddActivity_.super.addRuralCadre(url);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Fluent builder for the start intent. The constructor used decides whether the start goes
     * through a support fragment, a platform fragment or a plain context.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<SysRuralCadreAddActivity_.IntentBuilder_>
    {

        private android.support.v4.app.Fragment fragmentSupport_;
        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, SysRuralCadreAddActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), SysRuralCadreAddActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), SysRuralCadreAddActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Tried in order: support fragment (no options bundle passed), then platform fragment,
            // then an Activity context. Any other context falls back to startActivity.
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
                        // A non-Activity context cannot receive a result, so requestCode is
                        // dropped on this path.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * Writes the key that injectExtras_ reads into state.
         */
        public SysRuralCadreAddActivity_.IntentBuilder_ state(String state) {
            return super.extra("state", state);
        }

        /**
         * Writes the key that injectExtras_ reads into id; it is stored as an int, matching getInt
         * there.
         */
        public SysRuralCadreAddActivity_.IntentBuilder_ id(int id) {
            return super.extra("id", id);
        }

    }

}
