/*
 * Binds the generic dialog layout: a title and a description, an info image button, left and right
 * buttons, and two nested ConstraintLayouts, all under a ConstraintLayout root. inflate creates
 * the tree from the layout resource and delegates to bind. bind resolves the seven children in a
 * fixed order and stops at the first one it cannot find. The resulting object only holds
 * references: callers reach the root through getRoot and the children through the public final
 * fields, none of which is null once construction succeeds.
 */
package ch.zenrizo.joe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.zenrizo.joe.R;

public final class FragmentGenericDialogFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonLeft;

  @NonNull
  public final Button buttonRight;

  @NonNull
  public final TextView dialogTitle;

  @NonNull
  public final ConstraintLayout dialogView;

  @NonNull
  public final ImageButton imageViewInfo1;

  @NonNull
  public final ConstraintLayout layoutButtons;

  @NonNull
  public final TextView textViewDescription;

  @NonNull
  public static FragmentGenericDialogFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and is not attached
    // anywhere; the caller must place the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGenericDialogFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while keeping attach false lets the inflater take layout params from it.
    // Attaching is then done by hand, which needs a non-null parent whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.fragment_generic_dialog_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  private FragmentGenericDialogFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button buttonLeft, @NonNull Button buttonRight, @NonNull TextView dialogTitle,
      @NonNull ConstraintLayout dialogView, @NonNull ImageButton imageViewInfo1,
      @NonNull ConstraintLayout layoutButtons, @NonNull TextView textViewDescription) {
    this.rootView = rootView;
    this.buttonLeft = buttonLeft;
    this.buttonRight = buttonRight;
    this.dialogTitle = dialogTitle;
    this.dialogView = dialogView;
    this.imageViewInfo1 = imageViewInfo1;
    this.layoutButtons = layoutButtons;
    this.textViewDescription = textViewDescription;
  }

  @NonNull
  public static FragmentGenericDialogFragmentBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id for the error message.
    int id;
    // Lookups run in the order below, so when several views are missing the error reports only the
    // first. For example, it reports button_left even if dialogTitle is also absent.
    missingId: {
      id = R.id.button_left;
      Button buttonLeft = ViewBindings.findChildViewById(rootView, id);
      if (buttonLeft == null) {
        break missingId;
      }

      id = R.id.button_right;
      Button buttonRight = ViewBindings.findChildViewById(rootView, id);
      if (buttonRight == null) {
        break missingId;
      }

      id = R.id.dialogTitle;
      TextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      id = R.id.dialogView;
      ConstraintLayout dialogView = ViewBindings.findChildViewById(rootView, id);
      if (dialogView == null) {
        break missingId;
      }

      id = R.id.imageViewInfo1;
      ImageButton imageViewInfo1 = ViewBindings.findChildViewById(rootView, id);
      if (imageViewInfo1 == null) {
        break missingId;
      }

      id = R.id.layoutButtons;
      ConstraintLayout layoutButtons = ViewBindings.findChildViewById(rootView, id);
      if (layoutButtons == null) {
        break missingId;
      }

      id = R.id.textViewDescription;
      TextView textViewDescription = ViewBindings.findChildViewById(rootView, id);
      if (textViewDescription == null) {
        break missingId;
      }

      // The cast runs only after all seven lookups succeed, so a root that is not a
      // ConstraintLayout fails with a ClassCastException rather than a missing-view error.
      return new FragmentGenericDialogFragmentBinding((ConstraintLayout) rootView, buttonLeft,
          buttonRight, dialogTitle, dialogView, imageViewInfo1, layoutButtons, textViewDescription);
    }
    // The int id is resolved to its full resource name, so the message names the view that was not
    // found instead of giving a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
