/*
 * Turns the nickname-entry layout into typed view references. inflate builds the tree and calls
 * bind, which looks up each ID under the root. Four views are required, and bind throws a
 * NullPointerException naming the first one that is absent. connectionConstraint is optional and
 * may be null. bind casts the root to ConstraintLayout, so a layout with a different root type
 * fails with a ClassCastException.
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

public final class FragmentBlufiSetCmNameBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final JOECustomButtonImage btnContinue;

  @NonNull
  public final TextInputLayout cmNicknameContainer;

  /**
   * Optional: bind stores whatever the lookup returns, including null, so check before use.
   */
  @Nullable
  public final ConstraintLayout connectionConstraint;

  @NonNull
  public final TextInputEditText nicknameInput;

  @NonNull
  public final TextView tvTitle;

  private FragmentBlufiSetCmNameBinding(@NonNull ConstraintLayout rootView,
      @NonNull JOECustomButtonImage btnContinue, @NonNull TextInputLayout cmNicknameContainer,
      @Nullable ConstraintLayout connectionConstraint, @NonNull TextInputEditText nicknameInput,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnContinue = btnContinue;
    this.cmNicknameContainer = cmNicknameContainer;
    this.connectionConstraint = connectionConstraint;
    this.nicknameInput = nicknameInput;
    this.tvTitle = tvTitle;
  }

  /**
   * Returns the root with its narrower ConstraintLayout type rather than plain View.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBlufiSetCmNameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBlufiSetCmNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent so it can derive layout params, but attaching is left to
    // addView below. A true attachToParent with a null parent throws a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_blufi_set_cm_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBlufiSetCmNameBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block; its ID is then reported.
    int id;
    // Each required view is checked right after its lookup; id still holds the failing ID when
    // control leaves the block.
    missingId: {
      id = R.id.btn_continue;
      JOECustomButtonImage btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.cmNicknameContainer;
      TextInputLayout cmNicknameContainer = ViewBindings.findChildViewById(rootView, id);
      if (cmNicknameContainer == null) {
        break missingId;
      }

      id = R.id.connection_constraint;
      // No null check, so a missing view here does not stop the binding.
      ConstraintLayout connectionConstraint = ViewBindings.findChildViewById(rootView, id);

      id = R.id.nicknameInput;
      TextInputEditText nicknameInput = ViewBindings.findChildViewById(rootView, id);
      if (nicknameInput == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast runs only after every lookup has succeeded, so a wrong root type surfaces here
      // rather than as a missing-view error.
      return new FragmentBlufiSetCmNameBinding((ConstraintLayout) rootView, btnContinue,
          cmNicknameContainer, connectionConstraint, nicknameInput, tvTitle);
    }
    // Resolves the numeric ID to its resource name so the exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
