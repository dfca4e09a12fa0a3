/*
 * Subclass that puts HelpFragment's annotations into effect. In onCreate it injects the "year"
 * argument. It inflates fragment_help when the parent supplies no view, and binds the view fields
 * and click handlers once the view exists. It also sends loadData to a background executor and
 * sends parseMessages and loadError to the UI thread. onViewCreated drives the binding through
 * onViewChangedNotifier_, which calls setViews last. FragmentBuilder_ creates instances with the
 * year stored in their arguments.
 */
package cn.brilelix.partybuild.fragment.help;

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

public final class HelpFragment_
    extends HelpFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * This bundle key is shared by the builder's year setter and injectFragmentArguments_, so the
     * two must stay the same.
     */
    public final static String YEAR_ARG = "year";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This fragment's own notifier is swapped in so that the listener registration in init_
        // attaches to onViewChangedNotifier_. The previous notifier is put back afterwards so that
        // other registrations are not redirected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so year is already injected when the base onCreate
        // runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView has stored the content view and after onDestroyView has
        // cleared it, which is why onViewChanged null-checks the click targets.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the parent takes precedence; fragment_help is inflated only when the parent
        // returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_help, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the view references lets late UI-thread tasks such as parseMessages see null
        // and skip their updates instead of touching a destroyed view.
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
        // Binding waits until the view exists, so every lookup in onViewChanged searches the real
        // content view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mCircularStatisticsView = ((CircularStatisticsView) hasViews.internalFindViewById(R.id.circular_statistics));
        mCircularStatisticsView2 = ((CircularStatisticsView) hasViews.internalFindViewById(R.id.circular_statistics2));
        member = ((TextView) hasViews.internalFindViewById(R.id.member));
        finishRate = ((TextView) hasViews.internalFindViewById(R.id.finish_rate));
        View view_add_record = hasViews.internalFindViewById(R.id.add_record);
        View view_look_record = hasViews.internalFindViewById(R.id.look_record);
        // A click handler is attached only when the layout contains that id; a missing button is
        // skipped silently.
        if (view_add_record!= null) {
            view_add_record.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    HelpFragment_.this.addRecord();
                }

            });
        }
        if (view_look_record!= null) {
            view_look_record.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    HelpFragment_.this.lookRecord();
                }

            });
        }
        // setViews runs last, after all four view fields are bound, so its calls on the charts do
        // not hit unbound fields.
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
        // loadError is posted to the main thread with no delay because HelpFragment.loadData calls
        // it from the background thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                HelpFragment_.super.loadError();
            }

        }, 0L);
    }

    @Override
    void parseMessages(final String servData) {
        // The parsing and view updates run on the main thread, while the caller stays on the
        // background thread that fetched the data.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                HelpFragment_.super.parseMessages(servData);
            }

        }, 0L);
    }

    @Override
    void loadData() {
        // The task id matches the one that HelpFragment.onDestroy cancels, and the delay of 0
        // starts the request at once.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("HelpFragment_loadData", 0L, "") {


            @Override
            public void execute() {
                try {
                    HelpFragment_.super.loadData();
                } catch (Throwable e) {
                    // Any throwable from the request is forwarded to the thread's default uncaught
                    // exception handler, so it is not lost inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, HelpFragment>
    {


        @Override
        public HelpFragment build() {
            // The concrete subclass is instantiated so that the annotation wiring above applies,
            // and it receives the arguments gathered by the setters.
            HelpFragment_ fragment_ = new HelpFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ year(int year) {
            // The value is stored under YEAR_ARG and read back by injectFragmentArguments_ during
            // onCreate.
            args.putInt(YEAR_ARG, year);
            return this;
        }
    }

}
