/*
 * Subclass that puts the base fragment's annotations into effect and is the type its builder
 * creates. onCreate injects the "_url" argument and registers for view binding; onCreateView
 * supplies the list layout, and onViewCreated triggers onViewChanged, which looks up the three
 * views and then calls setUpViews and setViews. Overrides of the UI-thread methods post the base
 * call to the main thread, and overrides of the background methods run it on BackgroundExecutor
 * under a task id.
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

public final class VolunerCheckFragment_
    extends VolunerCheckFragment
    implements HasViews, OnViewChangedListener
{

    public final static String URL_ARG = "_url";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped so that init_ registers this fragment with its own
        // notifier, and the previous one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView and after onDestroyView there is no view, so every lookup returns
        // null.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // When the base class returns null, the list layout is inflated here without attaching it,
        // since the framework adds the returned view to the container.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.xrecycleview, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping these lets the old view tree be freed and keeps later calls off a destroyed
        // hierarchy; onViewChanged rebinds them when a new view is created.
        contentView_ = null;
        xrecycleview = null;
        buffer = null;
        noData = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static VolunerCheckFragment_.FragmentBuilder_ builder() {
        return new VolunerCheckFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        xrecycleview = ((XRecyclerView) hasViews.internalFindViewById(R.id.xrecycleview));
        buffer = ((LinearLayout) hasViews.internalFindViewById(R.id.buffer));
        noData = ((TextView) hasViews.internalFindViewById(R.id.noData));
        // setUpViews runs before setViews, so the base list setup precedes this fragment's padding
        // and background.
        setUpViews();
        setViews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            if (args_.containsKey(URL_ARG)) {
                _url = args_.getString(URL_ARG);
            }
        }
    }

    @Override
    protected void loadError() {
        // The base call is posted in two nested tasks, so it runs on the UI thread one queue turn
        // after the outer task.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                UiThreadExecutor.runTask("", new Runnable() {


                    @Override
                    public void run() {
                        VolunerCheckFragment_.super.loadError();
                    }


                }, 0L);
            }


        }, 0L);
    }

    @Override
    protected void refreshView() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                VolunerCheckFragment_.super.refreshView();
            }


        }, 0L);
    }

    @Override
    void parseMenus(final String servData) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                VolunerCheckFragment_.super.parseMenus(servData);
            }


        }, 0L);
    }

    @Override
    void parseResult(final String servData) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                VolunerCheckFragment_.super.parseResult(servData);
            }


        }, 0L);
    }

    @Override
    protected void loadData() {
        // The id matches the one cancelled in onDestroy. Throwables on the worker thread are
        // passed to the default uncaught-exception handler instead of being lost inside the
        // executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("VolunerCheckFragment_loadData", 0L, "") {


            public void execute() {
                try {
                    VolunerCheckFragment_.super.loadData();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }


        });
    }

    @Override
    void approveMobileVol(final int volId, final int isApprove) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("approveMobileVol", 0L, "") {


            public void execute() {
                try {
                    VolunerCheckFragment_.super.approveMobileVol(volId, isApprove);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }


        });
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<VolunerCheckFragment_.FragmentBuilder_, VolunerCheckFragment>
    {


        @Override
        public VolunerCheckFragment build() {
            // builder()._url("x").build() yields this subclass with "x" in its arguments, and _url
            // equals "x" once onCreate runs.
            VolunerCheckFragment_ fragment_ = new VolunerCheckFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public VolunerCheckFragment_.FragmentBuilder_ _url(String _url) {
            // Uses the same key as URL_ARG, which injectFragmentArguments_ reads back.
            args.putString("_url", _url);
            return this;
        }

    }

}
