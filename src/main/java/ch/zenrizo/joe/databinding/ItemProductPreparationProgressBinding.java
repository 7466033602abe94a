/*
 * Holds direct references to the views of a preparation progress row: an image, a ProgressBar and
 * three text views. inflate builds the tree and bind checks these five children by id, throwing
 * with the resource name of the first missing one. Only then does the private constructor store
 * them. productPreparationSetting is not looked up; it is the root itself, so it and getRoot
 * return the same ConstraintLayout.
 */
package ch.zenrizo.joe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.zenrizo.joe.R;

public final class ItemProductPreparationProgressBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgFinished;

  /**
   * Same object as rootView; bind sets it by casting the root, not by an id lookup, so it is never
   * a separate child.
   */
  @NonNull
  public final ConstraintLayout productPreparationSetting;

  @NonNull
  public final ProgressBar productProgressBar;

  @NonNull
  public final TextView textViewPPCurrent;

  @NonNull
  public final TextView textViewPPName;

  @NonNull
  public final TextView textViewPPUnit;

  private ItemProductPreparationProgressBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imgFinished, @NonNull ConstraintLayout productPreparationSetting,
      @NonNull ProgressBar productProgressBar, @NonNull TextView textViewPPCurrent,
      @NonNull TextView textViewPPName, @NonNull TextView textViewPPUnit) {
    this.rootView = rootView;
    this.imgFinished = imgFinished;
    this.productPreparationSetting = productPreparationSetting;
    this.productProgressBar = productProgressBar;
    this.textViewPPCurrent = textViewPPCurrent;
    this.textViewPPName = textViewPPName;
    this.textViewPPUnit = textViewPPUnit;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProductPreparationProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemProductPreparationProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters; attaching is done by addView so bind receives the
    // layout root. attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_product_preparation_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProductPreparationProgressBinding bind(@NonNull View rootView) {
    // Required views are looked up in order; the first missing one ends the lookup.
    int id;
    // id is set before each lookup and holds the failing one when a break leaves the block, so the
    // message names that view.
    missingId: {
      id = R.id.img_finished;
      ImageView imgFinished = ViewBindings.findChildViewById(rootView, id);
      if (imgFinished == null) {
        break missingId;
      }

      // The cast comes after img_finished is found but before the other lookups. A root that is
      // not a ConstraintLayout throws ClassCastException here, before any later missing child
      // would be reported.
      ConstraintLayout productPreparationSetting = (ConstraintLayout) rootView;

      id = R.id.productProgressBar;
      ProgressBar productProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (productProgressBar == null) {
        break missingId;
      }

      id = R.id.textViewPPCurrent;
      TextView textViewPPCurrent = ViewBindings.findChildViewById(rootView, id);
      if (textViewPPCurrent == null) {
        break missingId;
      }

      id = R.id.textViewPPName;
      TextView textViewPPName = ViewBindings.findChildViewById(rootView, id);
      if (textViewPPName == null) {
        break missingId;
      }

      id = R.id.textViewPPUnit;
      TextView textViewPPUnit = ViewBindings.findChildViewById(rootView, id);
      if (textViewPPUnit == null) {
        break missingId;
      }

      return new ItemProductPreparationProgressBinding((ConstraintLayout) rootView, imgFinished,
          productPreparationSetting, productProgressBar, textViewPPCurrent, textViewPPName,
          textViewPPUnit);
    }
    // Reached only through a break; getResourceName converts the failing id into its
    // package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
