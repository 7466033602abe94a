/*
 * Binds the fragment_blufi_error_connection layout: back and help buttons, a ConstraintLayout
 * section, a ComposeView, a description text view and an optional second ConstraintLayout. The
 * inflate overloads produce the tree and delegate to bind. bind requires five children and throws
 * with the name of the first one missing. connection_info_constraint is taken as found, so its
 * field can be null while the others are guaranteed non-null.
 */
package ch.zenrizo.joe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.zenrizo.joe.R;
import ch.zenrizo.joe.views.JOECustomButtonImage;

public final class FragmentBlufiErrorConnectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * btnBack and btnHelp share the type JOECustomButtonImage but have different ids. bind resolves
   * each one separately, so each must exist in the layout.
   */
  @NonNull
  public final JOECustomButtonImage btnBack;

  @NonNull
  public final JOECustomButtonImage btnHelp;

  @NonNull
  public final ConstraintLayout coffeeMachineOnBoardingWifi;

  /**
   * Nullable: bind stores the lookup result unchecked, so this is null if the layout lacks
   * connection_info_constraint.
   */
  @Nullable
  public final ConstraintLayout connectionInfoConstraint;

  /**
   * ComposeView lets Jetpack Compose content sit inside this View layout. The binding only holds
   * the view and does not set its content.
   */
  @NonNull
  public final ComposeView ivCoffeeMachineCompose;

  @NonNull
  public final TextView tvDescription;

  private FragmentBlufiErrorConnectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull JOECustomButtonImage btnBack, @NonNull JOECustomButtonImage btnHelp,
      @NonNull ConstraintLayout coffeeMachineOnBoardingWifi,
      @Nullable ConstraintLayout connectionInfoConstraint,
      @NonNull ComposeView ivCoffeeMachineCompose, @NonNull TextView tvDescription) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnHelp = btnHelp;
    this.coffeeMachineOnBoardingWifi = coffeeMachineOnBoardingWifi;
    this.connectionInfoConstraint = connectionInfoConstraint;
    this.ivCoffeeMachineCompose = ivCoffeeMachineCompose;
    this.tvDescription = tvDescription;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBlufiErrorConnectionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without parent or attachment, so the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBlufiErrorConnectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches. parent only provides layout params, and addView below attaches
    // when the flag is set.
    View root = inflater.inflate(R.layout.fragment_blufi_error_connection, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBlufiErrorConnectionBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing is reported by its id.
    int id;
    missingId: {
      id = R.id.btn_back;
      JOECustomButtonImage btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_help;
      JOECustomButtonImage btnHelp = ViewBindings.findChildViewById(rootView, id);
      if (btnHelp == null) {
        break missingId;
      }

      id = R.id.coffeeMachineOnBoardingWifi;
      ConstraintLayout coffeeMachineOnBoardingWifi = ViewBindings.findChildViewById(rootView, id);
      if (coffeeMachineOnBoardingWifi == null) {
        break missingId;
      }

      // No null check here. id is reassigned before the next lookup, so a missing
      // iv_coffee_machine_compose is still reported by its own name.
      id = R.id.connection_info_constraint;
      ConstraintLayout connectionInfoConstraint = ViewBindings.findChildViewById(rootView, id);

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

      // Reached only after all five required lookups succeed. The cast fails with
      // ClassCastException if the root is not a ConstraintLayout.
      return new FragmentBlufiErrorConnectionBinding((ConstraintLayout) rootView, btnBack, btnHelp,
          coffeeMachineOnBoardingWifi, connectionInfoConstraint, ivCoffeeMachineCompose,
          tvDescription);
    }
    // Maps the failing id to a name such as package:id/btn_help, so the exception names the view
    // that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
