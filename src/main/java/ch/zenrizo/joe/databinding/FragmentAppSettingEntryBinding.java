/*
 * Holds direct references to the children of the fragment_app_setting_entry layout: two images, a
 * seek bar, a switch, a divider view and two text views, all under a ConstraintLayout root. Both
 * inflate overloads build the view tree and pass it to bind. bind resolves every child by id and
 * throws, naming the first id it cannot find, so a returned instance never has a null field.
 * Callers keep the instance and reach the views through its final fields, and getRoot gives the
 * top view to display.
 */
package ch.zenrizo.joe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.zenrizo.joe.R;

public final class FragmentAppSettingEntryBinding implements ViewBinding {
  /**
   * Root of the inflated layout. bind casts the view it receives to ConstraintLayout, so the
   * layout's top element must be one.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageViewASE;

  @NonNull
  public final ImageView imageViewASETick;

  @NonNull
  public final AppCompatSeekBar seekBarASE;

  @NonNull
  public final SwitchCompat switchASE;

  @NonNull
  public final View textViewASEDivider;

  @NonNull
  public final TextView textViewASESelection;

  @NonNull
  public final TextView textViewASETitle;

  private FragmentAppSettingEntryBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageViewASE, @NonNull ImageView imageViewASETick,
      @NonNull AppCompatSeekBar seekBarASE, @NonNull SwitchCompat switchASE,
      @NonNull View textViewASEDivider, @NonNull TextView textViewASESelection,
      @NonNull TextView textViewASETitle) {
    this.rootView = rootView;
    this.imageViewASE = imageViewASE;
    this.imageViewASETick = imageViewASETick;
    this.seekBarASE = seekBarASE;
    this.switchASE = switchASE;
    this.textViewASEDivider = textViewASEDivider;
    this.textViewASESelection = textViewASESelection;
    this.textViewASETitle = textViewASETitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAppSettingEntryBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root gets no layout params from a container and is not attached to
    // anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAppSettingEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater. A non-null parent only lets the inflater
    // build layout params for the root, and attaching is done separately below.
    View root = inflater.inflate(R.layout.fragment_app_setting_entry, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAppSettingEntryBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing is reported by its id.
    int id;
    // A null lookup breaks out of this labelled block to the code after it. id still holds the
    // failing id because each id is assigned before its lookup, so reordering those two steps
    // would report the wrong view.
    missingId: {
      id = R.id.imageViewASE;
      ImageView imageViewASE = ViewBindings.findChildViewById(rootView, id);
      if (imageViewASE == null) {
        break missingId;
      }

      id = R.id.imageViewASETick;
      ImageView imageViewASETick = ViewBindings.findChildViewById(rootView, id);
      if (imageViewASETick == null) {
        break missingId;
      }

      id = R.id.seekBarASE;
      AppCompatSeekBar seekBarASE = ViewBindings.findChildViewById(rootView, id);
      if (seekBarASE == null) {
        break missingId;
      }

      id = R.id.switchASE;
      SwitchCompat switchASE = ViewBindings.findChildViewById(rootView, id);
      if (switchASE == null) {
        break missingId;
      }

      id = R.id.textViewASEDivider;
      View textViewASEDivider = ViewBindings.findChildViewById(rootView, id);
      if (textViewASEDivider == null) {
        break missingId;
      }

      id = R.id.textViewASESelection;
      TextView textViewASESelection = ViewBindings.findChildViewById(rootView, id);
      if (textViewASESelection == null) {
        break missingId;
      }

      id = R.id.textViewASETitle;
      TextView textViewASETitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewASETitle == null) {
        break missingId;
      }

      // Reached only when all seven lookups found a view. The cast throws ClassCastException if
      // rootView is not a ConstraintLayout.
      return new FragmentAppSettingEntryBinding((ConstraintLayout) rootView, imageViewASE,
          imageViewASETick, seekBarASE, switchASE, textViewASEDivider, textViewASESelection,
          textViewASETitle);
    }
    // Turns the numeric id into a resource name of the form package:id/switchASE, for example when
    // the switch lookup failed, so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    // This is an unchecked exception, so callers of bind need no try block. It signals that the
    // layout lacks a required child.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
