/*
 * Subclass that wires SysOrganLifeFragment into the AndroidAnnotations runtime. In onCreate it
 * copies type, typeName and state from the arguments Bundle. Once the view exists it binds
 * xrecycleview, buffer and noData and then calls setUpViews. It overrides the annotated background
 * and UI-thread methods so that each runs its super body through BackgroundExecutor or
 * UiThreadExecutor. FragmentBuilder_ writes the same argument keys and builds this subclass, so
 * fragments made through builder() receive both the argument injection and the threading.
 */
package cn.brilelix.partybuild.admin.fragment.organlife;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brilelix.partybuild.R;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SysOrganLifeFragment_
    extends SysOrganLifeFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * These keys are shared by the builder setters and injectFragmentArguments_, so a change must
     * be made in both places.
     */
    public final static String STATE_ARG = "state";
    public final static String TYPE_ARG = "type";
    public final static String TYPE_NAME_ARG = "typeName";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this instance's notifier as the current one so that the registration in init_
        // attaches to it, then restores the previous notifier afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so that the three argument fields are already set when the
        // base class starts.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, when contentView_ is null.
        return ((contentView_ == null) ? null :(T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Falls back to inflating the xrecycleview layout when the base class returns no view.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.xrecycleview, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops every view reference so that the fragment keeps nothing from the destroyed view
        // hierarchy.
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
        // Triggers onViewChanged, which binds the views and then calls setUpViews, each time a
        // view is created.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static SysOrganLifeFragment_.FragmentBuilder_ builder() {
        return new SysOrganLifeFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        xrecycleview = ((XRecyclerView) hasViews.internalFindViewById(R.id.xrecycleview));
        buffer = ((LinearLayout) hasViews.internalFindViewById(R.id.buffer));
        noData = ((TextView) hasViews.internalFindViewById(R.id.noData));
        setUpViews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // A missing Bundle or a missing key leaves that field unchanged, so it stays null.
        if (args_ != null) {
            if (args_.containsKey(STATE_ARG)) {
                state = args_.getString(STATE_ARG);
            }
            if (args_.containsKey(TYPE_ARG)) {
                type = args_.getString(TYPE_ARG);
            }
            if (args_.containsKey(TYPE_NAME_ARG)) {
                typeName = args_.getString(TYPE_NAME_ARG);
            }
        }
    }

    @Override
    protected void loadError() {
        // Posts twice in a row, so the base loadError runs only after two passes through the UI
        // task queue, each with an empty id and no delay.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                UiThreadExecutor.runTask("", new Runnable() {


                    @Override
                    public void run() {
                        SysOrganLifeFragment_.super.loadError();
                    }

                }
                , 0L);
            }

        }
        , 0L);
    }

    @Override
    protected void refreshView() {
        // Lets the base refreshView be called from background code such as loadData while still
        // running on the UI thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SysOrganLifeFragment_.super.refreshView();
            }

        }
        , 0L);
    }

    @Override
    void parseMessages(final String servData) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SysOrganLifeFragment_.super.parseMessages(servData);
            }

        }
        , 0L);
    }

    @Override
    void parseOperServ(final String servData) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SysOrganLifeFragment_.super.parseOperServ(servData);
            }

        }
        , 0L);
    }

    @Override
    protected void loadData() {
        // The task id matches the cancelAll call in onDestroy; any throwable is passed to the
        // default uncaught-exception handler rather than being dropped by the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("SysOrganLifeFragment_loadData", 0L, "") {


            @Override
            public void execute() {
                try {
                    SysOrganLifeFragment_.super.loadData();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void operServ(final String url, final Map<String, Object> map) {
        // Runs under the id "operServ", with the same forwarding of throwables as loadData.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("operServ", 0L, "") {


            @Override
            public void execute() {
                try {
                    SysOrganLifeFragment_.super.operServ(url, map);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<SysOrganLifeFragment_.FragmentBuilder_, SysOrganLifeFragment>
    {


        @Override
        public SysOrganLifeFragment build() {
            SysOrganLifeFragment_ fragment_ = new SysOrganLifeFragment_();
            // args is the builder's Bundle, which the three setters below fill; for example,
            // builder().type(t).state(s).build() leaves typeName unset.
            fragment_.setArguments(args);
            return fragment_;
        }

        public SysOrganLifeFragment_.FragmentBuilder_ state(String state) {
            args.putString(STATE_ARG, state);
            return this;
        }

        public SysOrganLifeFragment_.FragmentBuilder_ type(String type) {
            args.putString(TYPE_ARG, type);
            return this;
        }

        public SysOrganLifeFragment_.FragmentBuilder_ typeName(String typeName) {
            args.putString(TYPE_NAME_ARG, typeName);
            return this;
        }

    }

}
