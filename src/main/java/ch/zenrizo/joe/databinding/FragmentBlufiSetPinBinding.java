/*
 * Turns the PIN-entry layout into typed view references. inflate builds the tree and passes the
 * root to bind, which looks up each ID under it. Six views are required: the continue and skip
 * buttons, the two input layouts and their two edit fields. If any of these is absent, bind throws
 * a NullPointerException naming the first one missing. buttonConstraint, connectionConstraint and
 * tvTitle are optional and may be null. The root is cast to ConstraintLayout before the binding is
 * built.
 */
package ch.zenrizo.joe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.zenrizo.joe.R;
import ch.zenrizo.joe.views.JOECustomButtonImage;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class FragmentBlufiSetPinBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final JOECustomButtonImage btnContinue;

  /**
   * Optional: the lookup result is stored unchecked, so the field is null when the layout lacks
   * this view.
   */
  @Nullable
  public final ConstraintLayout buttonConstraint;

  @NonNull
  public final JOECustomButtonImage buttonSkipStep;

  @NonNull
  public final TextInputLayout cmConfirmPINContainer;

  @NonNull
  public final TextInputLayout cmPINContainer;

  @NonNull
  public final TextInputEditText confirmPinInput;

  @Nullable
  public final ConstraintLayout connectionConstraint;

  @NonNull
  public final TextInputEditText pinInput;

  /**
   * Unlike the title in the nickname binding, this one is optional here, so callers must
   * null-check it.
   */
  @Nullable
  public final TextView tvTitle;

  private FragmentBlufiSetPinBinding(@NonNull ConstraintLayout rootView,
      @NonNull JOECustomButtonImage btnContinue, @Nullable ConstraintLayout buttonConstraint,
      @NonNull JOECustomButtonImage buttonSkipStep,
      @NonNull TextInputLayout cmConfirmPINContainer,
      @NonNull TextInputLayout cmPINContainer, @NonNull TextInputEditText confirmPinInput,
      @Nullable ConstraintLayout connectionConstraint, @NonNull TextInputEditText pinInput,
      @Nullable TextView tvTitle) {
    this.rootView = rootView;
    this.btnContinue = btnContinue;
    this.buttonConstraint = buttonConstraint;
    this.buttonSkipStep = buttonSkipStep;
    this.cmConfirmPINContainer = cmConfirmPINContainer;
    this.cmPINContainer = cmPINContainer;
    this.confirmPinInput = confirmPinInput;
    this.connectionConstraint = connectionConstraint;
    this.pinInput = pinInput;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBlufiSetPinBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBlufiSetPinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and then adds the root by hand. A true attachToParent requires a
    // non-null parent, or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_blufi_set_pin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBlufiSetPinBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block; its ID is then reported.
    int id;
    // Checks run in field order, so when several required views are missing, only the first is
    // reported.
    missingId: {
      id = R.id.btn_continue;
      JOECustomButtonImage btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      // The ID is passed inline without updating id, which then still holds btn_continue. This
      // cannot mislead the error message, because this lookup has no null check and never causes a
      // break.
      ConstraintLayout buttonConstraint = ViewBindings.findChildViewById(rootView, R.id.button_constraint);

      id = R.id.button_skip_step;
      JOECustomButtonImage buttonSkipStep = ViewBindings.findChildViewById(rootView, id);
      if (buttonSkipStep == null) {
        break missingId;
      }

      id = R.id.cmConfirmPINContainer;
      TextInputLayout cmConfirmPINContainer = ViewBindings.findChildViewById(rootView, id);
      if (cmConfirmPINContainer == null) {
        break missingId;
      }

      id = R.id.cmPINContainer;
      TextInputLayout cmPINContainer = ViewBindings.findChildViewById(rootView, id);
      if (cmPINContainer == null) {
        break missingId;
      }

      id = R.id.confirmPinInput;
      TextInputEditText confirmPinInput = ViewBindings.findChildViewById(rootView, id);
      if (confirmPinInput == null) {
        break missingId;
      }

      id = R.id.connection_constraint;
      // Optional like buttonConstraint; a null result is kept as is.
      ConstraintLayout connectionConstraint = ViewBindings.findChildViewById(rootView, id);

      id = R.id.pinInput;
      TextInputEditText pinInput = ViewBindings.findChildViewById(rootView, id);
      if (pinInput == null) {
        break missingId;
      }

      id = R.id.tv_title;
      // The last lookup is optional, so reaching the constructor depends only on the six required
      // checks above.
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);

      // The cast throws a ClassCastException if the root is not a ConstraintLayout.
      return new FragmentBlufiSetPinBinding((ConstraintLayout) rootView, btnContinue,
          buttonConstraint, buttonSkipStep, cmConfirmPINContainer, cmPINContainer,
          confirmPinInput, connectionConstraint, pinInput, tvTitle);
    }
    // For example, if pinInput is absent, id equals R.id.pinInput here and its full resource name
    // ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
