/*
 * Gives typed access to the six children of the item_generic_edit layout: an arrow image, a
 * SwitchCompat, a divider view and three text views. Both inflate overloads go through bind. bind
 * looks up each child in a fixed order and stops at the first one that is absent, reporting it by
 * resource name. Otherwise it builds the holder around the root ConstraintLayout. Callers that
 * already have the inflated view can call bind on it directly.
 */
package ch.zenrizo.joe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.zenrizo.joe.R;

public final class ItemGenericEditBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView rightArrow;

  @NonNull
  public final SwitchCompat switchASE;

  /**
   * The divider is typed as a plain View, so any view class under that id satisfies the lookup;
   * only its presence is required.
   */
  @NonNull
  public final View textViewASEDivider;

  @NonNull
  public final TextView textViewASESelection;

  @NonNull
  public final TextView textViewASETitle;

  @NonNull
  public final TextView textViewASEValue;

  private ItemGenericEditBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView rightArrow, @NonNull SwitchCompat switchASE,
      @NonNull View textViewASEDivider, @NonNull TextView textViewASESelection,
      @NonNull TextView textViewASETitle, @NonNull TextView textViewASEValue) {
    this.rootView = rootView;
    this.rightArrow = rightArrow;
    this.switchASE = switchASE;
    this.textViewASEDivider = textViewASEDivider;
    this.textViewASESelection = textViewASESelection;
    this.textViewASETitle = textViewASETitle;
    this.textViewASEValue = textViewASEValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGenericEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGenericEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, is used only to build layout params; the view is attached on the
    // next lines, and only if attachToParent is true, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.item_generic_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGenericEditBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.right_arrow;
      ImageView rightArrow = ViewBindings.findChildViewById(rootView, id);
      if (rightArrow == null) {
        break missingId;
      }

      // The lookup is generic, so if the view under switchASE is not a SwitchCompat, the
      // assignment throws ClassCastException instead of reaching the null check.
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

      id = R.id.textViewASEValue;
      TextView textViewASEValue = ViewBindings.findChildViewById(rootView, id);
      if (textViewASEValue == null) {
        break missingId;
      }

      // The holder is built only after all six lookups succeed. The cast to ConstraintLayout
      // throws if bind is given a root of another type.
      return new ItemGenericEditBinding((ConstraintLayout) rootView, rightArrow, switchASE,
          textViewASEDivider, textViewASESelection, textViewASETitle, textViewASEValue);
    }
    // id still holds the lookup that failed. For example, if textViewASETitle is absent, the
    // message names "<package>:id/textViewASETitle", and textViewASEValue is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
