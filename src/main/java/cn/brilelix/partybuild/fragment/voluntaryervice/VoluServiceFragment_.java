/*
 * Subclass of VoluServiceFragment that wires up its AndroidAnnotations behaviour. It injects the
 * isHide argument in onCreate, binds the views and calls setUpViews once the view exists, and
 * moves the annotated methods onto their threads. loadData becomes a BackgroundExecutor task
 * carrying the id that onDestroy cancels. parseMessages, refreshView and loadError are posted to
 * the UI thread through UiThreadExecutor, and FragmentBuilder_ creates instances together with
 * their argument bundle.
 */
package cn.brilelix.partybuild.fragment.voluntaryervice;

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

public final class VoluServiceFragment_ extends VoluServiceFragment
        implements HasViews, OnViewChangedListener {

    public static final String IS_HIDE_ARG = "isHide";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fragment's own notifier is installed only while init_ runs, so
        // registerOnViewChangedListener adds this fragment to it. The previous notifier is
        // restored right after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, so views can be bound only
        // while contentView_ is set.
        return (contentView_ == null)? null : ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Falls back to inflating the toolbar layout when the parent class supplies no view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.toolbar_xrecycleview, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these references drops the old view hierarchy. The views are looked up again in
        // onViewChanged when a new view is created.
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
        // Triggers onViewChanged, which binds all five views before it calls setUpViews. This
        // order is what lets setUpViews use title, toolbar and xrecycleview.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static VoluServiceFragment_.FragmentBuilder_ builder() {
        return new VoluServiceFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        xrecycleview = ((XRecyclerView) hasViews.internalFindViewById(R.id.xrecycleview));
        buffer = ((LinearLayout) hasViews.internalFindViewById(R.id.buffer));
        noData = ((TextView) hasViews.internalFindViewById(R.id.noData));
        toolbar = hasViews.internalFindViewById(R.id.toolbar);
        title = ((TextView) hasViews.internalFindViewById(R.id.title));
        setUpViews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            // isHide keeps its default of false when the bundle or the key is absent.
            if (args_.containsKey(IS_HIDE_ARG)) {
                isHide = args_.getBoolean(IS_HIDE_ARG);
            }
        }
    }

    @Override
    protected void loadError() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                UiThreadExecutor.runTask("", new Runnable() {
                    @Override
                    public void run() {
                        VoluServiceFragment_.super.loadError();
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
                VoluServiceFragment_.super.refreshView();
            }
        }, 0L);
    }

    @Override
    void parseMessages(final String servData) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                VoluServiceFragment_.super.parseMessages(servData);
            }
        }, 0L);
    }

    @Override
    protected void loadData() {
        // The task id ties this run to the cancelAll call in onDestroy, and the zero delay lets it
        // start at once.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("VoluServiceFragment_loadData", 0L, "") {
            @Override
            public void execute() {
                try {
                    VoluServiceFragment_.super.loadData();
                } catch (Throwable e) {
                    // Any throwable from the request or parsing is passed to the default uncaught
                    // exception handler rather than vanishing on the executor thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<VoluServiceFragment_.FragmentBuilder_, VoluServiceFragment> {

        @Override
        public VoluServiceFragment build() {
            VoluServiceFragment_ fragment_ = new VoluServiceFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public VoluServiceFragment_.FragmentBuilder_ isHide(boolean isHide) {
            // This key equals IS_HIDE_ARG, which injectFragmentArguments_ reads back in onCreate.
            args.putBoolean("isHide", isHide);
            return this;
        }
    }

}
