/*
 * Subclass of SysVoluServFragment that connects it to the Android lifecycle and to threads.
 * onCreate registers this instance with its own view-change notifier and reads the isHide
 * argument. onViewCreated fires that notifier, and onViewChanged then binds each view by id and
 * calls setUpViews. loadData is moved onto a background task, while parseMessages, refreshView and
 * loadError are moved onto the main thread. FragmentBuilder_ creates instances with their argument
 * bundle.
 */
package cn.brilelix.partybuild.admin.fragment.volun;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brilelix.partybuild.R;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SysVoluServFragment_
    extends SysVoluServFragment
    implements HasViews, OnViewChangedListener
{

    public final static String IS_HIDE_ARG = "isHide";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static current notifier is swapped for this instance's notifier while init_ runs, so
        // registerOnViewChangedListener attaches this fragment to its own notifier. The previous
        // notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lookups made before onCreateView, or after onDestroyView, return null.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // If the base class supplies no view, the fragment's own layout is inflated without
        // attaching it to the container.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.toolbar_xrecycleview, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Drops every bound view reference along with the destroyed view. A later onCreateView and
        // onViewCreated bind fresh ones.
        super.onDestroyView();
        contentView_ = null;
        xrecycleview = null;
        buffer = null;
        noData = null;
        toolbar = null;
        title = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged, so views are looked up only once the content view exists.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        xrecycleview = ((XRecyclerView) hasViews.internalFindViewById(R.id.xrecycleview));
        buffer = ((LinearLayout) hasViews.internalFindViewById(R.id.buffer));
        noData = ((TextView) hasViews.internalFindViewById(R.id.noData));
        toolbar = hasViews.internalFindViewById(R.id.toolbar);
        title = ((TextView) hasViews.internalFindViewById(R.id.title));
        // setUpViews comes last because it uses title, toolbar and xrecycleview, which are bound
        // just above.
        setUpViews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // With no bundle, or no isHide key in it, isHide keeps its default of false.
        if (args_!= null) {
            if (args_.containsKey(IS_HIDE_ARG)) {
                isHide = args_.getBoolean(IS_HIDE_ARG);
            }
        }
    }

    @Override
    protected void loadError() {
        // The base loadError is handed to UiThreadExecutor through two nested runTask calls, each
        // with an empty id and no delay. This puts it on the main thread even though loadData
        // calls it from a background task.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                UiThreadExecutor.runTask("", new Runnable() {


                    @Override
                    public void run() {
                        SysVoluServFragment_.super.loadError();
                    }

                }
                , 0);
            }

        }
        , 0);
    }

    @Override
    protected void refreshView() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SysVoluServFragment_.super.refreshView();
            }

        }
        , 0);
    }

    @Override
    void parseMessages(final String servData) {
        // loadData calls this from its background task. Posting the call puts JSON parsing, the
        // list changes and the refreshView call inside it on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SysVoluServFragment_.super.parseMessages(servData);
            }

        }
        , 0);
    }

    @Override
    protected void loadData() {
        // The task id matches the cancelAll call in onDestroy. Any Throwable from the base load is
        // passed to the thread's default uncaught-exception handler rather than being dropped by
        // the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("SysVoluServFragment_loadData", 0, "") {


            @Override
            public void execute() {
                try {
                    SysVoluServFragment_.super.loadData();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, SysVoluServFragment>
    {


        @Override
        public SysVoluServFragment build() {
            // Returns this subclass so that the lifecycle wiring above applies. The builder's args
            // bundle becomes the fragment arguments that injectFragmentArguments_ reads.
            SysVoluServFragment_ fragment_ = new SysVoluServFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ isHide(boolean isHide) {
            args.putBoolean(IS_HIDE_ARG, isHide);
            return this;
        }

    }

}
