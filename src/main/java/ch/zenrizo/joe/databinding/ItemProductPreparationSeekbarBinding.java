/*
 * Holds direct references to the views of a preparation setting row: a SeekBar and three text
 * views. inflate builds the tree, and bind resolves these four children by id, throwing with the
 * resource name of the first one missing. The private constructor then stores them.
 * productPreparationSetting is the root itself rather than a child, so it and getRoot return the
 * same ConstraintLayout.
 */
package ch.zenrizo.joe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.zenrizo.joe.R;

public final class ItemProductPreparationSeekbarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView; bind obtains it by casting the root, with no id lookup.
   */
  @NonNull
  public final ConstraintLayout productPreparationSetting;

  @NonNull
  public final SeekBar seekBarPP;

  @NonNull
  public final TextView textViewPPCurrent;

  @NonNull
  public final TextView textViewPPName;

  @NonNull
  public final TextView textViewPPUnit;

  private ItemProductPreparationSeekbarBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout productPreparationSetting, @NonNull SeekBar seekBarPP,
      @NonNull TextView textViewPPCurrent, @NonNull TextView textViewPPName,
      @NonNull TextView textViewPPUnit) {
    this.rootView = rootView;
    this.productPreparationSetting = productPreparationSetting;
    this.seekBarPP = seekBarPP;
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
  public static ItemProductPreparationSeekbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemProductPreparationSeekbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters; addView does the attaching so bind gets the layout
    // root. A null parent with attachToParent true throws a NullPointerException.
    View root = inflater.inflate(R.layout.item_product_preparation_seekbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProductPreparationSeekbarBinding bind(@NonNull View rootView) {
    // Required views are looked up in order; the first missing one ends the lookup.
    int id;
    // Each required id is stored in id before its lookup, so after a break the message below names
    // the view that was not found.
    missingId: {
      // The cast is the first step, so a root that is not a ConstraintLayout throws
      // ClassCastException before any child is checked.
      ConstraintLayout productPreparationSetting = (ConstraintLayout) rootView;

      id = R.id.seekBarPP;
      SeekBar seekBarPP = ViewBindings.findChildViewById(rootView, id);
      if (seekBarPP == null) {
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

      return new ItemProductPreparationSeekbarBinding((ConstraintLayout) rootView,
          productPreparationSetting, seekBarPP, textViewPPCurrent, textViewPPName, textViewPPUnit);
    }
    // Reached only through a break; getResourceName turns the failing id into a readable
    // package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
