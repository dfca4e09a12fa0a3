/*
 * Subclass that ties MeetJoinerFragment to its layout, its views and its threads. onCreate
 * registers this instance for view-change callbacks and reads the url argument. onViewCreated then
 * triggers onViewChanged, which looks up the views, attaches click handlers and finally calls
 * setUpViews. loadData is moved onto a background executor, while parseMessages, refreshView and
 * loadError are posted to the UI thread. onDestroyView drops every view reference, and
 * FragmentBuilder_ creates instances with the url argument set.
 */
package cn.brilelix.partybuild.admin.fragment.organlife;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.util.pinyinsort.ClearEditText;
import cn.brilelix.partybuild.util.pinyinsort.SideBar;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MeetJoinerFragment_
    extends MeetJoinerFragment
    implements HasViews, OnViewChangedListener
{

    public final static String URL_ARG = "url";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The instance notifier is swapped in while init_ runs, so the registration there targets
        // this fragment's notifier. The previous notifier is then restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView or after onDestroyView there is no content view, so every lookup
        // returns null.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated here only when the parent class did not already supply a view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_meettype2_joiner, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Inherited view fields are also cleared, so the fragment holds no views between
        // onDestroyView and the next onCreateView.
        xrecycleview = null;
        buffer = null;
        noData = null;
        mClearEditText = null;
        dialog = null;
        lookSel = null;
        sidrbar = null;
        botRoot = null;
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

    public static MeetJoinerFragment_ .FragmentBuilder_ builder() {
        return new MeetJoinerFragment_ .FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        xrecycleview = ((XRecyclerView) hasViews.internalFindViewById(R.id.xrecycleview));
        buffer = ((LinearLayout) hasViews.internalFindViewById(R.id.buffer));
        noData = ((TextView) hasViews.internalFindViewById(R.id.noData));
        mClearEditText = ((ClearEditText) hasViews.internalFindViewById(R.id.filter_edit));
        dialog = ((TextView) hasViews.internalFindViewById(R.id.dialog));
        lookSel = ((TextView) hasViews.internalFindViewById(R.id.lookSel));
        sidrbar = ((SideBar) hasViews.internalFindViewById(R.id.sidrbar));
        botRoot = ((LinearLayout) hasViews.internalFindViewById(R.id.bot_root));
        View view_isAllSelector = hasViews.internalFindViewById(R.id.isAllSelector);
        View view_confirm = hasViews.internalFindViewById(R.id.confirm);
        View view_back = hasViews.internalFindViewById(R.id.back);
        // Each click target is checked for null, so a layout without that view just gets no
        // handler.
        if (view_isAllSelector!= null) {
            view_isAllSelector.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MeetJoinerFragment_ .this.isAllSelector();
                }

            }
            );
        }
        if (view_confirm!= null) {
            view_confirm.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MeetJoinerFragment_ .this.confirm();
                }

            }
            );
        }
        if (lookSel!= null) {
            lookSel.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MeetJoinerFragment_ .this.lookSel(((View) view));
                }

            }
            );
        }
        if (view_back!= null) {
            view_back.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MeetJoinerFragment_ .this.back();
                }

            }
            );
        }
        // Runs last, after every field above is bound, because setUpViews uses those views.
        setUpViews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_ != null) {
            // The field is set only when the key is present; otherwise url stays unset and
            // loadData uses its fixed endpoint.
            if (args_.containsKey(URL_ARG)) {
                url = args_.getString(URL_ARG);
            }
        }
    }

    @Override
    protected void loadError() {
        // Posts a task that posts another, so the parent's loadError runs two UI-thread turns
        // later.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                UiThreadExecutor.runTask("", new Runnable() {


                    @Override
                    public void run() {
                        MeetJoinerFragment_.super.loadError();
                    }

                }
                , 0L);
            }

        }
        , 0L);
    }

    @Override
    protected void refreshView() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MeetJoinerFragment_.super.refreshView();
            }

        }
        , 0L);
    }

    @Override
    void parseMessages(final String servData) {
        // Returns at once to the background caller; the parsing and view updates run later on the
        // UI thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MeetJoinerFragment_.super.parseMessages(servData);
            }

        }
        , 0L);
    }

    @Override
    protected void loadData() {
        // The task id matches the one cancelled in onDestroy.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("MeetJoinerFragment_loadData", 0L, "") {


            @Override
            public void execute() {
                try {
                    MeetJoinerFragment_.super.loadData();
                } catch (Throwable e) {
                    // Any throwable is passed to the thread's default uncaught handler rather than
                    // being lost inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<MeetJoinerFragment_ .FragmentBuilder_, MeetJoinerFragment>
    {


        @Override
        public MeetJoinerFragment build() {
            // Returns this subclass so the view binding and thread routing apply to the new
            // fragment.
            MeetJoinerFragment_ fragment_ = new MeetJoinerFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public MeetJoinerFragment_ .FragmentBuilder_ url(String url) {
            // Stored under URL_ARG, the key injectFragmentArguments_ reads back in onCreate.
            args.putString(URL_ARG, url);
            return this;
        }

    }

}
