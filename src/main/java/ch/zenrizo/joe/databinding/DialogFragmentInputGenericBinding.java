/*
 * Binds the generic input dialog layout to typed fields: two buttons, a title, a text input with
 * its container, an info button and a button row. inflate loads the layout and hands the root to
 * bind. bind looks up each id in turn and either builds the binding or throws a
 * NullPointerException naming the first id it could not find.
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

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class DialogFragmentInputGenericBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonLeft;

  @NonNull
  public final Button buttonRight;

  @NonNull
  public final TextView dialogTitle;

  /**
   * Looked up by id beneath the root, separately from rootView, and stored as its own field.
   */
  @NonNull
  public final ConstraintLayout dialogView;

  @NonNull
  public final TextInputLayout editTextContainer;

  /**
   * The editable field, bound separately from editTextContainer; TextInputLayout decorations such
   * as error text are set on the container, while the typed text is read here.
   */
  @NonNull
  public final TextInputEditText editTextInput;

  @NonNull
  public final ImageButton imageViewInfo1;

  @NonNull
  public final ConstraintLayout layoutButtons;

  private DialogFragmentInputGenericBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button buttonLeft, @NonNull Button buttonRight, @NonNull TextView dialogTitle,
      @NonNull ConstraintLayout dialogView, @NonNull TextInputLayout editTextContainer,
      @NonNull TextInputEditText editTextInput, @NonNull ImageButton imageViewInfo1,
      @NonNull ConstraintLayout layoutButtons) {
    this.rootView = rootView;
    this.buttonLeft = buttonLeft;
    this.buttonRight = buttonRight;
    this.dialogTitle = dialogTitle;
    this.dialogView = dialogView;
    this.editTextContainer = editTextContainer;
    this.editTextInput = editTextInput;
    this.imageViewInfo1 = imageViewInfo1;
    this.layoutButtons = layoutButtons;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with no parent; the root stays detached until the caller
   * attaches getRoot.
   */
  @NonNull
  public static DialogFragmentInputGenericBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentInputGenericBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so inflate returns the inflated view; with true it would return
    // parent, and bind would search the wrong tree.
    View root = inflater.inflate(R.layout.dialog_fragment_input_generic, parent, false);
    // A true flag needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentInputGenericBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each failed lookup breaks here with id still naming the missing view; only a complete pass
    // returns a binding.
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

      id = R.id.editTextContainer;
      TextInputLayout editTextContainer = ViewBindings.findChildViewById(rootView, id);
      if (editTextContainer == null) {
        break missingId;
      }

      id = R.id.editTextInput;
      TextInputEditText editTextInput = ViewBindings.findChildViewById(rootView, id);
      if (editTextInput == null) {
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

      // rootView must be a ConstraintLayout, or this cast throws ClassCastException after every
      // lookup has succeeded.
      return new DialogFragmentInputGenericBinding((ConstraintLayout) rootView, buttonLeft,
          buttonRight, dialogTitle, dialogView, editTextContainer, editTextInput, imageViewInfo1,
          layoutButtons);
    }
    // The message holds the resource name, not the number, of the single id that stopped the pass.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
