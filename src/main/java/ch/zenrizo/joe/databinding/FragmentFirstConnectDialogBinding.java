/*
 * Binds the fragment_first_connect_dialog layout, whose ConstraintLayout root holds twelve
 * required views: two Buttons, three ImageButtons, a Material TextInputLayout and a
 * TextInputEditText, two nested ConstraintLayouts and three TextViews. inflate builds the tree and
 * passes its root to bind. bind searches for the twelve children in declaration order and calls
 * the private constructor only when all are found. Callers then read each view from a public final
 * field without further lookups.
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

public final class FragmentFirstConnectDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonPINOk;

  @NonNull
  public final TextInputLayout customEditContainer;

  @NonNull
  public final TextInputEditText customEditInput;

  @NonNull
  public final ImageButton imageViewInfo;

  @NonNull
  public final ImageButton imageViewInfo1;

  @NonNull
  public final Button imageViewPINCancel;

  @NonNull
  public final ImageButton imageViewPModeMessageCancel;

  /**
   * A nested ConstraintLayout found among the root's descendants; it is a separate object from
   * rootView, which getRoot returns.
   */
  @NonNull
  public final ConstraintLayout mainContainer;

  @NonNull
  public final ConstraintLayout pmodeMessageContainer;

  @NonNull
  public final TextView pmodeMessageTv;

  @NonNull
  public final TextView processMessageTv;

  @NonNull
  public final TextView textViewPINTitle;

  /**
   * Private, so bind is the only way to obtain an instance, and every argument has passed its null
   * check there.
   */
  private FragmentFirstConnectDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button buttonPINOk, @NonNull TextInputLayout customEditContainer,
      @NonNull TextInputEditText customEditInput, @NonNull ImageButton imageViewInfo,
      @NonNull ImageButton imageViewInfo1, @NonNull Button imageViewPINCancel,
      @NonNull ImageButton imageViewPModeMessageCancel, @NonNull ConstraintLayout mainContainer,
      @NonNull ConstraintLayout pmodeMessageContainer, @NonNull TextView pmodeMessageTv,
      @NonNull TextView processMessageTv, @NonNull TextView textViewPINTitle) {
    this.rootView = rootView;
    this.buttonPINOk = buttonPINOk;
    this.customEditContainer = customEditContainer;
    this.customEditInput = customEditInput;
    this.imageViewInfo = imageViewInfo;
    this.imageViewInfo1 = imageViewInfo1;
    this.imageViewPINCancel = imageViewPINCancel;
    this.imageViewPModeMessageCancel = imageViewPModeMessageCancel;
    this.mainContainer = mainContainer;
    this.pmodeMessageContainer = pmodeMessageContainer;
    this.pmodeMessageTv = pmodeMessageTv;
    this.processMessageTv = processMessageTv;
    this.textViewPINTitle = textViewPINTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFirstConnectDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the result is never attached and takes no layout
    // parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFirstConnectDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false here, so bind always gets the layout's root. When attachToParent is
    // true the root is added afterwards, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_first_connect_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFirstConnectDialogBinding bind(@NonNull View rootView) {
    // Stops at the first required child that is missing and reports its ID.
    int id;
    missingId: {
      // findChildViewById is generic, so the declared variable type casts the result. A view with
      // this ID but an unrelated class throws ClassCastException instead of reaching the null
      // check.
      id = R.id.buttonPINOk;
      Button buttonPINOk = ViewBindings.findChildViewById(rootView, id);
      if (buttonPINOk == null) {
        break missingId;
      }

      id = R.id.customEditContainer;
      TextInputLayout customEditContainer = ViewBindings.findChildViewById(rootView, id);
      if (customEditContainer == null) {
        break missingId;
      }

      id = R.id.customEditInput;
      TextInputEditText customEditInput = ViewBindings.findChildViewById(rootView, id);
      if (customEditInput == null) {
        break missingId;
      }

      id = R.id.imageViewInfo;
      ImageButton imageViewInfo = ViewBindings.findChildViewById(rootView, id);
      if (imageViewInfo == null) {
        break missingId;
      }

      // Each step overwrites id before searching, so a break leaves id on the child that failed.
      // If only imageViewInfo1 were absent, the exception would name it even though imageViewInfo
      // was found.
      id = R.id.imageViewInfo1;
      ImageButton imageViewInfo1 = ViewBindings.findChildViewById(rootView, id);
      if (imageViewInfo1 == null) {
        break missingId;
      }

      id = R.id.imageViewPINCancel;
      Button imageViewPINCancel = ViewBindings.findChildViewById(rootView, id);
      if (imageViewPINCancel == null) {
        break missingId;
      }

      id = R.id.imageViewPModeMessageCancel;
      ImageButton imageViewPModeMessageCancel = ViewBindings.findChildViewById(rootView, id);
      if (imageViewPModeMessageCancel == null) {
        break missingId;
      }

      id = R.id.mainContainer;
      ConstraintLayout mainContainer = ViewBindings.findChildViewById(rootView, id);
      if (mainContainer == null) {
        break missingId;
      }

      id = R.id.pmodeMessageContainer;
      ConstraintLayout pmodeMessageContainer = ViewBindings.findChildViewById(rootView, id);
      if (pmodeMessageContainer == null) {
        break missingId;
      }

      id = R.id.pmodeMessageTv;
      TextView pmodeMessageTv = ViewBindings.findChildViewById(rootView, id);
      if (pmodeMessageTv == null) {
        break missingId;
      }

      id = R.id.processMessageTv;
      TextView processMessageTv = ViewBindings.findChildViewById(rootView, id);
      if (processMessageTv == null) {
        break missingId;
      }

      id = R.id.textViewPINTitle;
      TextView textViewPINTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewPINTitle == null) {
        break missingId;
      }

      // All twelve references are non-null at this point. The root is cast to ConstraintLayout,
      // which throws ClassCastException for any other root type.
      return new FragmentFirstConnectDialogBinding((ConstraintLayout) rootView, buttonPINOk,
          customEditContainer, customEditInput, imageViewInfo, imageViewInfo1, imageViewPINCancel,
          imageViewPModeMessageCancel, mainContainer, pmodeMessageContainer, pmodeMessageTv,
          processMessageTv, textViewPINTitle);
    }
    // Reached only through a break; id then holds the failing ID, and getResourceName turns it
    // into its readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
