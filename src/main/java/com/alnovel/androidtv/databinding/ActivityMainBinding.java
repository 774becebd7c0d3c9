/*
 * Declares typed access to every view of the activity_main layout, plus a MainActivity handler
 * variable, as an abstract data binding class. The static inflate and bind methods pass the layout
 * id to ViewDataBinding, which builds the concrete subclass. That subclass passes the views it
 * looked up to the protected constructor, which stores them in final fields. Callers get the
 * binding from inflate or bind and read views through the public fields. They set the handler
 * through the abstract setHandler, which the subclass implements, and getHandler returns whatever
 * is currently stored in mHandler.
 */
package com.alnovel.androidtv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.media3.ui.PlayerView;

import com.alnovel.androidtv.MainActivity;
import com.alnovel.androidtv.R;
import com.alnovel.androidtv.widget.AppPlayerStatusView;
import com.alnovel.androidtv.widget.AppSearchView;
import com.rubensousa.dpadrecyclerview.DpadRecyclerView;

public abstract class ActivityMainBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView calendar;

  @NonNull
  public final DpadRecyclerView categoryList;

  @NonNull
  public final DpadRecyclerView channelList;

  @NonNull
  public final AppCompatTextView channelName;

  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final AppCompatTextView emptyView;

  @NonNull
  public final View horizontalDivider;

  @NonNull
  public final Guideline horizontalGuideline45;

  @NonNull
  public final Guideline horizontalGuideline50;

  @NonNull
  public final Guideline horizontalGuideline80;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageView iconFavorite;

  @NonNull
  public final ConstraintLayout loadingView;

  @NonNull
  public final AppCompatTextView notFoundView;

  @NonNull
  public final FrameLayout playerFrame;

  @NonNull
  public final AppPlayerStatusView playerStatusView;

  @NonNull
  public final PlayerView playerView;

  @NonNull
  public final ProgressBar progressView;

  @NonNull
  public final AppSearchView searchView;

  @NonNull
  public final Guideline startGuideline;

  @NonNull
  public final DpadRecyclerView timeLine;

  @NonNull
  public final Guideline topGuideline;

  @NonNull
  public final View verticalDivider;

  @NonNull
  public final Guideline verticalGuideline30;

  @NonNull
  public final Guideline verticalGuideline32;

  @NonNull
  public final Guideline verticalGuideline50;

  @Bindable
  protected MainActivity mHandler;

  /**
   * Views arrive in the same order as the fields; the subclass casts them out of the array filled
   * by mapBindings, and _localFieldCount tells ViewDataBinding how many observable fields to
   * track.
   */
  protected ActivityMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView calendar, DpadRecyclerView categoryList, DpadRecyclerView channelList,
      AppCompatTextView channelName, ConstraintLayout content, AppCompatTextView emptyView,
      View horizontalDivider, Guideline horizontalGuideline45, Guideline horizontalGuideline50,
      Guideline horizontalGuideline80, ImageView icon, ImageView iconFavorite,
      ConstraintLayout loadingView, AppCompatTextView notFoundView, FrameLayout playerFrame,
      AppPlayerStatusView playerStatusView, PlayerView playerView, ProgressBar progressView,
      AppSearchView searchView, Guideline startGuideline, DpadRecyclerView timeLine,
      Guideline topGuideline, View verticalDivider, Guideline verticalGuideline30,
      Guideline verticalGuideline32, Guideline verticalGuideline50) {
    super(_bindingComponent, _root, _localFieldCount);
    this.calendar = calendar;
    this.categoryList = categoryList;
    this.channelList = channelList;
    this.channelName = channelName;
    this.content = content;
    this.emptyView = emptyView;
    this.horizontalDivider = horizontalDivider;
    this.horizontalGuideline45 = horizontalGuideline45;
    this.horizontalGuideline50 = horizontalGuideline50;
    this.horizontalGuideline80 = horizontalGuideline80;
    this.icon = icon;
    this.iconFavorite = iconFavorite;
    this.loadingView = loadingView;
    this.notFoundView = notFoundView;
    this.playerFrame = playerFrame;
    this.playerStatusView = playerStatusView;
    this.playerView = playerView;
    this.progressView = progressView;
    this.searchView = searchView;
    this.startGuideline = startGuideline;
    this.timeLine = timeLine;
    this.topGuideline = topGuideline;
    this.verticalDivider = verticalDivider;
    this.verticalGuideline30 = verticalGuideline30;
    this.verticalGuideline32 = verticalGuideline32;
    this.verticalGuideline50 = verticalGuideline50;
  }

  /**
   * Abstract so the concrete class decides what setting the handler does; ActivityMainBindingImpl
   * only stores the reference.
   */
  public abstract void setHandler(@Nullable MainActivity handler);

  @Nullable
  public MainActivity getHandler() {
    return mHandler;
  }

  /**
   * Uses the default DataBindingComponent; when root is non-null it supplies layout params for the
   * inflated root, and attachToRoot true also adds the layout to it.
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.activity_main and returns the binding created for it; the
    // type argument fixes the return type, so no cast is needed here.
    return ViewDataBinding.<ActivityMainBinding>inflateInternal(inflater, R.layout.activity_main, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the XML layout params of the root are not resolved against any
   * container and nothing is attached.
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityMainBinding>inflateInternal(inflater, R.layout.activity_main, null, false, component);
  }

  /**
   * Binds a view that already holds the inflated activity_main layout, using the default
   * component.
   */
  public static ActivityMainBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMainBinding bind(@NonNull View view, @Nullable Object component) {
    // The inherited bind receives the layout id so the matching binding class is chosen; the cast
    // narrows its general ViewDataBinding result.
    return (ActivityMainBinding)bind(component, view, R.layout.activity_main);
  }
}
