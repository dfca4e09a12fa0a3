/*
 * Wraps ExaminationFragment so that its lifecycle feeds the AndroidAnnotations view-binding
 * helpers, and so that selected parent methods run on the right thread. During onCreate the
 * fragment registers itself with its own notifier and reads the isShowTitle argument. onCreateView
 * keeps the root view, and onViewCreated then fires onViewChanged, which looks up the views,
 * attaches click listeners and finally calls setViews. Overrides of loadError and the parse
 * methods hand the parent's body to the UI thread, while the get*Statis overrides run it on a
 * background executor. The nested builder creates this subclass with an argument bundle.
 */
package cn.brilelix.partybuild.admin.fragment.center;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.view.MyRatingBar;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ExaminationFragment_
  extends ExaminationFragment
  implements HasViews, OnViewChangedListener
{

  /**
   * Bundle key shared by the builder, which writes it, and injectFragmentArguments_, which reads
   * it.
   */
  public final static String IS_SHOW_TITLE_ARG = "isShowTitle";

  /**
   * Root view held from onCreateView until onDestroyView; internalFindViewById searches only this
   * view.
   */
  private View contentView_;
  /**
   * Per-instance notifier, so listeners registered during this fragment's onCreate are collected
   * here and not on another component's notifier.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Makes this fragment's notifier the current one so the registration inside init_ lands on it.
    // The previous notifier is restored afterwards so later registrations go back to their own
    // owner. init_ runs before super.onCreate, so isShowTitle is already injected when the
    // parent's onCreate runs.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  public static ExaminationFragment_.FragmentBuilder_ builder() {
    return new ExaminationFragment_.FragmentBuilder_();
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Before onCreateView and after onDestroyView this returns null for every id instead of
    // throwing.
    return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The parent may build its own view; the layout is inflated only when it returns null, and
    // attachToRoot is false because the fragment manager adds the view to the container.
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (contentView_ == null) {
      contentView_ = inflater.inflate(R.layout.fragment_examination, container, false);
    }
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Drops the old view tree and every bound view field so they are not held after the view is
    // gone; onViewChanged assigns them again for the next view.
    contentView_ = null;
    title = null;
    name = null;
    label = null;
    toolbar = null;
    branch = null;
    ratingBar = null;
    score = null;
  }

  private void init_(Bundle savedInstanceState) {
    // Registers with whichever notifier is current, which onCreate has just set to
    // onViewChangedNotifier_.
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    injectFragmentArguments_();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    // Notifying only after super.onViewCreated means onViewChanged runs when contentView_ is
    // already set, so the lookups can find the views.
    super.onViewCreated(view, savedInstanceState) ;  onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // Each cast assumes the layout's view type for that id; an id missing from the layout leaves
    // its field null.
    title = ((TextView) hasViews.internalFindViewById(R.id.title));
    name = ((TextView) hasViews.internalFindViewById(R.id.name));
    label = ((TextView) hasViews.internalFindViewById(R.id.label));
    toolbar = ((View) hasViews.internalFindViewById(R.id.toolbar));
    branch = ((TextView) hasViews.internalFindViewById(R.id.branch));
    ratingBar = ((MyRatingBar) hasViews.internalFindViewById(R.id.ratingBar));
    score = ((TextView) hasViews.internalFindViewById(R.id.score));
    // Seven clickable areas, looked up only to attach listeners, so they are not kept as fields.
    View view_reward = hasViews.internalFindViewById(R.id.reward);
    View view_recognize = hasViews.internalFindViewById(R.id.recognize);
    View view_team = hasViews.internalFindViewById(R.id.team);
    View view_education = hasViews.internalFindViewById(R.id.education);
    View view_fee = hasViews.internalFindViewById(R.id.fee);
    View view_life = hasViews.internalFindViewById(R.id.life);
    View view_serve = hasViews.internalFindViewById(R.id.serve);
    // Every one of the seven listeners calls reward with the clicked view, so the parent must tell
    // the areas apart from that view; a missing area is skipped without error.
    if (view_reward!= null) {
      view_reward.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          ExaminationFragment_.this.reward(view);
        }

      }
      );
    }
    if (view_recognize!= null) {
      view_recognize.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          ExaminationFragment_.this.reward(view);
        }

      }
      );
    }
    if (view_team!= null) {
      view_team.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          ExaminationFragment_.this.reward(view);
        }

      }
      );
    }
    if (view_education!= null) {
      view_education.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          ExaminationFragment_.this.reward(view);
        }

      }
      );
    }
    if (view_fee!= null) {
      view_fee.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          ExaminationFragment_.this.reward(view);
        }

      }
      );
    }
    if (view_life!= null) {
      view_life.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          ExaminationFragment_.this.reward(view);
        }

      }
      );
    }
    if (view_serve!= null) {
      view_serve.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          ExaminationFragment_.this.reward(view);
        }

      }
      );
    }
    // Runs last so setViews sees every field assigned and every listener attached.
    setViews();
  }

  private void injectFragmentArguments_() {
    // With no arguments, or without the key, isShowTitle keeps whatever value the parent gave it.
    Bundle args_ = getArguments();
    if (args_!= null) {
      if (args_.containsKey(IS_SHOW_TITLE_ARG)) {
        isShowTitle = ((boolean) args_.getBoolean(IS_SHOW_TITLE_ARG));
      }
    }
  }

  @Override
  protected void loadError() {
    // Schedules the parent's loadError on the UI thread with no delay, so callers on background
    // threads can call it.
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        ExaminationFragment_.super.loadError();
      }

    }
    , 0);
  }

  @Override
  void parseStatisScore(final String servData, final int scope) {
    // The parameters are final so the Runnable can capture them and pass them unchanged to the
    // parent's method on the UI thread.
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        ExaminationFragment_.super.parseStatisScore(servData, scope);
      }

    }
    , 0);
  }

  @Override
  void parseStatis(final String servData, final int scope) {
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        ExaminationFragment_.super.parseStatis(servData, scope);
      }

    }
    , 0);
  }

  @Override
  void getRewardStatis() {
    // Runs the parent's body on a BackgroundExecutor thread under the task id "reward". Any
    // Throwable goes to the default uncaught-exception handler, so a failure is reported the same
    // way as an uncaught crash rather than being lost in the executor.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("reward", 0, "") {


      @Override
      public void execute() {
        try {
          ExaminationFragment_.super.getRewardStatis();
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }

    }
    );
  }

  @Override
  void getRecognizeStatis() {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("recognize", 0, "") {


      @Override
      public void execute() {
        try {
          ExaminationFragment_.super.getRecognizeStatis();
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }

    }
    );
  }

  @Override
  void getTeamStatis() {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("team", 0, "") {


      @Override
      public void execute() {
        try {
          ExaminationFragment_.super.getTeamStatis();
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }

    }
    );
  }

  @Override
  void getEducationStatis() {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("education", 0, "") {


      @Override
      public void execute() {
        try {
          ExaminationFragment_.super.getEducationStatis();
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }

    }
    );
  }

  @Override
  void getFeeStatis() {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("fee", 0, "") {


      @Override
      public void execute() {
        try {
          ExaminationFragment_.super.getFeeStatis();
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }

    }
    );
  }

  @Override
  void getLifeStatis() {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("life", 0, "") {


      @Override
      public void execute() {
        try {
          ExaminationFragment_.super.getLifeStatis();
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }

    }
    );
  }

  @Override
  void getServeStatis() {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("serve", 0, "") {


      @Override
      public void execute() {
        try {
          ExaminationFragment_.super.getServeStatis();
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }

    }
    );
  }

  /**
   * Same background pattern as the other loaders, with scope captured for the parent's call.
   */
  @Override
  void getStatis(final int scope) {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("getStatis", 0, "") {


      @Override
      public void execute() {
        try {
          ExaminationFragment_.super.getStatis(scope);
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }

    }
    );
  }

  /**
   * Fluent builder over FragmentBuilder's args bundle; build returns this subclass, not the plain
   * parent, so the argument injection and view wiring above take effect.
   */
  public static class FragmentBuilder_
    extends FragmentBuilder<ExaminationFragment_.FragmentBuilder_, ExaminationFragment>
  {


    @Override
    public ExaminationFragment build() {
      ExaminationFragment_ fragment_ = new ExaminationFragment_();
      fragment_.setArguments(args);
      return fragment_;
    }

    /**
     * Returns the builder for chaining, e.g. builder().isShowTitle(true).build() yields a fragment
     * whose onCreate sets isShowTitle to true.
     */
    public ExaminationFragment_.FragmentBuilder_ isShowTitle(boolean isShowTitle) {
      args.putBoolean(IS_SHOW_TITLE_ARG, isShowTitle);
      return this;
    }

  }

}
