/*
 * Subclass that puts MoreArticlesFrament's annotations into effect. In onCreate it registers
 * itself for view binding and copies the Bundle arguments into fields. After the view exists,
 * onViewChanged looks up the views and calls setUpViews. loadData is moved onto
 * BackgroundExecutor, while parseMessages, refreshView and loadError are posted through
 * UiThreadExecutor. FragmentBuilder_ writes the same three keys that injectFragmentArguments_
 * reads back, so a key changed on one side breaks the other.
 */
package cn.brilelix.partybuild.fragment.home;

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

public final class MoreArticlesFrament_
    extends MoreArticlesFrament
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier, so binding callbacks reach only this fragment.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    public final static String URL_ARG = "url";
    public final static String TITLE_ARG = "_title";
    public final static String IS_SHOW_TITLE_ARG = "isShowTitle";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this instance's notifier so that init_'s listener registration attaches to it,
        // then restores the previous one after onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Null before onCreateView and after onDestroyView, so lookups at those times return null.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // If the base class supplies no view, the layout is inflated with attachToRoot false,
        // because the fragment manager attaches it.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.toolbar_xrecycleview, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Drops every bound view reference so the destroyed hierarchy is not held after the view
        // is gone.
        super.onDestroyView();
        contentView_ = null;
        xrecycleview = null;
        buffer = null;
        noData = null;
        title = null;
        toolbar = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Firing the notifier here runs onViewChanged, and so setUpViews, once per created view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static MoreArticlesFrament_.FragmentBuilder_ builder() {
        return new MoreArticlesFrament_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fills the view fields declared in the base classes. Any view missing from the layout
        // stays null.
        xrecycleview = ((XRecyclerView) hasViews.internalFindViewById(R.id.xrecycleview));
        buffer = ((LinearLayout) hasViews.internalFindViewById(R.id.buffer));
        noData = ((TextView) hasViews.internalFindViewById(R.id.noData));
        title = ((TextView) hasViews.internalFindViewById(R.id.title));
        toolbar = ((View) hasViews.internalFindViewById(R.id.toolbar));
        // setUpViews runs only after every field is bound, because it uses title and toolbar.
        setUpViews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // Without arguments, url and _title stay null and isShowTitle stays false, which hides the
        // toolbar.
        if (args_!= null) {
            if (args_.containsKey(URL_ARG)) {
                url = args_.getString(URL_ARG);
            }
            if (args_.containsKey(TITLE_ARG)) {
                _title = args_.getString(TITLE_ARG);
            }
            if (args_.containsKey(IS_SHOW_TITLE_ARG)) {
                isShowTitle = args_.getBoolean(IS_SHOW_TITLE_ARG);
            }
        }
    }

    @Override
    protected void loadError() {
        // Posts a task that posts a second task, so the base loadError runs on the UI thread after
        // two queue passes.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                UiThreadExecutor.runTask("", new Runnable() {


                    @Override
                    public void run() {
                        MoreArticlesFrament_.super.loadError();
                    }
                }
                , 0L);
            }

        }
        , 0L);
    }

    @Override
    protected void refreshView() {
        // Moves the base refreshView onto the UI thread, since loadData calls into this path from
        // a background thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MoreArticlesFrament_.super.refreshView();
            }
        }
        , 0L);
    }

    @Override
    void parseMessages(final String servData) {
        // Posts the parse to the UI thread so mArticles is changed there, not on the loading
        // thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MoreArticlesFrament_.super.parseMessages(servData);
            }
        }
        , 0L);
    }

    @Override
    protected void loadData() {
        // The task id matches the one that onDestroy passes to cancelAll.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("MoreArticlesFrament_loadData", 0L, "") {


            @Override
            public void execute() {
                try {
                    MoreArticlesFrament_.super.loadData();
                } catch (Throwable e) {
                    // Any throwable goes to the default uncaught handler, so background failures
                    // are not silently swallowed.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<MoreArticlesFrament_.FragmentBuilder_, MoreArticlesFrament>
    {


        @Override
        public MoreArticlesFrament build() {
            // Builds this subclass, not the base, so the wiring above applies, and the collected
            // arguments are attached before it is returned.
            MoreArticlesFrament_ fragment_ = new MoreArticlesFrament_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ url(String url) {
            // Same key as URL_ARG, which injectFragmentArguments_ reads.
            args.putString("url", url);
            return this;
        }

        public FragmentBuilder_ _title(String _title) {
            args.putString("_title", _title);
            return this;
        }

        public FragmentBuilder_ isShowTitle(boolean isShowTitle) {
            args.putBoolean("isShowTitle", isShowTitle);
            return this;
        }

    }

}
