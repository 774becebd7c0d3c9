/*
 * Binds the item_favorites layout, whose only view is an AppCompatTextView that serves both as the
 * root and as title. inflate builds that view and hands it to bind, which casts it and wraps it,
 * so an existing view can be bound directly with bind.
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

public final class ItemFavoritesBinding implements ViewBinding {
  @NonNull
  private final AppCompatTextView rootView;

  @NonNull
  public final AppCompatTextView title;

  private ItemFavoritesBinding(@NonNull AppCompatTextView rootView,
      @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.title = title;
  }

  @Override
  @NonNull
  public AppCompatTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFavoritesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFavoritesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the item view instead of parent; the view is then
    // added manually, so parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_favorites, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFavoritesBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // One view makes up the whole layout, so title and rootView are the same object; any
    // non-AppCompatTextView root throws ClassCastException.
    AppCompatTextView title = (AppCompatTextView) rootView;

    return new ItemFavoritesBinding((AppCompatTextView) rootView, title);
  }
}
