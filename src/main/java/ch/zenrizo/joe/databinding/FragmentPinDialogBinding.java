/*
 * Binds the fragment_pin_dialog layout: an OK button, a cancel button, a text field with its input
 * container, a progress bar and a title, inside a ConstraintLayout. The inflate methods inflate
 * the layout and pass its root to bind, which looks up all seven views by id and throws a
 * NullPointerException naming the first one it cannot find. None of the fields is optional, so a
 * successful bind never leaves one null.
 */
package ch.zenrizo.joe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.zenrizo.joe.R;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class FragmentPinDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Required like every field here; bind fails if the layout lacks it.
   */
  @NonNull
  public final Button buttonPINOk;

  /**
   * A container found by id below the root, so it is a different view from the one returned by
   * getRoot.
   */
  @NonNull
  public final ConstraintLayout dialogLayout;

  /**
   * Despite the name, bind looks this view up as a Button, so the layout must declare a Button or
   * a subclass under this id.
   */
  @NonNull
  public final Button imageViewPINCancel;

  @NonNull
  public final TextInputLayout pinContainer;

  /**
   * The editable field, as opposed to pinContainer, which is the TextInputLayout around it.
   */
  @NonNull
  public final TextInputEditText pinInput;

  @NonNull
  public final ProgressBar progressBarPIN;

  @NonNull
  public final TextView textViewPINTitle;

  private FragmentPinDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button buttonPINOk, @NonNull ConstraintLayout dialogLayout,
      @NonNull Button imageViewPINCancel, @NonNull TextInputLayout pinContainer,
      @NonNull TextInputEditText pinInput, @NonNull ProgressBar progressBarPIN,
      @NonNull TextView textViewPINTitle) {
    this.rootView = rootView;
    this.buttonPINOk = buttonPINOk;
    this.dialogLayout = dialogLayout;
    this.imageViewPINCancel = imageViewPINCancel;
    this.pinContainer = pinContainer;
    this.pinInput = pinInput;
    this.progressBarPIN = progressBarPIN;
    this.textViewPINTitle = textViewPINTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPinDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPinDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater uses the parent only for layout params; when asked,
    // the root is added to the parent separately.
    View root = inflater.inflate(R.layout.fragment_pin_dialog, parent, false);
    // When attachToParent is true, parent must not be null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPinDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Lookups run in declaration order and each one sets id before it checks, so the break carries
    // the first missing view's id; if pinInput and textViewPINTitle were both absent, only
    // pinInput would be named.
    missingId: {
      id = R.id.buttonPINOk;
      Button buttonPINOk = ViewBindings.findChildViewById(rootView, id);
      if (buttonPINOk == null) {
        break missingId;
      }

      id = R.id.dialogLayout;
      ConstraintLayout dialogLayout = ViewBindings.findChildViewById(rootView, id);
      if (dialogLayout == null) {
        break missingId;
      }

      id = R.id.imageViewPINCancel;
      Button imageViewPINCancel = ViewBindings.findChildViewById(rootView, id);
      if (imageViewPINCancel == null) {
        break missingId;
      }

      id = R.id.pinContainer;
      TextInputLayout pinContainer = ViewBindings.findChildViewById(rootView, id);
      if (pinContainer == null) {
        break missingId;
      }

      id = R.id.pinInput;
      TextInputEditText pinInput = ViewBindings.findChildViewById(rootView, id);
      if (pinInput == null) {
        break missingId;
      }

      id = R.id.progressBarPIN;
      ProgressBar progressBarPIN = ViewBindings.findChildViewById(rootView, id);
      if (progressBarPIN == null) {
        break missingId;
      }

      id = R.id.textViewPINTitle;
      TextView textViewPINTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewPINTitle == null) {
        break missingId;
      }

      // Reached only when all seven views were found; the root cast throws a ClassCastException if
      // the top view is not a ConstraintLayout.
      return new FragmentPinDialogBinding((ConstraintLayout) rootView, buttonPINOk, dialogLayout,
          imageViewPINCancel, pinContainer, pinInput, progressBarPIN, textViewPINTitle);
    }
    // Turns the saved id into a resource name, which becomes part of the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
