/*
 * Binds the item_timeline layout, whose single AppCompatTextView is exposed both as the root and
 * as time. inflate creates the view and passes it to bind, which casts and wraps it; bind alone
 * serves views that already exist, such as recycled list items.
 */
package com.alnovel.androidtv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.alnovel.androidtv.R;

public final class ItemTimelineBinding implements ViewBinding {
  @NonNull
  private final AppCompatTextView rootView;

  @NonNull
  public final AppCompatTextView time;

  private ItemTimelineBinding(@NonNull AppCompatTextView rootView,
      @NonNull AppCompatTextView time) {
    this.rootView = rootView;
    this.time = time;
  }

  @Override
  @NonNull
  public AppCompatTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTimelineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTimelineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view the item itself rather than parent; adding it
    // afterwards requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_timeline, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTimelineBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // time and the root are the same TextView, since the layout has no children; a root of another
    // type fails with ClassCastException.
    AppCompatTextView time = (AppCompatTextView) rootView;

    return new ItemTimelineBinding((AppCompatTextView) rootView, time);
  }
}
