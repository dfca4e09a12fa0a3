/*
 * Subclass of VolunerAllFragment that connects it to the Android lifecycle and to threads.
 * onCreate registers this instance with its own view-change notifier and reads the _url argument.
 * onViewCreated fires that notifier, and onViewChanged then binds the list, the name box and the
 * search click before calling setUpViews and setViews. loadData runs as a cancellable background
 * task, while parseMenus, refreshView and loadError are posted to the main thread.
 * FragmentBuilder_ creates instances carrying the URL argument.
 */
package cn.brilelix.partybuild.admin.fragment.volun;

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

public final class VolunerAllFragment_
    extends VolunerAllFragment
    implements HasViews, OnViewChangedListener
{

    public final static String URL_ARG = "_url";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This instance's notifier is active only while init_ registers the listener; the previous
        // notifier is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null until onCreateView has run and again after onDestroyView, so the casts in
        // onViewChanged can yield nulls.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // If the base class supplies no view, the annotated layout is inflated without attaching
        // it to the container.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_voluner_all, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Clears every bound view, including the name box, so the destroyed view is not kept
        // alive. The next onViewChanged rebinds them.
        super.onDestroyView();
        contentView_ = null;
        xrecycleview = null;
        buffer = null;
        noData = null;
        name = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged after the base setup, once the content view exists.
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
        name = ((EditText) hasViews.internalFindViewById(R.id.name));
        View view_search = hasViews.internalFindViewById(R.id.search);
        // The search button is optional in the layout. A click forwards the view to search, which
        // calls onRefresh.
        if (view_search!= null) {
            view_search.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VolunerAllFragment_.this.search(view);
                }

            }
            );
        }
        // The base setUpViews runs first and then setViews, so the padding and white background
        // are applied on top of the base setup.
        setUpViews();
        setViews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            // Without this key _url stays null, and loadData passes that null to the request
            // helper.
            if (args_.containsKey(URL_ARG)) {
                _url = args_.getString(URL_ARG);
            }
        }
    }

    @Override
    protected void loadError() {
        // The base loadError reaches the main thread through two nested runTask calls, each with
        // an empty id and no delay.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                UiThreadExecutor.runTask("", new Runnable() {


                    @Override
                    public void run() {
                        VolunerAllFragment_.super.loadError();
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
                VolunerAllFragment_.super.refreshView();
            }

        }
        , 0);
    }

    @Override
    void parseMenus(final String servData) {
        // parseMenus and refreshView are posted as separate tasks, and loadData queues them in
        // that order.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                VolunerAllFragment_.super.parseMenus(servData);
            }

        }
        , 0);
    }

    @Override
    protected void loadData() {
        // The id matches the cancelAll call in onDestroy. Any Throwable from the base load is
        // passed to the default uncaught-exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("VolunerAllFragment_loadData", 0, "") {


            @Override
            public void execute() {
                try {
                    VolunerAllFragment_.super.loadData();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, VolunerAllFragment>
    {


        @Override
        public VolunerAllFragment build() {
            // Returns this subclass so that view binding and the thread routing above apply; args
            // holds the _url set through the builder.
            VolunerAllFragment_ fragment_ = new VolunerAllFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Stored under URL_ARG, the key injectFragmentArguments_ reads when the fragment is
         * created.
         */
        public FragmentBuilder_ _url(String _url) {
            args.putString(URL_ARG, _url);
            return this;
        }

    }

}
