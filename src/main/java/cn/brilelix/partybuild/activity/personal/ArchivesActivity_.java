/*
 * Extends ArchivesActivity to bind its layout views and click handlers, and to move selected calls
 * onto the right thread. During onCreate, its own view-change notifier is installed while
 * super.onCreate runs, then the previous one is restored. Setting the content view then fires
 * onViewChanged, which fills every view field, attaches the clicks, and only then calls setToolbar
 * and setUpView. loadError, parseMessages and parseResult are handed to the main thread. loadData,
 * addPicToServer and addFormToServer run on BackgroundExecutor. IntentBuilder_ builds the launch
 * intent and picks how the activity is started.
 */
package cn.brilelix.partybuild.activity.personal;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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

public final class ArchivesActivity_ extends ArchivesActivity implements HasViews, OnViewChangedListener {

    /**
     * Per-instance notifier that collects listeners registered during init_; each setContentView
     * overload fires it so onViewChanged re-binds fields against the new layout.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes this instance's notifier current and returns the one it replaces.
        // The registration in init_ therefore lands here rather than on whatever notifier was
        // active.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so myPrefs is already set when the superclass body uses it.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restores the outer notifier so registrations made after this point do not attach to this
        // activity.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Layout is inflated only after super.onCreate returns, so view fields stay null inside
        // the superclass onCreate and are filled by the onViewChanged this call triggers.
        setContentView(R.layout.activity_archives);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast to whatever type the caller expects; a layout view of another class
        // surfaces as a ClassCastException at the assignment in onViewChanged.
        return (T)findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        myPrefs = new Prefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        // The superclass inflates first, so the lookups in onViewChanged can find the new views
        // when notified on the next line.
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

    public static ArchivesActivity_.IntentBuilder_ intent(Context context) {
        return new ArchivesActivity_.IntentBuilder_(context);
    }

    public static ArchivesActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new ArchivesActivity_.IntentBuilder_(fragment);
    }

    public static ArchivesActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new ArchivesActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Lookups return null for ids absent from the current layout; those fields then stay null.
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        barTitle = ((TextView) hasViews.internalFindViewById(R.id.barTitle));
        name = ((TextView) hasViews.internalFindViewById(R.id.name));
        sex = ((TextView) hasViews.internalFindViewById(R.id.sex));
        nation = ((TextView) hasViews.internalFindViewById(R.id.nation));
        nativePlace = ((TextView) hasViews.internalFindViewById(R.id.native_place));
        maritalStatus = ((TextView) hasViews.internalFindViewById(R.id.marital_status));
        telephone = ((EditText) hasViews.internalFindViewById(R.id.telephone));
        idNumber = ((TextView) hasViews.internalFindViewById(R.id.id_number));
        birthday = ((TextView) hasViews.internalFindViewById(R.id.birthday));
        postalAddress = ((TextView) hasViews.internalFindViewById(R.id.postal_address));
        presentAddress = ((TextView) hasViews.internalFindViewById(R.id.present_address));
        graduationSchool = ((TextView) hasViews.internalFindViewById(R.id.graduation_school));
        educationName = ((TextView) hasViews.internalFindViewById(R.id.education_name));
        degreeName = ((TextView) hasViews.internalFindViewById(R.id.degree_name));
        professionalName = ((TextView) hasViews.internalFindViewById(R.id.professional_name));
        graduationTime = ((TextView) hasViews.internalFindViewById(R.id.graduation_time));
        occupation = ((TextView) hasViews.internalFindViewById(R.id.occupation));
        post = ((TextView) hasViews.internalFindViewById(R.id.post));
        workingHours = ((TextView) hasViews.internalFindViewById(R.id.working_hours));
        workingUnit = ((TextView) hasViews.internalFindViewById(R.id.working_unit));
        operatingPost = ((TextView) hasViews.internalFindViewById(R.id.operating_post));
        partyBranch = ((TextView) hasViews.internalFindViewById(R.id.party_branch));
        partyMembershipTime = ((TextView) hasViews.internalFindViewById(R.id.party_membership_time));
        partyClassification = ((TextView) hasViews.internalFindViewById(R.id.party_classification));
        mobilePartyMembers = ((TextView) hasViews.internalFindViewById(R.id.mobile_party_members));
        partyMembership = ((TextView) hasViews.internalFindViewById(R.id.party_membership));
        membersType = ((TextView) hasViews.internalFindViewById(R.id.members_type));
        partyInstructor = ((TextView) hasViews.internalFindViewById(R.id.party_instructor));
        reportingCommunity = ((TextView) hasViews.internalFindViewById(R.id.reporting_community));
        partyRepresentative = ((TextView) hasViews.internalFindViewById(R.id.party_representative));
        difficultMember = ((TextView) hasViews.internalFindViewById(R.id.difficult_member));
        photoRecy = ((RecyclerView) hasViews.internalFindViewById(R.id.photo_recy));
        bottomLy = ((LinearLayout) hasViews.internalFindViewById(R.id.bottomLy));
        updatePic = ((TextView) hasViews.internalFindViewById(R.id.update_pic));
        View view_submit = hasViews.internalFindViewById(R.id.submit);
        // A click listener is attached only when the view exists, so a layout without update_pic
        // or submit skips that binding instead of throwing.
        if (updatePic!= null) {
            updatePic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ArchivesActivity_.this.updatePic();
                }
            });
        }
        if (view_submit!= null) {
            view_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ArchivesActivity_.this.submit();
                }
            });
        }
        // Called after every field above is assigned, so both methods can rely on the bound views;
        // they rerun each time the content view is replaced.
        setToolbar();
        setUpView();
    }

    @Override
    protected void loadError() {
        // The superclass body is posted to the main thread's handler instead of running on the
        // caller's thread. This lets background work report errors and touch views safely.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ArchivesActivity_.super.loadError();
            }
        }, 0);
    }

    /**
     * servData is final so the posted Runnable can capture it; parsing happens later on the main
     * thread, not inside this call.
     */
    @Override
    void parseMessages(final String servData) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ArchivesActivity_.super.parseMessages(servData);
            }
        }, 0);
    }

    @Override
    void parseResult(final String servData) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ArchivesActivity_.super.parseResult(servData);
            }
        }, 0);
    }

    @Override
    void loadData() {
        // Superclass loadData runs on a BackgroundExecutor worker; the first argument is the task
        // id, usable with cancelAll, and 0 means no delay.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("ArchivesActivity_loadData", 0, "") {
            @Override
            public void execute() {
                try {
                    ArchivesActivity_.super.loadData();
                } catch (Throwable e) {
                    // Throwables are passed to the default uncaught-exception handler, so a
                    // failure on the worker thread still reaches the app-wide handler rather than
                    // ending inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    protected void addPicToServer() {
        // Same background pattern as loadData, registered under the id addPicToServer; this call
        // returns at once and the upload finishes later.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("addPicToServer", 0, "") {
            @Override
            public void execute() {
                try {
                    ArchivesActivity_.super.addPicToServer();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    protected void addFormToServer() {
        // Same background pattern, registered under the id addFormToServer; any result has to come
        // back through the main-thread wrappers above.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("addFormToServer", 0, "") {
            @Override
            public void execute() {
                try {
                    ArchivesActivity_.super.addFormToServer();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<ArchivesActivity_.IntentBuilder_> {

        /**
         * At most one of the two fragment fields is set, depending on the constructor used;
         * startForResult checks them to decide who starts the activity.
         */
        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ArchivesActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The intent's context is taken from fragment.getActivity(), so the fragment must be
            // attached when the builder is created.
            super(fragment.getActivity(), ArchivesActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), ArchivesActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * The choice order is support fragment, then platform fragment, then the context if it is
         * an Activity. Only a non-Activity context falls back to plain startActivity, where
         * requestCode is not used and no result comes back.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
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
            // Returned so the caller can chain a transition on the same context after the start
            // call.
            return new PostActivityStarter(context);
        }

    }

}
