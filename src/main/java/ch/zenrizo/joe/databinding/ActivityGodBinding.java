/*
 * Gives typed access to the views of the activity_god layout. inflate creates the layout view,
 * optionally adds it to a parent, and hands it to bind. bind looks up each required child by id,
 * casts the root itself for drawerLayout, and passes all of them to the private constructor. A
 * binding is returned only when every view is found; otherwise bind throws and names the first
 * missing id. The fields are final, so a binding keeps the same view references for its whole
 * life.
 */
package ch.zenrizo.joe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.zenrizo.joe.R;

import com.google.android.material.bottomnavigation.BottomNavigationView;

public final class ActivityGodBinding implements ViewBinding {
  /**
   * This is the inflated layout root; bind also stores the same object in drawerLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ComposeView alertListComposeView;

  @NonNull
  public final BottomNavigationView bottomNav;

  @NonNull
  public final ConstraintLayout constraintMachineDetails;

  /**
   * This field is not looked up by id: bind casts the root view into it, so it is the same object
   * that getRoot() returns.
   */
  @NonNull
  public final ConstraintLayout drawerLayout;

  @NonNull
  public final ImageView imgLogo;

  @NonNull
  public final ImageView imgMachine;

  @NonNull
  public final ComposeView ivCoffeeMachineCompose;

  @NonNull
  public final FragmentContainerView myNavHostFragment;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView toolbarCmStatus;

  @NonNull
  public final TextView toolbarCmTitle;

  @NonNull
  public final TextView toolbarTitle;

  private ActivityGodBinding(@NonNull ConstraintLayout rootView,
      @NonNull ComposeView alertListComposeView, @NonNull BottomNavigationView bottomNav,
      @NonNull ConstraintLayout constraintMachineDetails, @NonNull ConstraintLayout drawerLayout,
      @NonNull ImageView imgLogo, @NonNull ImageView imgMachine,
      @NonNull ComposeView ivCoffeeMachineCompose, @NonNull FragmentContainerView myNavHostFragment,
      @NonNull Toolbar toolbar, @NonNull TextView toolbarCmStatus, @NonNull TextView toolbarCmTitle,
      @NonNull TextView toolbarTitle) {
    this.rootView = rootView;
    this.alertListComposeView = alertListComposeView;
    this.bottomNav = bottomNav;
    this.constraintMachineDetails = constraintMachineDetails;
    this.drawerLayout = drawerLayout;
    this.imgLogo = imgLogo;
    this.imgMachine = imgMachine;
    this.ivCoffeeMachineCompose = ivCoffeeMachineCompose;
    this.myNavHostFragment = myNavHostFragment;
    this.toolbar = toolbar;
    this.toolbarCmStatus = toolbarCmStatus;
    this.toolbarCmTitle = toolbarCmTitle;
    this.toolbarTitle = toolbarTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGodBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no layout params from a parent and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached and added afterwards, which lets the parent supply layout
    // params while this method controls attachment. parent must be non-null whenever
    // attachToParent is true, or the addView call throws a NullPointerException.
    View root = inflater.inflate(R.layout.activity_god, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGodBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.alertListComposeView;
      // This searches rootView's children for the id; a null result jumps past the return with id
      // still set to this view's id.
      ComposeView alertListComposeView = ViewBindings.findChildViewById(rootView, id);
      if (alertListComposeView == null) {
        break missingId;
      }

      id = R.id.bottom_nav;
      BottomNavigationView bottomNav = ViewBindings.findChildViewById(rootView, id);
      if (bottomNav == null) {
        break missingId;
      }

      id = R.id.constraint_machine_details;
      ConstraintLayout constraintMachineDetails = ViewBindings.findChildViewById(rootView, id);
      if (constraintMachineDetails == null) {
        break missingId;
      }

      // The root is itself the drawer layout, so no lookup is needed; a root that is not a
      // ConstraintLayout makes this cast throw ClassCastException.
      ConstraintLayout drawerLayout = (ConstraintLayout) rootView;

      id = R.id.img_logo;
      ImageView imgLogo = ViewBindings.findChildViewById(rootView, id);
      if (imgLogo == null) {
        break missingId;
      }

      id = R.id.img_machine;
      ImageView imgMachine = ViewBindings.findChildViewById(rootView, id);
      if (imgMachine == null) {
        break missingId;
      }

      id = R.id.iv_coffee_machine_compose;
      ComposeView ivCoffeeMachineCompose = ViewBindings.findChildViewById(rootView, id);
      if (ivCoffeeMachineCompose == null) {
        break missingId;
      }

      id = R.id.my_nav_host_fragment;
      FragmentContainerView myNavHostFragment = ViewBindings.findChildViewById(rootView, id);
      if (myNavHostFragment == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_cm_status;
      TextView toolbarCmStatus = ViewBindings.findChildViewById(rootView, id);
      if (toolbarCmStatus == null) {
        break missingId;
      }

      id = R.id.toolbar_cm_title;
      TextView toolbarCmTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarCmTitle == null) {
        break missingId;
      }

      id = R.id.toolbar_title;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      // This line is reached only when all eleven lookups succeed. The argument order must match
      // the constructor's parameter order, because several arguments share a type and a swap would
      // still compile.
      return new ActivityGodBinding((ConstraintLayout) rootView, alertListComposeView, bottomNav,
          constraintMachineDetails, drawerLayout, imgLogo, imgMachine, ivCoffeeMachineCompose,
          myNavHostFragment, toolbar, toolbarCmStatus, toolbarCmTitle, toolbarTitle);
    }
    // This turns the numeric id into its resource name. For example, if bottom_nav is absent, id
    // still holds R.id.bottom_nav from its last assignment, so the message names that entry. Only
    // the first missing view is reported, even when several are absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
