/*
 * Turns the successful-connection layout into typed view references. inflate builds the tree and
 * calls bind, which looks up each ID under the root. Four views are required: the continue button,
 * coffeeMachineOnBoardingWifi, the ComposeView and the description text. A missing one makes bind
 * throw a NullPointerException naming it. connectionInfoConstraint and imageViewSmartConnect are
 * optional and may be null. The root is cast to ConstraintLayout when the binding is created.
 */
package ch.zenrizo.joe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.zenrizo.joe.R;
import ch.zenrizo.joe.views.JOECustomButtonImage;

public final class FragmentBlufiSuccessfulConnectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final JOECustomButtonImage btnContinue;

  /**
   * Required in this binding, whereas the machine-selection binding treats a view with the same ID
   * as optional.
   */
  @NonNull
  public final ConstraintLayout coffeeMachineOnBoardingWifi;

  @Nullable
  public final ConstraintLayout connectionInfoConstraint;

  /**
   * Nullable because bind never checks this lookup; test before use.
   */
  @Nullable
  public final ImageView imageViewSmartConnect;

  /**
   * A ComposeView is a View that hosts Jetpack Compose content. This binding only finds it and
   * sets no content on it.
   */
  @NonNull
  public final ComposeView ivCoffeeMachineCompose;

  @NonNull
  public final TextView tvDescription;

  private FragmentBlufiSuccessfulConnectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull JOECustomButtonImage btnContinue,
      @NonNull ConstraintLayout coffeeMachineOnBoardingWifi,
      @Nullable ConstraintLayout connectionInfoConstraint,
      @Nullable ImageView imageViewSmartConnect, @NonNull ComposeView ivCoffeeMachineCompose,
      @NonNull TextView tvDescription) {
    this.rootView = rootView;
    this.btnContinue = btnContinue;
    this.coffeeMachineOnBoardingWifi = coffeeMachineOnBoardingWifi;
    this.connectionInfoConstraint = connectionInfoConstraint;
    this.imageViewSmartConnect = imageViewSmartConnect;
    this.ivCoffeeMachineCompose = ivCoffeeMachineCompose;
    this.tvDescription = tvDescription;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBlufiSuccessfulConnectionBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBlufiSuccessfulConnectionBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false to the inflater, and attaching is done below with addView. A true
    // attachToParent needs a non-null parent, otherwise addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_blufi_successful_connection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBlufiSuccessfulConnectionBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block; its ID is then reported.
    int id;
    // The required lookups break out on null in field order, so the error names the earliest
    // missing view.
    missingId: {
      id = R.id.btn_continue;
      JOECustomButtonImage btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.coffeeMachineOnBoardingWifi;
      ConstraintLayout coffeeMachineOnBoardingWifi = ViewBindings.findChildViewById(rootView, id);
      if (coffeeMachineOnBoardingWifi == null) {
        break missingId;
      }

      id = R.id.connection_info_constraint;
      // There is no null check for this lookup or the next, so either may yield null without
      // stopping the binding.
      ConstraintLayout connectionInfoConstraint = ViewBindings.findChildViewById(rootView, id);

      id = R.id.imageViewSmartConnect;
      ImageView imageViewSmartConnect = ViewBindings.findChildViewById(rootView, id);

      id = R.id.iv_coffee_machine_compose;
      ComposeView ivCoffeeMachineCompose = ViewBindings.findChildViewById(rootView, id);
      if (ivCoffeeMachineCompose == null) {
        break missingId;
      }

      id = R.id.tv_description;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      // Reached only when all four required views were found. The cast then throws a
      // ClassCastException if the root is not a ConstraintLayout.
      return new FragmentBlufiSuccessfulConnectionBinding((ConstraintLayout) rootView, btnContinue,
          coffeeMachineOnBoardingWifi, connectionInfoConstraint, imageViewSmartConnect,
          ivCoffeeMachineCompose, tvDescription);
    }
    // id still holds the ID whose lookup failed, and its full resource name is appended to the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
