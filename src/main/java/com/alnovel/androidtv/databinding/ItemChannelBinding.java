/*
 * Binds the item_channel layout, a ConstraintLayout root holding program texts, a logo, a frame, a
 * progress bar and guidelines. inflate creates the tree and passes it to bind, which looks up each
 * required child by id in a fixed order. bind stops at the first missing child and throws a
 * NullPointerException naming that id. When all ten children are found, they are stored in final
 * fields alongside the root, so a successful bind leaves no field null.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alnovel.androidtv.R;

public final class ItemChannelBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView currentProgram;

  @NonNull
  public final AppCompatTextView description;

  @NonNull
  public final Guideline epghorizontaline50;

  @NonNull
  public final Guideline epgvertticalline30;

  @NonNull
  public final FrameLayout frame;

  @NonNull
  public final Guideline guideline35;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final AppCompatTextView nextProgram;

  @NonNull
  public final ConstraintLayout programContent;

  @NonNull
  public final ProgressBar progressView;

  private ItemChannelBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView currentProgram, @NonNull AppCompatTextView description,
      @NonNull Guideline epghorizontaline50, @NonNull Guideline epgvertticalline30,
      @NonNull FrameLayout frame, @NonNull Guideline guideline35, @NonNull ImageView logo,
      @NonNull AppCompatTextView nextProgram, @NonNull ConstraintLayout programContent,
      @NonNull ProgressBar progressView) {
    this.rootView = rootView;
    this.currentProgram = currentProgram;
    this.description = description;
    this.epghorizontaline50 = epghorizontaline50;
    this.epgvertticalline30 = epgvertticalline30;
    this.frame = frame;
    this.guideline35 = guideline35;
    this.logo = logo;
    this.nextProgram = nextProgram;
    this.programContent = programContent;
    this.progressView = progressView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChannelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChannelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the item root rather than parent; it is then added by
    // hand, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_channel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChannelBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // The labeled block lets a failed lookup jump past the constructor call to the shared error
    // path below, with id still holding the id that failed.
    missingId: {
      id = R.id.currentProgram;
      // findChildViewById searches below rootView and returns null when no view has the id; the
      // result is cast to the declared type, so a view of another type under this id throws
      // ClassCastException.
      AppCompatTextView currentProgram = ViewBindings.findChildViewById(rootView, id);
      if (currentProgram == null) {
        break missingId;
      }

      id = R.id.description;
      AppCompatTextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.epghorizontaline50;
      Guideline epghorizontaline50 = ViewBindings.findChildViewById(rootView, id);
      if (epghorizontaline50 == null) {
        break missingId;
      }

      id = R.id.epgvertticalline30;
      Guideline epgvertticalline30 = ViewBindings.findChildViewById(rootView, id);
      if (epgvertticalline30 == null) {
        break missingId;
      }

      id = R.id.frame;
      FrameLayout frame = ViewBindings.findChildViewById(rootView, id);
      if (frame == null) {
        break missingId;
      }

      id = R.id.guideline_35;
      Guideline guideline35 = ViewBindings.findChildViewById(rootView, id);
      if (guideline35 == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.nextProgram;
      AppCompatTextView nextProgram = ViewBindings.findChildViewById(rootView, id);
      if (nextProgram == null) {
        break missingId;
      }

      id = R.id.programContent;
      ConstraintLayout programContent = ViewBindings.findChildViewById(rootView, id);
      if (programContent == null) {
        break missingId;
      }

      id = R.id.progressView;
      ProgressBar progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeed; the cast requires the root to be a
      // ConstraintLayout.
      return new ItemChannelBinding((ConstraintLayout) rootView, currentProgram, description,
          epghorizontaline50, epgvertticalline30, frame, guideline35, logo, nextProgram,
          programContent, progressView);
    }
    // getResourceName returns the full package:type/entry name; for example, a missing logo gives
    // a message ending in id/logo. Only the first missing view is reported, because the checks
    // stop there.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
