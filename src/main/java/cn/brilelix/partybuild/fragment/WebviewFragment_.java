/*
 * Supplies the wiring that WebviewFragment's annotations declare. During onCreate it swaps in its
 * own view-change notifier, creates the preferences helper, registers itself and copies bundle
 * arguments into fields. Once the view exists, onViewCreated fires the notifier so onViewChanged
 * looks up the web view and progress bar. FragmentBuilder_ writes the same argument keys, and the
 * UI-thread methods are rerouted through UiThreadExecutor.
 */
package cn.brilelix.partybuild.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.libs.tbswebview.X5WebView;
import cn.brilelix.partybuild.util.Prefs_;

import com.daimajia.numberprogressbar.NumberProgressBar;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Final, and builder() is the way to get configured instances.
 */
public final class WebviewFragment_
        extends WebviewFragment
        implements HasViews, OnViewChangedListener {

    public static final String TITLE_ARG = "_title";
    public static final String URL_ARG = "_url";
    public static final String IMG_ARG = "_img";
    public static final String DATE_ARG = "_date";
    public static final String TYPE_NAME_ARG = "typeName";
    public static final String TYPE_CODE_ARG = "typeCode";
    private final OnViewChangedNotifier onViewChangedNotifier_ =
            new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The own notifier is active only around init_ so that registration lands on it, and the
        // previous one is restored afterwards.
        OnViewChangedNotifier previousNotifier =
                OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, when contentView_ is unset.
        return (contentView_ == null) ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // If the superclass supplies no view, the annotated fragment_webview layout is inflated
        // without attaching.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_webview, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // View references are cleared so that later callbacks and onDestroy see null instead of a
        // detached view.
        contentView_ = null;
        mWebView = null;
        progressbar = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Needs getActivity, so it runs in onCreate while the fragment is attached.
        myPrefs = new Prefs_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding happens after the superclass call, through onViewChanged on this fragment.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mWebView = (X5WebView) hasViews.internalFindViewById(R.id.mWebView);
        progressbar = (NumberProgressBar) hasViews.internalFindViewById(R.id.progressbar);
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // Only keys present in the bundle overwrite fields, and a missing key leaves the field as
        // it was.
        if (args_ != null) {
            if (args_.containsKey(TITLE_ARG)) {
                _title = args_.getString(TITLE_ARG);
            }
            if (args_.containsKey(URL_ARG)) {
                _url = args_.getString(URL_ARG);
            }
            if (args_.containsKey(IMG_ARG)) {
                _img = args_.getString(IMG_ARG);
            }
            if (args_.containsKey(DATE_ARG)) {
                _date = args_.getString(DATE_ARG);
            }
            if (args_.containsKey(TYPE_NAME_ARG)) {
                typeName = args_.getString(TYPE_NAME_ARG);
            }
            if (args_.containsKey(TYPE_CODE_ARG)) {
                typeCode = args_.getString(TYPE_CODE_ARG);
            }
        }
    }

    @Override
    protected void loadError() {
        // Posts the superclass body to the main thread with zero delay.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                WebviewFragment_.super.loadError();
            }
        }, 0L);
    }

    @Override
    void refreshWebView(final String servData) {
        // Same main-thread hop for refreshWebView, whose superclass body then posts again through
        // mWebView.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                WebviewFragment_.super.refreshWebView(servData);
            }
        }, 0L);
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, WebviewFragment> {

        @Override
        public WebviewFragment build() {
            WebviewFragment_ fragment_ = new WebviewFragment_();
            // Arguments are attached before the fragment is returned, so injectFragmentArguments_
            // finds them in onCreate.
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Each setter stores one key and returns the builder for chaining, as in
         * builder()._url("a.html").typeCode("x").build().
         */
        public FragmentBuilder_ _title(String _title) {
            args.putString(TITLE_ARG, _title);
            return this;
        }

        public FragmentBuilder_ _url(String _url) {
            args.putString(URL_ARG, _url);
            return this;
        }

        public FragmentBuilder_ _img(String _img) {
            args.putString(IMG_ARG, _img);
            return this;
        }

        public FragmentBuilder_ _date(String _date) {
            args.putString(DATE_ARG, _date);
            return this;
        }

        public FragmentBuilder_ typeName(String typeName) {
            args.putString(TYPE_NAME_ARG, typeName);
            return this;
        }

        public FragmentBuilder_ typeCode(String typeCode) {
            args.putString(TYPE_CODE_ARG, typeCode);
            return this;
        }
    }
}
