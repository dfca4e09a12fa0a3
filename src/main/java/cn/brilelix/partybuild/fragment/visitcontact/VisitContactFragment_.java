/*
 * Subclass that wires the annotated fragment at runtime. It inflates the layout, reads the year
 * argument, and binds the view fields and click handlers once the view exists. It also moves
 * loadData onto a background executor and posts parseMessages and loadError to the UI thread.
 * Binding goes through an OnViewChangedNotifier that is registered in onCreate and fired from
 * onViewCreated, after which setViews runs. onDestroyView clears the bound fields again, which is
 * why the parent null-checks them. FragmentBuilder_ creates an instance with its year argument.
 */
package cn.brilelix.partybuild.fragment.visitcontact;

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

public final class VisitContactFragment_ extends VisitContactFragment implements HasViews, OnViewChangedListener {

    /**
     * Bundle key shared by the builder and injectFragmentArguments_.
     */
    public static final String YEAR_ARG = "year";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped so that the registration inside init_ lands on this
        // fragment's own notifier, and the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Arguments are injected before super.onCreate so year is already set when the lifecycle
        // code runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView has run and after onDestroyView.
        return (contentView_ == null ? null : (T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // When the parent supplies no view, it falls back to inflating the layout named in the
        // fragment annotation.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_visit_contact, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the view references lets them be garbage collected, and late UI tasks then see
        // null fields.
        contentView_ = null;
        mCircularStatisticsView = null;
        mCircularStatisticsView2 = null;
        member = null;
        finishRate = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged on this fragment, which binds the views and then calls setViews.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mCircularStatisticsView = (CircularStatisticsView) hasViews.internalFindViewById(R.id.circular_statistics);
        mCircularStatisticsView2 = (CircularStatisticsView) hasViews.internalFindViewById(R.id.circular_statistics2);
        member = (TextView) hasViews.internalFindViewById(R.id.member);
        finishRate = (TextView) hasViews.internalFindViewById(R.id.finish_rate);
        View view_add_record = hasViews.internalFindViewById(R.id.add_record);
        View view_look_record = hasViews.internalFindViewById(R.id.look_record);
        if (view_add_record != null) {
            view_add_record.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VisitContactFragment_.this.addRecord();
                }
            });
        }
        if (view_look_record != null) {
            view_look_record.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VisitContactFragment_.this.lookRecord();
                }
            });
        }
        // Called last so that the charts and labels it touches are already bound.
        setViews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_ != null) {
            if (args_.containsKey(YEAR_ARG)) {
                // Without the key, year keeps its current value, which is 0 on a new instance.
                year = args_.getInt(YEAR_ARG);
            }
        }
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, VisitContactFragment> {

        @Override
        public VisitContactFragment build() {
            VisitContactFragment_ fragment_ = new VisitContactFragment_();
            // args holds whatever year() and any other builder calls put in before build.
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ year(int year) {
            args.putInt(YEAR_ARG, year);
            return this;
        }
    }

    @Override
    protected void loadError() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                // Posted with no delay, so the parent's loadError runs on the main thread even
                // when called from the worker.
                VisitContactFragment_.super.loadError();
            }
        }, 0);
    }

    @Override
    void parseMessages(final String servData) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                VisitContactFragment_.super.parseMessages(servData);
            }
        }, 0);
    }

    @Override
    void loadData() {
        // This task id must match the one given to BackgroundExecutor.cancelAll in the parent's
        // onDestroy.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("VisitContactFragment_loadData", 0, "") {
            @Override
            public void execute() {
                try {
                    VisitContactFragment_.super.loadData();
                } catch (Throwable e) {
                    // Errors thrown on the worker are passed to the default uncaught handler
                    // instead of being lost silently.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }
}
