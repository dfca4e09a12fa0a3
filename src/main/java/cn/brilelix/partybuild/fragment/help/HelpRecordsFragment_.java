/*
 * Subclass that carries out the annotations of HelpRecordsFragment: during onCreate it copies
 * Bundle arguments into fields, and once the view exists it finds and binds views and then calls
 * setUpViews. Each @Background method is run through BackgroundExecutor under the id that
 * onDestroy cancels, and each @UiThread method is posted to UiThreadExecutor. FragmentBuilder_
 * writes arguments under the same keys that injectFragmentArguments_ reads back.
 */
package cn.brilelix.partybuild.fragment.help;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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

public final class HelpRecordsFragment_
        extends HelpRecordsFragment
        implements HasViews, OnViewChangedListener {

    /**
     * Bundle keys shared by the builder setters and injectFragmentArguments_; each matches its
     * field name.
     */
    public static final String HELP_OBJECT_NAME_ARG = "helpObjectName";
    public static final String SYSTEM_ARG = "system";
    public static final String PARTY_HELP_ID_ARG = "partyHelpId";
    public static final String HELP_OBJECT_ID_ARG = "helpObjectId";
    public static final String HELPS_ARG = "helps";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ =
            new OnViewChangedNotifier();

    /**
     * The notifier swap makes init_ register this fragment with its own notifier instead of
     * whichever one was current, and the previous one is restored afterwards. init_ runs before
     * super.onCreate, so the arguments are already in the fields when the base class starts.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier =
                OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView has run and after onDestroyView, because contentView_
        // is null then.
        return (contentView_ == null)?null:((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // If the base class supplies no view, the layout named in @EFragment is inflated without
        // attaching it; container only supplies layout params.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.recycleview_add, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Dropping the view fields after the view is destroyed keeps the fragment from holding the
        // old view tree while the fragment outlives its view.
        super.onDestroyView();
        contentView_ = null;
        xrecycleview = null;
        buffer = null;
        noData = null;
        add = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Firing the notifier leads to onViewChanged, which binds the view fields before calling
        // setUpViews.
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
        add = ((ImageView) hasViews.internalFindViewById(R.id.add));
        // Clicks on the add view call add(); the null check skips binding when the layout has no
        // such id.
        if (add!= null) {
            add.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View _view) {
                    HelpRecordsFragment_.this.add();
                }
            });
        }
        setUpViews();
    }

    /**
     * Only keys present in the Bundle overwrite a field, so a missing int argument stays 0 and a
     * missing String stays null; e.g. with no system key the fragment runs in normal mode.
     */
    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            if (args_.containsKey(HELP_OBJECT_NAME_ARG)) {
                helpObjectName = args_.getString(HELP_OBJECT_NAME_ARG);
            }
            if (args_.containsKey(SYSTEM_ARG)) {
                system = args_.getString(SYSTEM_ARG);
            }
            if (args_.containsKey(PARTY_HELP_ID_ARG)) {
                partyHelpId = args_.getInt(PARTY_HELP_ID_ARG);
            }
            if (args_.containsKey(HELP_OBJECT_ID_ARG)) {
                helpObjectId = args_.getInt(HELP_OBJECT_ID_ARG);
            }
            if (args_.containsKey(HELPS_ARG)) {
                helps = args_.getInt(HELPS_ARG);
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
                        HelpRecordsFragment_.super.loadError();
                    }

                }, 0L);;
            }

        }, 0L);;
    }

    @Override
    protected void refreshView() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                HelpRecordsFragment_.super.refreshView();
            }

        }, 0L);;
    }

    @Override
    void parseMessages(final String servData) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                HelpRecordsFragment_.super.parseMessages(servData);
            }

        }, 0L);;
    }

    @Override
    void parseRes(final String servData) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                HelpRecordsFragment_.super.parseRes(servData);
            }

        }, 0L);;
    }

    @Override
    protected void loadData() {
        // The task id is the one onDestroy cancels; throwables from the base load go to the
        // default uncaught-exception handler instead of staying inside the executor task.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("HelpRecordsFragment_loadData", 0L, "") {


            @Override
            public void execute() {
                try {
                    HelpRecordsFragment_.super.loadData();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });;
    }

    @Override
    void delFromSever(final int id) {
        // Runs the base delete under the id that onDestroy cancels, with the same throwable
        // handling as loadData.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("HelpRecordsFragment_delFromSever", 0L, "") {


            @Override
            public void execute() {
                try {
                    HelpRecordsFragment_.super.delFromSever(id);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });;
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, HelpRecordsFragment> {


        @Override
        public HelpRecordsFragment build() {
            HelpRecordsFragment_ fragment_ = new HelpRecordsFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Each setter stores its value under its ARG key and returns the builder for chaining,
         * e.g. builder().system("system").helpObjectId(7).build().
         */
        public FragmentBuilder_ helpObjectName(String helpObjectName) {
            args.putString(HELP_OBJECT_NAME_ARG, helpObjectName);
            return this;
        }

        public FragmentBuilder_ system(String system) {
            args.putString(SYSTEM_ARG, system);
            return this;
        }

        public FragmentBuilder_ partyHelpId(int partyHelpId) {
            args.putInt(PARTY_HELP_ID_ARG, partyHelpId);
            return this;
        }

        public FragmentBuilder_ helpObjectId(int helpObjectId) {
            args.putInt(HELP_OBJECT_ID_ARG, helpObjectId);
            return this;
        }

        public FragmentBuilder_ helps(int helps) {
            args.putInt(HELPS_ARG, helps);
            return this;
        }

    }

}
