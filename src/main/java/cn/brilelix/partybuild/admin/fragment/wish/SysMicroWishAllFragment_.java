/*
 * Subclass of SysMicroWishAllFragment that wires it to its layout, arguments and threads. onCreate
 * reads the _url and flag arguments. onViewCreated triggers onViewChanged, which binds every view
 * field, attaches the type and search click handlers and only then calls setUpViews. loadData is
 * wrapped to run on BackgroundExecutor under the id cancelled in onDestroy, while parseMessages,
 * refreshView and loadError are re-posted to the UI thread. FragmentBuilder_ creates instances
 * with both arguments set.
 */
package cn.brilelix.partybuild.admin.fragment.wish;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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

public final class SysMicroWishAllFragment_ extends SysMicroWishAllFragment
        implements HasViews, OnViewChangedListener {

    /**
     * Bundle keys shared by the builder, which writes them, and injectFragmentArguments_, which
     * reads them.
     */
    public static final String URL_ARG = "_url";
    public static final String FLAG_ARG = "flag";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in so the registration in init_ lands on this fragment's own
        // notifier, and the previous one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView or after onDestroyView, so view lookups then yield
        // null.
        return (contentView_ == null ? null : (T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the parent class takes precedence; otherwise the layout is inflated against
        // the container for layout params but not attached to it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_sys_micro_wish_all, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops every view reference so the destroyed view hierarchy is not kept alive by the
        // fragment.
        contentView_ = null;
        xrecycleview = null;
        buffer = null;
        noData = null;
        name = null;
        type = null;
        blank = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Arguments are injected before super.onCreate, so the fields are set by the time the
        // parent's creation code runs.
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged on the notifier registered in init_, which binds the views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup can give null if the id is absent from the layout, which is why the
        // listeners below are guarded.
        xrecycleview = (XRecyclerView) hasViews.internalFindViewById(R.id.xrecycleview);
        buffer = (LinearLayout) hasViews.internalFindViewById(R.id.buffer);
        noData = (TextView) hasViews.internalFindViewById(R.id.noData);
        name = (EditText) hasViews.internalFindViewById(R.id.name);
        type = (TextView) hasViews.internalFindViewById(R.id.type);
        blank = hasViews.internalFindViewById(R.id.blank);
        View view_search = hasViews.internalFindViewById(R.id.search);
        if (type != null) {
            type.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SysMicroWishAllFragment_.this.type(view);
                }
            });
        }
        if (view_search != null) {
            view_search.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SysMicroWishAllFragment_.this.search(view);
                }
            });
        }
        // Called last so setUpViews and initState see every bound view.
        setUpViews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_ != null) {
            // Only keys that are present overwrite the fields; a missing key leaves the field
            // null.
            if (args_.containsKey(URL_ARG)) {
                _url = args_.getString(URL_ARG);
            }
            if (args_.containsKey(FLAG_ARG)) {
                flag = args_.getString(FLAG_ARG);
            }
        }
    }

    @Override
    protected void loadError() {
        // The outer task only queues the inner one, so the base loadError runs on the UI thread
        // after anything already waiting in the queue.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                UiThreadExecutor.runTask("", new Runnable() {
                    @Override
                    public void run() {
                        SysMicroWishAllFragment_.super.loadError();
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
                SysMicroWishAllFragment_.super.refreshView();
            }
        }, 0L);
    }

    @Override
    void parseMessages(final String servData) {
        // Defers the base parsing to the UI thread, which lets loadData call it from its
        // background thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                SysMicroWishAllFragment_.super.parseMessages(servData);
            }
        }, 0L);
    }

    @Override
    protected void loadData() {
        // The task id must match the one passed to cancelAll in onDestroy, or cancellation misses
        // it.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("SysMicroWishAllFragment_loadData", 0L, "") {
            @Override
            public void execute() {
                try {
                    SysMicroWishAllFragment_.super.loadData();
                } catch (final Throwable e) {
                    // Errors thrown on the worker are handed to the default uncaught-exception
                    // handler instead of being dropped by the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, SysMicroWishAllFragment> {

        @Override
        public SysMicroWishAllFragment build() {
            // Instantiates the wired subclass, not the plain fragment, so the argument injection
            // and thread handling above apply.
            SysMicroWishAllFragment_ fragment_ = new SysMicroWishAllFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ _url(String _url) {
            args.putString(URL_ARG, _url);
            return this;
        }

        public FragmentBuilder_ flag(String flag) {
            args.putString(FLAG_ARG, flag);
            return this;
        }

    }
}
