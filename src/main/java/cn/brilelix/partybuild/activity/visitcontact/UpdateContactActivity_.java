/*
 * Extends UpdateContactActivity to wire it up at runtime. On creation it builds myPrefs, copies
 * the visitRecordId, visitObjectName and partyVisitId extras into fields, then inflates
 * activity_add_contact, which fires onViewChanged to bind views and click handlers before calling
 * setToolbar and setViews. The parse, notify, picker and error callbacks are rerouted to run on
 * the main thread, while the load and add methods run as background tasks. The nested
 * IntentBuilder_ lets callers start this screen with those extras from a context, a platform
 * fragment or a support fragment.
 */
package cn.brilelix.partybuild.activity.visitcontact;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.util.Prefs_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UpdateContactActivity_ extends UpdateContactActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Extra keys shared by IntentBuilder_ and injectExtras_; injectExtras_ repeats the same
     * strings as literals, so renaming a constant alone does not change what is read.
     */
    public static final String PARTY_VISIT_ID_EXTRA = "partyVisitId";
    public static final String VISIT_OBJECT_NAME_EXTRA = "visitObjectName";
    public static final String VISIT_RECORD_ID_EXTRA = "visitRecordId";
    /**
     * Holds the listeners registered during init_ and tells them when a content view is set; it
     * belongs to this instance, unlike whatever notifier was current before onCreate.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public UpdateContactActivity_()
    {
    }

    /**
     * Each overload returns a builder whose extras end up in the fields that injectExtras_ fills.
     */
    public static IntentBuilder_ intent(Context context)
    {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment fragment)
    {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(android.support.v4.app.Fragment fragment)
    {
        return new IntentBuilder_(fragment);
    }

    /**
     * Runs before super.onCreate, so myPrefs and the extras are set before any superclass code in
     * onCreate runs; registerOnViewChangedListener adds this activity to whichever notifier is
     * current, which onCreate has made onViewChangedNotifier_.
     */
    private void init_(Bundle bundle)
    {
        myPrefs = new Prefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    /**
     * A key that is absent leaves its field holding whatever value it already had, and a null
     * bundle skips all three.
     */
    private void injectExtras_()
    {
        Bundle bundle = getIntent().getExtras();
        if(bundle != null)
        {
            if(bundle.containsKey("visitRecordId"))
                visitRecordId = bundle.getInt("visitRecordId");
            if(bundle.containsKey("visitObjectName"))
                visitObjectName = bundle.getString("visitObjectName");
            if(bundle.containsKey("partyVisitId"))
                partyVisitId = bundle.getInt("partyVisitId");
        }
    }

    /**
     * Unchecked cast: asking for the wrong view type fails with ClassCastException at the caller's
     * assignment, not here.
     */
    public <T extends View> T internalFindViewById(int id)
    {
        return (T)findViewById(id);
    }

    public void onCreate(Bundle bundle)
    {
        // Swaps in this instance's notifier so init_ registers with it, then restores the previous
        // one so later registrations elsewhere are not captured.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after super.onCreate through the overridden setContentView, which
        // triggers onViewChanged and binds the views.
        setContentView(R.layout.activity_add_contact);
    }

    /**
     * Runs after every setContentView call. All fields are assigned first and setToolbar and
     * setViews come last, so both can rely on the bound views. A view missing from the layout
     * comes back null and simply gets no click listener.
     */
    public void onViewChanged(HasViews hasViews)
    {
        toolbar = (Toolbar)hasViews.internalFindViewById(R.id.toolbar);
        barTitle = (TextView)hasViews.internalFindViewById(R.id.barTitle);
        name = (TextView)hasViews.internalFindViewById(R.id.name);
        time = (TextView)hasViews.internalFindViewById(R.id.time);
        question = (TextView)hasViews.internalFindViewById(R.id.question);
        questionDetail = (EditText)hasViews.internalFindViewById(R.id.question_detail);
        toOther = (EditText)hasViews.internalFindViewById(R.id.toOther);
        address = (EditText)hasViews.internalFindViewById(R.id.address);
        hasFinish = (RadioButton)hasViews.internalFindViewById(R.id.has_finish);
        notFinish = (RadioButton)hasViews.internalFindViewById(R.id.not_finish);
        photoRecy = (RecyclerView)hasViews.internalFindViewById(R.id.photo_recy);
        View submitView = hasViews.internalFindViewById(R.id.submit);
        if(time != null)
            time.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View clickedView)
                {
                    time();
                }

            }
);
        if(question != null)
            question.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View clickedView)
                {
                    question();
                }

            }
);
        if(submitView != null)
            submitView.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View clickedView)
                {
                    submit();
                }

            }
);
        setToolbar();
        setViews();
    }

    /**
     * Each overload notifies listeners only after the superclass has attached the views, since
     * findViewById before that returns null.
     */
    public void setContentView(int layoutResID)
    {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void setContentView(View view)
    {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void setContentView(View view, ViewGroup.LayoutParams layoutparams)
    {
        super.setContentView(view, layoutparams);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Re-reading extras keeps the fields in step with a replaced intent; fields whose keys are
     * missing from the new intent keep their earlier values.
     */
    public void setIntent(Intent intent)
    {
        super.setIntent(intent);
        injectExtras_();
    }

    /**
     * Each main-thread wrapper hands the superclass call to UiThreadExecutor with an empty id and
     * no delay, so background work can call it directly.
     */
    protected void loadError()
    {
        Runnable runnable = new Runnable() {

            public void run()
            {
                UpdateContactActivity_.super.loadError();
            }

        }
;
        UiThreadExecutor.runTask("", runnable, 0L);
    }

    /**
     * servData is final so the runnable can capture it; the superclass method receives it
     * unchanged on the main thread.
     */
    void parseDetails(final String servData)
    {
        Runnable runnable = new Runnable() {

            public void run()
            {
                UpdateContactActivity_.super.parseDetails(servData);
            }

        }
;
        UiThreadExecutor.runTask("", runnable, 0L);
    }

    void notifyDataChanged()
    {
        Runnable runnable = new Runnable() {

            public void run()
            {
                UpdateContactActivity_.super.notifyDataChanged();
            }

        }
;
        UiThreadExecutor.runTask("", runnable, 0L);
    }

    void parseMessages(final String servData)
    {
        Runnable runnable = new Runnable() {

            public void run()
            {
                UpdateContactActivity_.super.parseMessages(servData);
            }

        }
;
        UiThreadExecutor.runTask("", runnable, 0L);
    }

    void setOptionsPickerView()
    {
        Runnable runnable = new Runnable() {

            public void run()
            {
                UpdateContactActivity_.super.setOptionsPickerView();
            }

        }
;
        UiThreadExecutor.runTask("", runnable, 0L);
    }

    void parseVisitRecord(final String servData)
    {
        Runnable runnable = new Runnable() {

            public void run()
            {
                UpdateContactActivity_.super.parseVisitRecord(servData);
            }

        }
;
        UiThreadExecutor.runTask("", runnable, 0L);
    }

    /**
     * Each background wrapper runs the superclass method as a BackgroundExecutor task named after
     * the method, with no delay, and returns to the caller at once.
     */
    void loadDetailData()
    {
        BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("loadDetailData", 0L, "") {

            public void execute()
            {
                try
                {
                    UpdateContactActivity_.super.loadDetailData();
                    return;
                }
                catch(Throwable throwable)
                {
                    // A throwable from the work goes to the default uncaught exception handler,
                    // the same path an uncaught error on a plain thread takes.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        }
);
    }

    void loadDictData()
    {
        BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("loadDictData", 0L, "") {

            public void execute()
            {
                try
                {
                    UpdateContactActivity_.super.loadDictData();
                    return;
                }
                catch(Throwable throwable)
                {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        }
);
    }

    void addPicToServer()
    {
        BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("addPicToServer", 0L, "") {

            public void execute()
            {
                try
                {
                    UpdateContactActivity_.super.addPicToServer();
                    return;
                }
                catch(Throwable throwable)
                {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        }
);
    }

    void addVisitRecord()
    {
        BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("addVisitRecord", 0L, "") {

            public void execute()
            {
                try
                {
                    UpdateContactActivity_.super.addVisitRecord();
                    return;
                }
                catch(Throwable throwable)
                {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        }
);
    }

    /**
     * The fragment constructors keep the fragment so that startForResult can route the result to
     * it rather than to its activity.
     */
    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_>
    {

        public PostActivityStarter startForResult(int requestCode)
        {
            // Order of choice: support fragment, then platform fragment, then an Activity context.
            // Any other context falls back to startActivity, which takes no request code, so no
            // result is delivered for requestCode.
            if(fragmentSupport_ != null)
                fragmentSupport_.startActivityForResult(intent, requestCode);
            else
            if(fragment_ != null)
                fragment_.startActivityForResult(intent, requestCode, lastOptions);
            else
            if(context instanceof Activity)
            {
                Activity activity = (Activity)context;
                ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
            } else
            {
                context.startActivity(intent, lastOptions);
            }
            return new PostActivityStarter(context);
        }

        /**
         * Typed setters store the same keys that injectExtras_ reads; for example
         * visitRecordId(12) puts int 12 under "visitRecordId", which lands in the visitRecordId
         * field.
         */
        public IntentBuilder_ partyVisitId(int partyVisitId)
        {
            return super.extra("partyVisitId", partyVisitId);
        }

        public IntentBuilder_ visitObjectName(String visitObjectName)
        {
            return super.extra("visitObjectName", visitObjectName);
        }

        public IntentBuilder_ visitRecordId(int visitRecordId)
        {
            return super.extra("visitRecordId", visitRecordId);
        }

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context)
        {
            super(context, UpdateContactActivity_.class);
        }

        public IntentBuilder_(Fragment fragment)
        {
            // The fragment must already be attached, since its activity becomes the builder's
            // context.
            super(fragment.getActivity(), UpdateContactActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment)
        {
            super(fragment.getActivity(), UpdateContactActivity_.class);
            fragmentSupport_ = fragment;
        }
    }

}
