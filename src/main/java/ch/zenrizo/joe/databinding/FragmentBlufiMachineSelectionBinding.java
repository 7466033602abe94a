/*
 * Turns the machine-selection layout into typed view references. inflate builds the view tree from
 * the layout resource and passes its root to bind, which looks up each ID under that root and
 * hands the results to the private constructor. Eight views are required, and if any is absent
 * bind throws a NullPointerException naming the first missing ID. Six views are optional and stay
 * null when the layout lacks them. The root is kept as a plain View and also serves as
 * parentConstraintLayout, so that field and getRoot return the same object.
 */
package ch.zenrizo.joe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.zenrizo.joe.R;
import ch.zenrizo.joe.views.LoadingView;

/**
 * Holds the views found in one inflated tree; the fields are final, so a binding always points at
 * the tree it was built from.
 */
public final class FragmentBlufiMachineSelectionBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final Button buttonQrCodeOnboarding;

  /**
   * bind never null-checks this lookup, so the field is null whenever the inflated layout has no
   * view with this ID; callers must check before use.
   */
  @Nullable
  public final ConstraintLayout coffeeMachineOnBoardingWifi;

  @Nullable
  public final NestedScrollView connectionConstraint;

  @Nullable
  public final ConstraintLayout connectionInfoConstraint;

  @Nullable
  public final LinearLayout descriptionContainer;

  @NonNull
  public final Button helpBtn;

  @NonNull
  public final ConstraintLayout helpConstraint;

  @NonNull
  public final LoadingView loadingIndicator;

  /**
   * Not looked up: bind assigns the root view itself here, so this is always the same object as
   * getRoot().
   */
  @NonNull
  public final View parentConstraintLayout;

  @NonNull
  public final TextView qrOnboardingTv;

  @NonNull
  public final RecyclerView recyclerView;

  @Nullable
  public final ScrollView scrollview;

  @Nullable
  public final LinearLayout stepContainerCL;

  @NonNull
  public final TextView stepDescriptionTv;

  @NonNull
  public final TextView tvNeedHelp;

  private FragmentBlufiMachineSelectionBinding(@NonNull View rootView,
      @NonNull Button buttonQrCodeOnboarding, @Nullable ConstraintLayout coffeeMachineOnBoardingWifi,
      @Nullable NestedScrollView connectionConstraint,
      @Nullable ConstraintLayout connectionInfoConstraint,
      @Nullable LinearLayout descriptionContainer, @NonNull Button helpBtn,
      @NonNull ConstraintLayout helpConstraint, @NonNull LoadingView loadingIndicator,
      @NonNull View parentConstraintLayout, @NonNull TextView qrOnboardingTv,
      @NonNull RecyclerView recyclerView, @Nullable ScrollView scrollview,
      @Nullable LinearLayout stepContainerCL, @NonNull TextView stepDescriptionTv,
      @NonNull TextView tvNeedHelp) {
    this.rootView = rootView;
    this.buttonQrCodeOnboarding = buttonQrCodeOnboarding;
    this.coffeeMachineOnBoardingWifi = coffeeMachineOnBoardingWifi;
    this.connectionConstraint = connectionConstraint;
    this.connectionInfoConstraint = connectionInfoConstraint;
    this.descriptionContainer = descriptionContainer;
    this.helpBtn = helpBtn;
    this.helpConstraint = helpConstraint;
    this.loadingIndicator = loadingIndicator;
    this.parentConstraintLayout = parentConstraintLayout;
    this.qrOnboardingTv = qrOnboardingTv;
    this.recyclerView = recyclerView;
    this.scrollview = scrollview;
    this.stepContainerCL = stepContainerCL;
    this.stepDescriptionTv = stepDescriptionTv;
    this.tvNeedHelp = tvNeedHelp;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Uses no parent, so the inflater has no container from which to derive layout params for the
   * root.
   */
  @NonNull
  public static FragmentBlufiMachineSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBlufiMachineSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, even when a parent is given, and attaching is done below by
    // addView. If attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.fragment_blufi_machine_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in field order, and the first required view that is missing stops the search.
   */
  @NonNull
  public static FragmentBlufiMachineSelectionBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block; its ID is then reported.
    int id;
    missingId: {
      // id is reassigned before each lookup, so after a break it holds the failing ID. For
      // example, if helpBtn is absent, the message names R.id.helpBtn even though earlier lookups
      // succeeded.
      id = R.id.button_qr_code_onboarding;
      Button buttonQrCodeOnboarding = ViewBindings.findChildViewById(rootView, id);
      if (buttonQrCodeOnboarding == null) {
        break missingId;
      }

      id = R.id.coffeeMachineOnBoardingWifi;
      // There is no null check for this or the other optional lookups, so their absence never
      // triggers the break.
      ConstraintLayout coffeeMachineOnBoardingWifi = ViewBindings.findChildViewById(rootView, id);

      id = R.id.connection_constraint;
      NestedScrollView connectionConstraint = ViewBindings.findChildViewById(rootView, id);

      id = R.id.connection_info_constraint;
      ConstraintLayout connectionInfoConstraint = ViewBindings.findChildViewById(rootView, id);

      id = R.id.descriptionContainer;
      LinearLayout descriptionContainer = ViewBindings.findChildViewById(rootView, id);

      id = R.id.helpBtn;
      Button helpBtn = ViewBindings.findChildViewById(rootView, id);
      if (helpBtn == null) {
        break missingId;
      }

      id = R.id.helpConstraint;
      ConstraintLayout helpConstraint = ViewBindings.findChildViewById(rootView, id);
      if (helpConstraint == null) {
        break missingId;
      }

      id = R.id.loadingIndicator;
      LoadingView loadingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (loadingIndicator == null) {
        break missingId;
      }

      // There is no lookup and id is left unchanged, because the root is already in hand and
      // cannot be missing.
      View parentConstraintLayout = rootView;

      id = R.id.qrOnboardingTv;
      TextView qrOnboardingTv = ViewBindings.findChildViewById(rootView, id);
      if (qrOnboardingTv == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.scrollview;
      ScrollView scrollview = ViewBindings.findChildViewById(rootView, id);

      id = R.id.stepContainerCL;
      LinearLayout stepContainerCL = ViewBindings.findChildViewById(rootView, id);

      id = R.id.stepDescriptionTv;
      TextView stepDescriptionTv = ViewBindings.findChildViewById(rootView, id);
      if (stepDescriptionTv == null) {
        break missingId;
      }

      id = R.id.tv_needHelp;
      TextView tvNeedHelp = ViewBindings.findChildViewById(rootView, id);
      if (tvNeedHelp == null) {
        break missingId;
      }

      // Reached only when all eight required lookups returned non-null.
      return new FragmentBlufiMachineSelectionBinding(rootView, buttonQrCodeOnboarding,
          coffeeMachineOnBoardingWifi, connectionConstraint, connectionInfoConstraint,
          descriptionContainer, helpBtn, helpConstraint, loadingIndicator, parentConstraintLayout,
          qrOnboardingTv, recyclerView, scrollview, stepContainerCL, stepDescriptionTv,
          tvNeedHelp);
    }
    // getResourceName returns the full name in the form package:type/entry, and that text is
    // appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
