/*
 * Subclass of PoolInfoFragment that binds its views and argument and runs its methods on the right
 * threads. onCreate registers it for view callbacks and reads helpObjectId, and onCreateView
 * inflates fragment_pool_info unless the parent returned a view. onViewCreated then triggers
 * onViewChanged, which looks up every view by id and calls setUpView. loadData, addPicToServer and
 * addFormToServer queue the parent body on BackgroundExecutor under the ids onDestroy cancels,
 * while loadError, parseMessages and parseHelpRecord post it to the main thread.
 */
package cn.brilelix.partybuild.fragment.help;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brilelix.partybuild.R;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PoolInfoFragment_ extends PoolInfoFragment implements HasViews, OnViewChangedListener {

    /**
     * Same key the builder writes and injectFragmentArguments_ reads.
     */
    public static final String HELP_OBJECT_ID_ARG = "helpObjectId";
    /**
     * Made the current notifier only while init_ runs in onCreate and then swapped back, so this
     * fragment's registration goes to its own notifier.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view searched by internalFindViewById; null before onCreateView and after
     * onDestroyView, when every lookup returns null.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (contentView_ == null ? null : (T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the parent is kept; the layout is inflated only when it returns null, and it
        // is not attached to container here.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_pool_info, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Clearing every view field lets the parent's null checks skip a reply that lands after
        // the view is gone, and drops the old views.
        super.onDestroyView();
        contentView_ = null;
        householdNum = null;
        certificateNo = null;
        name = null;
        sex = null;
        address = null;
        birthday = null;
        telephone = null;
        isDifficult = null;
        difficultType = null;
        population = null;
        annualIncome = null;
        lowInsurance = null;
        reliefYear = null;
        povertyReason = null;
        lowGuaranteeNum = null;
        photoRecy = null;
    }

    /**
     * Must run before super.onCreate, while this instance's notifier is current, so the
     * registration lands on it.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged once the view exists, which binds the views and starts loading.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Every field is bound before setUpView, which uses photoRecy at once and starts loadData.
        householdNum = (TextView) hasViews.internalFindViewById(R.id.household_number);
        certificateNo = (TextView) hasViews.internalFindViewById(R.id.certificateNo);
        name = (TextView) hasViews.internalFindViewById(R.id.name);
        sex = (TextView) hasViews.internalFindViewById(R.id.sex);
        address = (TextView) hasViews.internalFindViewById(R.id.address);
        birthday = (TextView) hasViews.internalFindViewById(R.id.birthday);
        telephone = (TextView) hasViews.internalFindViewById(R.id.telephone);
        isDifficult = (TextView) hasViews.internalFindViewById(R.id.is_difficult);
        difficultType = (TextView) hasViews.internalFindViewById(R.id.difficult_type);
        population = (TextView) hasViews.internalFindViewById(R.id.population);
        annualIncome = (TextView) hasViews.internalFindViewById(R.id.annual_income);
        lowInsurance = (TextView) hasViews.internalFindViewById(R.id.low_insurance);
        reliefYear = (TextView) hasViews.internalFindViewById(R.id.relief_year);
        povertyReason = (TextView) hasViews.internalFindViewById(R.id.poverty_reason);
        lowGuaranteeNum = (TextView) hasViews.internalFindViewById(R.id.low_guarantee_number);
        photoRecy = (RecyclerView) hasViews.internalFindViewById(R.id.photo_recy);
        setUpView();
    }

    /**
     * A missing bundle or key leaves helpObjectId at 0.
     */
    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey("helpObjectId")) {
                helpObjectId = args.getInt("helpObjectId");
            }
        }
    }

    @Override
    protected void loadError() {
        // Always posted to the main thread with no delay, even when called from it, so background
        // callers can use it directly.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                PoolInfoFragment_.super.loadError();
            }
        }, 0L);
    }

    @Override
    void parseMessages(final String result) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                PoolInfoFragment_.super.parseMessages(result);
            }
        }, 0L);
    }

    @Override
    void parseHelpRecord(final String result) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                PoolInfoFragment_.super.parseHelpRecord(result);
            }
        }, 0L);
    }

    @Override
    void loadData() {
        // Queued under the id onDestroy cancels; any throwable goes to the default uncaught
        // handler instead of being lost in the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("PoolInfoFragment_loadData", 0L, "") {
            @Override
            public void execute() {
                try {
                    PoolInfoFragment_.super.loadData();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    protected void addPicToServer() {
        // Same pattern under the upload id, so a new pick starts a fresh task that onDestroy can
        // also cancel.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("PoolInfoFragment_addPicToServer", 0L, "") {
            @Override
            public void execute() {
                try {
                    PoolInfoFragment_.super.addPicToServer();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    protected void addFormToServer() {
        // Queued as a separate task under its own id, started from the upload task once
        // parseAddPic succeeds.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("PoolInfoFragment_addFormToServer", 0L, "") {
            @Override
            public void execute() {
                try {
                    PoolInfoFragment_.super.addFormToServer();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * build always returns the subclass, so the fragment it makes binds its views and switches
     * threads; the builder's args bundle becomes the fragment's arguments.
     */
    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, PoolInfoFragment> {

        @Override
        public PoolInfoFragment build() {
            PoolInfoFragment_ fragment_ = new PoolInfoFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ helpObjectId(int helpObjectId) {
            // Stored under the key that injectFragmentArguments_ reads in onCreate.
            args.putInt("helpObjectId", helpObjectId);
            return this;
        }
    }
}
