/*
 * Subclass of InstructorInfoFragment that supplies the wiring its annotations ask for. It reads
 * the year argument and binds the view fields and click handlers once the view exists. It also
 * routes loadData to a background executor and routes parseMessages and loadError to the UI
 * thread. Binding happens in onViewChanged, reached from onViewCreated through the notifier
 * registered during onCreate, and ends by calling setViews so that method sees bound views.
 * onDestroyView clears the view fields again, and FragmentBuilder_ creates instances with the year
 * stored in their arguments.
 */
package cn.brilelix.partybuild.fragment.instructor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.view.CircularStatisticsView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class InstructorInfoFragment_
    extends InstructorInfoFragment
    implements HasViews, OnViewChangedListener
{
    /**
     * Bundle key for year; InstructorFragment writes the same key.
     */
    public final static String YEAR_ARG = "year";

    /**
     * Per-instance notifier, installed as the current one only while onCreate runs.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping the notifier makes the registration in init_ attach this fragment to its own
        // notifier. The previous one is restored afterwards, so other objects being created are
        // unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, so lookups made then bind null
        // fields.
        return ((contentView_ == null)?null:((T) contentView_ .findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Inflates the fragment layout when the parent supplies no view.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_instructor_info, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the view references lets UI tasks that are still queued detect a destroyed view
        // through their null checks.
        contentView_ = null;
        mCircularStatisticsView = null;
        mCircularStatisticsView2 = null;
        member = null;
        guideLevel = null;
        desc = null;
        finishRate = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Arguments are injected here, before super.onCreate, so year is set before later
        // lifecycle code uses it.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged, which binds the views and then runs setViews.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static InstructorInfoFragment_.FragmentBuilder_ builder() {
        return new InstructorInfoFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup yields null if the id is not in the inflated layout.
        mCircularStatisticsView = ((CircularStatisticsView) hasViews.internalFindViewById(R.id.circular_statistics));
        mCircularStatisticsView2 = ((CircularStatisticsView) hasViews.internalFindViewById(R.id.circular_statistics2));
        member = ((TextView) hasViews.internalFindViewById(R.id.member));
        guideLevel = ((TextView) hasViews.internalFindViewById(R.id.guideLevel));
        desc = ((TextView) hasViews.internalFindViewById(R.id.desc));
        finishRate = ((TextView) hasViews.internalFindViewById(R.id.finish_rate));
        View view_add_record = hasViews.internalFindViewById(R.id.add_record);
        View view_look_record = hasViews.internalFindViewById(R.id.look_record);
        // Click handlers are attached only when the button exists.
        if (view_add_record!= null) {
            view_add_record.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    InstructorInfoFragment_.this.addRecord();
                }
            });
        }
        if (view_look_record!= null) {
            view_look_record.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    InstructorInfoFragment_.this.lookRecord();
                }
            });
        }
        // setViews runs last, after every field it uses is bound.
        setViews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            // Without the key, year keeps its current value, which is 0 for a new instance.
            if (args_.containsKey(YEAR_ARG)) {
                year = args_.getInt(YEAR_ARG);
            }
        }
    }

    @Override
    protected void loadError() {
        // Posts the parent's loadError to the UI thread with no delay, so the background load can
        // call it.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                InstructorInfoFragment_.super.loadError();
            }
        }, 0L);
    }

    @Override
    void parseMessages(final String servData) {
        // Posts the parent's parsing to the UI thread, because it writes to views and is called
        // from the background load.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                InstructorInfoFragment_.super.parseMessages(servData);
            }
        }, 0L);
    }

    @Override
    void loadData() {
        // The task id matches the one onDestroy cancels.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("InstructorInfoFragment_loadData", 0L, "") {
            @Override
            public void execute() {
                try {
                    InstructorInfoFragment_.super.loadData();
                } catch (Throwable e) {
                    // Anything thrown by the load goes to the default uncaught handler instead of
                    // stopping silently inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<InstructorInfoFragment_.FragmentBuilder_, InstructorInfoFragment>
    {


        @Override
        public InstructorInfoFragment build() {
            // The builder's arguments become the fragment's arguments, which
            // injectFragmentArguments_ reads back.
            InstructorInfoFragment_ fragment_ = new InstructorInfoFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Stores year under YEAR_ARG and returns the builder so calls can be chained.
         */
        public InstructorInfoFragment_.FragmentBuilder_ year(int year) {
            args.putInt(YEAR_ARG, year);
            return this;
        }
    }

}
