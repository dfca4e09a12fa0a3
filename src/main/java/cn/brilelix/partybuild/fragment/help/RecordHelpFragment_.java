/*
 * Subclass that ties RecordHelpFragment into the fragment lifecycle. onCreate registers it as a
 * view listener and copies the Bundle arguments into the annotated fields. onViewCreated triggers
 * view binding and then setUpViews, and onDestroyView drops the view references. loadData is moved
 * onto BackgroundExecutor under a task id, while refreshView and loadError are posted to the UI
 * thread. FragmentBuilder_ collects arguments into a Bundle and builds an instance carrying it.
 */
package cn.brilelix.partybuild.fragment.help;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.brilelix.partybuild.R;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RecordHelpFragment_
    extends RecordHelpFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Set in onCreateView and cleared in onDestroyView; every view lookup reads from it.
     */
    private View contentView_;
    public final static String HELP_OBJECT_ID_ARG = "helpObjectId";
    public final static String SYSTEM_ARG = "system";
    public final static String HELP_OBJECT_NAME_ARG = "helpObjectName";
    public final static String PARTY_HELP_ID_ARG = "partyHelpId";
    public final static String HELPS_ARG = "helps";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier is current only while init_ and the parent onCreate run, so the
        // listener registered in init_ attaches to it; the previous notifier is restored
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings({
        "unchecked"
    })
    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Yields null before a view exists and after onDestroyView.
        return ((T)((contentView_ == null)?null:contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The layout is inflated only when the parent returned no view.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_information, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the bound views drops references to the destroyed hierarchy; onViewChanged
        // binds them again when a new view is created.
        contentView_ = null;
        tabLayout = null;
        viewPager = null;
        toolbar = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Runs before super.onCreate, so the fields already hold their argument values when the
        // parent's onCreate runs.
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Calls onViewChanged on each registered listener, here this fragment.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static RecordHelpFragment_.FragmentBuilder_ builder() {
        return new RecordHelpFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tabLayout = ((TabLayout) hasViews.internalFindViewById(R.id.tabLayout));
        viewPager = ((ViewPager) hasViews.internalFindViewById(R.id.viewPager));
        toolbar = hasViews.internalFindViewById(R.id.toolbar);
        // Runs only after the three views are bound, because setUpViews uses toolbar and
        // tabLayout.
        setUpViews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // A missing key leaves its field at the default; for example
        // builder().helpObjectId(5).build() gives helpObjectId 5, system and helpObjectName null,
        // and partyHelpId and helps 0.
        if (args_!= null) {
            if (args_.containsKey(HELP_OBJECT_ID_ARG)) {
                helpObjectId = args_.getInt(HELP_OBJECT_ID_ARG);
            }
            if (args_.containsKey(SYSTEM_ARG)) {
                system = args_.getString(SYSTEM_ARG);
            }
            if (args_.containsKey(HELP_OBJECT_NAME_ARG)) {
                helpObjectName = args_.getString(HELP_OBJECT_NAME_ARG);
            }
            if (args_.containsKey(PARTY_HELP_ID_ARG)) {
                partyHelpId = args_.getInt(PARTY_HELP_ID_ARG);
            }
            if (args_.containsKey(HELPS_ARG)) {
                helps = args_.getInt(HELPS_ARG);
            }
        }
    }

    @Override
    protected void loadError() {
        // A delay of 0 posts the parent method to the UI thread without waiting.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                RecordHelpFragment_.super.loadError();
            }

        }
        , 0L);
    }

    @Override
    protected void refreshView() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                RecordHelpFragment_.super.refreshView();
            }

        }
        , 0L);
    }

    @Override
    void loadData() {
        // The task id is the one RecordHelpFragment cancels in onDestroy.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("RecordHelpFragment_loadData", 0L, "") {


            @Override
            public void execute() {
                try {
                    RecordHelpFragment_.super.loadData();
                } catch (Throwable e) {
                    // Any error from the background load is passed to the default uncaught
                    // exception handler on the worker thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<RecordHelpFragment_.FragmentBuilder_, RecordHelpFragment>
    {


        @Override
        public RecordHelpFragment build() {
            RecordHelpFragment_ fragment_ = new RecordHelpFragment_();
            // args has been filled by the setters below, each of which returns the builder so
            // calls can be chained.
            fragment_.setArguments(args);
            return fragment_;
        }

        public RecordHelpFragment_.FragmentBuilder_ helpObjectId(int helpObjectId) {
            args.putInt(HELP_OBJECT_ID_ARG, helpObjectId);
            return this;
        }

        public RecordHelpFragment_.FragmentBuilder_ system(String system) {
            args.putString(SYSTEM_ARG, system);
            return this;
        }

        public RecordHelpFragment_.FragmentBuilder_ helpObjectName(String helpObjectName) {
            args.putString(HELP_OBJECT_NAME_ARG, helpObjectName);
            return this;
        }

        public RecordHelpFragment_.FragmentBuilder_ partyHelpId(int partyHelpId) {
            args.putInt(PARTY_HELP_ID_ARG, partyHelpId);
            return this;
        }

        public RecordHelpFragment_.FragmentBuilder_ helps(int helps) {
            args.putInt(HELPS_ARG, helps);
            return this;
        }

    }

}
