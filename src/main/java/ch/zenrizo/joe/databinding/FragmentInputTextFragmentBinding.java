/*
 * Binds the text input dialog layout: a title, a Material TextInputLayout holding a
 * TextInputEditText, and two buttons, under a ConstraintLayout root. inflate builds the tree from
 * the layout resource and passes it to bind. bind resolves the five children in a fixed order and
 * throws a NullPointerException naming the first missing id; otherwise every field is non-null.
 */
package ch.zenrizo.joe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.zenrizo.joe.R;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class FragmentInputTextFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonSave;

  @NonNull
  public final Button cancelAction;

  /**
   * The Material container, held separately from nicknameInput. Text is read through
   * nicknameInput, while container-level state such as an error message is set on this view.
   */
  @NonNull
  public final TextInputLayout cmNicknameContainer;

  @NonNull
  public final TextView dialogTitle;

  @NonNull
  public final TextInputEditText nicknameInput;

  @NonNull
  public static FragmentInputTextFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInputTextFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the layout params during inflation. The manual addView that follows
    // needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_input_text_fragment, parent, false);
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

  private FragmentInputTextFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button buttonSave, @NonNull Button cancelAction,
      @NonNull TextInputLayout cmNicknameContainer, @NonNull TextView dialogTitle,
      @NonNull TextInputEditText nicknameInput) {
    this.rootView = rootView;
    this.buttonSave = buttonSave;
    this.cancelAction = cancelAction;
    this.cmNicknameContainer = cmNicknameContainer;
    this.dialogTitle = dialogTitle;
    this.nicknameInput = nicknameInput;
  }

  @NonNull
  public static FragmentInputTextFragmentBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id for the error message.
    int id;
    // button_save is checked first, so if both buttons are missing the message reports
    // button_save; the later fields are never looked up in that case.
    missingId: {
      id = R.id.button_save;
      Button buttonSave = ViewBindings.findChildViewById(rootView, id);
      if (buttonSave == null) {
        break missingId;
      }

      id = R.id.cancel_action;
      Button cancelAction = ViewBindings.findChildViewById(rootView, id);
      if (cancelAction == null) {
        break missingId;
      }

      id = R.id.cmNicknameContainer;
      TextInputLayout cmNicknameContainer = ViewBindings.findChildViewById(rootView, id);
      if (cmNicknameContainer == null) {
        break missingId;
      }

      id = R.id.dialogTitle;
      TextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      id = R.id.nicknameInput;
      TextInputEditText nicknameInput = ViewBindings.findChildViewById(rootView, id);
      if (nicknameInput == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout at the top of the layout; any other root type fails
      // with a ClassCastException once all five lookups have passed.
      return new FragmentInputTextFragmentBinding((ConstraintLayout) rootView, buttonSave,
          cancelAction, cmNicknameContainer, dialogTitle, nicknameInput);
    }
    // The int id becomes a full resource name for the message, for example the nicknameInput id if
    // only the last lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
