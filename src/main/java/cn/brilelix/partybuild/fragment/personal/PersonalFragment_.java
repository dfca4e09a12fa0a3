/*
 * Wires PersonalFragment to its layout and its threads: it inflates fragment_personal when the
 * parent returns no view, binds every view field and click handler once the view exists, and
 * routes the UI-thread and background methods through executors. Binding follows a fixed order:
 * onCreate registers this object as listener on a private notifier, onViewCreated fires that
 * notifier, and onViewChanged looks up the views and finally calls setViews. builder() always
 * returns an instance of this subclass, so the wiring applies to fragments made through it.
 */
package cn.brilelix.partybuild.fragment.personal;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brilelix.partybuild.R;

import com.facebook.drawee.view.SimpleDraweeView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PersonalFragment_
        extends PersonalFragment
        implements HasViews, OnViewChangedListener
{

    /**
     * Root view used by internalFindViewById; it is null before onCreateView and after
     * onDestroyView, when lookups return null.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this fragment's notifier so that init_ registers the listener on it, then
        // restores the previous notifier once onCreate is done.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null rather than throwing when no view exists yet or the view has been torn
        // down.
        return ((contentView_ == null) ? null :(T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's view is used if it supplies one; otherwise the layout is inflated without
        // attaching, leaving attachment to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_personal, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing every bound field lets the old view tree be released; it is why
        // PersonalFragment checks the counter fields for null before using them.
        contentView_ = null;
        title = null;
        archivesLy = null;
        headPic = null;
        name = null;
        organName = null;
        finWishCount = null;
        visitingObjectsCount = null;
        replyLetterCount = null;
        midBar = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged, which binds the fields and then calls setViews, so setViews always
        // runs with bound views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static PersonalFragment_.FragmentBuilder_ builder() {
        return new PersonalFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        title = ((TextView) hasViews.internalFindViewById(R.id.title));
        archivesLy = hasViews.internalFindViewById(R.id.archivesLy);
        headPic = ((SimpleDraweeView) hasViews.internalFindViewById(R.id.head_pic));
        name = ((TextView) hasViews.internalFindViewById(R.id.name));
        organName = ((TextView) hasViews.internalFindViewById(R.id.organ_name));
        finWishCount = ((TextView) hasViews.internalFindViewById(R.id.fin_wish_count));
        visitingObjectsCount = ((TextView) hasViews.internalFindViewById(R.id.visiting_objects_count));
        replyLetterCount = ((TextView) hasViews.internalFindViewById(R.id.reply_letter_count));
        midBar = ((LinearLayout) hasViews.internalFindViewById(R.id.mid_bar));
        // Click targets are only looked up here and are not kept as fields. Each listener below is
        // attached only if its id exists in the layout.
        View view_fin_wish = hasViews.internalFindViewById(R.id.fin_wish);
        View view_visiting_objects = hasViews.internalFindViewById(R.id.visiting_objects);
        View view_reply_letter = hasViews.internalFindViewById(R.id.reply_letter);
        View view_archives = hasViews.internalFindViewById(R.id.archives);
        View view_examination = hasViews.internalFindViewById(R.id.examination);
        View view_setting = hasViews.internalFindViewById(R.id.setting);
        View view_logout = hasViews.internalFindViewById(R.id.logout);
        if (view_fin_wish!= null) {
            view_fin_wish.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view_fin_wish) {
                    PersonalFragment_.this.finWish();
                }

            }
            );
        }
        if (view_visiting_objects!= null) {
            view_visiting_objects.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view_visiting_objects) {
                    PersonalFragment_.this.visitingObjects();
                }

            }
            );
        }
        if (view_reply_letter!= null) {
            view_reply_letter.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view_reply_letter) {
                    PersonalFragment_.this.replyLetter();
                }

            }
            );
        }
        // The head picture shares the archives handler with the archives row.
        if (headPic!= null) {
            headPic.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PersonalFragment_.this.archives();
                }

            }
            );
        }
        if (view_archives!= null) {
            view_archives.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view_archives) {
                    PersonalFragment_.this.archives();
                }

            }
            );
        }
        if (view_examination!= null) {
            view_examination.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view_examination) {
                    PersonalFragment_.this.examination();
                }

            }
            );
        }
        if (view_setting!= null) {
            view_setting.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view_setting) {
                    PersonalFragment_.this.setting();
                }

            }
            );
        }
        if (view_logout!= null) {
            view_logout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view_logout) {
                    PersonalFragment_.this.logout();
                }

            }
            );
        }
        // setViews runs last, so reading memberId and starting loadData happen only after all
        // views are bound.
        setViews();
    }

    @Override
    protected void loadError() {
        // Posts the parent's loadError to the main thread with zero delay, so it can be called
        // from the background task.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                PersonalFragment_.super.loadError();
            }
        }, 0L);
    }

    @Override
    void parseMessages(final String result) {
        // Same posting pattern; result is final so the runnable can pass it on to the parent
        // method.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                PersonalFragment_.super.parseMessages(result);
            }
        }, 0L);
    }

    @Override
    void handleData(final String result) {
        // Posts the parent's handleData to the main thread, so logoff can call it from its
        // background task.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                PersonalFragment_.super.handleData(result);
            }
        }, 0L);
    }

    @Override
    void loadData() {
        // Queues the parent body under id PersonalFragment_loadData with no delay, the same id
        // onDestroy cancels. Any throwable is handed to the default uncaught exception handler
        // instead of being lost in the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("PersonalFragment_loadData", 0L, "") {
            @Override
            public void execute() {
                try {
                    PersonalFragment_.super.loadData();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void logoff() {
        // Same as loadData, under id PersonalFragment_logoff, which onDestroy also cancels.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("PersonalFragment_logoff", 0L, "") {
            @Override
            public void execute() {
                try {
                    PersonalFragment_.super.logoff();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Collects arguments in the inherited args bundle and builds a PersonalFragment_, so the
     * binding and threading above are in effect.
     */
    public static class FragmentBuilder_
            extends FragmentBuilder<PersonalFragment_.FragmentBuilder_, PersonalFragment>
    {


        @Override
        public PersonalFragment build() {
            PersonalFragment_ fragment_ = new PersonalFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
