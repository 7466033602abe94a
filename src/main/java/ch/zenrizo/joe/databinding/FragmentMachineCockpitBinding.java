/*
 * Binds the views of the machine cockpit layout to typed fields, so callers reach each child
 * without their own lookups. Either inflate overload inflates the layout and hands its root to
 * bind. bind looks up every child by id and throws if a required view is missing; otherwise it
 * passes all the found views to the private constructor. Fields marked @Nullable hold views that
 * bind does not insist on, so they may be null. Every other field is non-null once an instance
 * exists.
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
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.zenrizo.joe.R;
import ch.zenrizo.joe.views.JOECustomButtonImage;
import ch.zenrizo.joe.views.LoadingView;

public final class FragmentMachineCockpitBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * May be null: bind looks this view up but never checks it, so callers must test it before use.
   */
  @Nullable
  public final ConstraintLayout constraintConnection;

  @NonNull
  public final ConstraintLayout constraintReconnect;

  @NonNull
  public final ImageView imgBluteooth;

  @NonNull
  public final ComposeView ivCoffeeMachineCompose;

  @NonNull
  public final LoadingView loadingIndicator;

  @NonNull
  public final TextView machineArticleno;

  @NonNull
  public final TextView machineCustomName;

  @NonNull
  public final TextView machineName;

  /**
   * Like constraintConnection, reconnectTv and scrollViewConnection, this is optional here,
   * although the maintenance step binding requires a view with this same id.
   */
  @Nullable
  public final ConstraintLayout maintenanceDetailBottom;

  @Nullable
  public final TextView reconnectTv;

  @NonNull
  public final RecyclerView recyclerView;

  @Nullable
  public final NestedScrollView scrollViewConnection;

  @NonNull
  public final JOECustomButtonImage settingsButton;

  @NonNull
  public final JOECustomButtonImage statisticsButton;

  @NonNull
  public final TextView tvMaintenanceStatus;

  @NonNull
  public final TextView tvViewManual;

  /**
   * Private, so bind is the only way to build an instance, and it calls this only after every
   * required view has been found.
   */
  private FragmentMachineCockpitBinding(@NonNull ConstraintLayout rootView,
      @Nullable ConstraintLayout constraintConnection, @NonNull ConstraintLayout constraintReconnect,
      @NonNull ImageView imgBluteooth, @NonNull ComposeView ivCoffeeMachineCompose,
      @NonNull LoadingView loadingIndicator, @NonNull TextView machineArticleno,
      @NonNull TextView machineCustomName, @NonNull TextView machineName,
      @Nullable ConstraintLayout maintenanceDetailBottom, @Nullable TextView reconnectTv,
      @NonNull RecyclerView recyclerView, @Nullable NestedScrollView scrollViewConnection,
      @NonNull JOECustomButtonImage settingsButton, @NonNull JOECustomButtonImage statisticsButton,
      @NonNull TextView tvMaintenanceStatus, @NonNull TextView tvViewManual) {
    this.rootView = rootView;
    this.constraintConnection = constraintConnection;
    this.constraintReconnect = constraintReconnect;
    this.imgBluteooth = imgBluteooth;
    this.ivCoffeeMachineCompose = ivCoffeeMachineCompose;
    this.loadingIndicator = loadingIndicator;
    this.machineArticleno = machineArticleno;
    this.machineCustomName = machineCustomName;
    this.machineName = machineName;
    this.maintenanceDetailBottom = maintenanceDetailBottom;
    this.reconnectTv = reconnectTv;
    this.recyclerView = recyclerView;
    this.scrollViewConnection = scrollViewConnection;
    this.settingsButton = settingsButton;
    this.statisticsButton = statisticsButton;
    this.tvMaintenanceStatus = tvMaintenanceStatus;
    this.tvViewManual = tvViewManual;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the view that bind received, cast to ConstraintLayout; this is the whole inflated
    // layout a caller attaches or returns to its host.
    return rootView;
  }

  @NonNull
  public static FragmentMachineCockpitBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root keeps no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMachineCockpitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false, so the inflater itself never attaches the view; the parent, when given,
    // only supplies the layout params for the root.
    View root = inflater.inflate(R.layout.fragment_machine_cockpit, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true, because addView is called on
      // it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMachineCockpitBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // This lookup comes before id is first set and is never checked, so a missing view simply
      // leaves the field null.
      ConstraintLayout constraintConnection = ViewBindings.findChildViewById(rootView, R.id.constraint_connection);
      // id is set just before each required lookup, so a break from the block carries the id of
      // the view that was not found.
      id = R.id.constraint_reconnect;
      ConstraintLayout constraintReconnect = ViewBindings.findChildViewById(rootView, R.id.constraint_reconnect);
      if (constraintReconnect == null) {
        break missingId;
      }

      id = R.id.img_bluteooth;
      ImageView imgBluteooth = ViewBindings.findChildViewById(rootView, R.id.img_bluteooth);
      if (imgBluteooth == null) {
        break missingId;
      }

      id = R.id.iv_coffee_machine_compose;
      ComposeView ivCoffeeMachineCompose = ViewBindings.findChildViewById(rootView,
          R.id.iv_coffee_machine_compose);
      if (ivCoffeeMachineCompose == null) {
        break missingId;
      }

      id = R.id.loadingIndicator;
      LoadingView loadingIndicator = ViewBindings.findChildViewById(rootView, R.id.loadingIndicator);
      if (loadingIndicator == null) {
        break missingId;
      }

      id = R.id.machine_articleno;
      TextView machineArticleno = ViewBindings.findChildViewById(rootView, R.id.machine_articleno);
      if (machineArticleno == null) {
        break missingId;
      }

      id = R.id.machine_custom_name;
      TextView machineCustomName = ViewBindings.findChildViewById(rootView, R.id.machine_custom_name);
      if (machineCustomName == null) {
        break missingId;
      }

      id = R.id.machine_name;
      TextView machineName = ViewBindings.findChildViewById(rootView, R.id.machine_name);
      if (machineName == null) {
        break missingId;
      }

      // Optional lookups leave id unchanged, since their result is never used to break out.
      ConstraintLayout maintenanceDetailBottom = ViewBindings.findChildViewById(rootView,
          R.id.maintenanceDetailBottom);
      TextView reconnectTv = ViewBindings.findChildViewById(rootView, R.id.reconnectTv);
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, R.id.recycler_view);
      if (recyclerView == null) {
        break missingId;
      }

      // Also optional: it is fetched between two required checks without touching id.
      NestedScrollView scrollViewConnection = ViewBindings.findChildViewById(rootView,
          R.id.scroll_view_connection);
      id = R.id.settingsButton;
      JOECustomButtonImage settingsButton = ViewBindings.findChildViewById(rootView, R.id.settingsButton);
      if (settingsButton == null) {
        break missingId;
      }

      id = R.id.statisticsButton;
      JOECustomButtonImage statisticsButton = ViewBindings.findChildViewById(rootView,
          R.id.statisticsButton);
      if (statisticsButton == null) {
        break missingId;
      }

      id = R.id.tv_maintenance_status;
      TextView tvMaintenanceStatus = ViewBindings.findChildViewById(rootView, R.id.tv_maintenance_status);
      if (tvMaintenanceStatus == null) {
        break missingId;
      }

      id = R.id.tv_view_manual;
      TextView tvViewManual = ViewBindings.findChildViewById(rootView, R.id.tv_view_manual);
      if (tvViewManual == null) {
        break missingId;
      }

      // The cast requires the root passed to bind to be a ConstraintLayout; any other view type
      // throws ClassCastException here.
      return new FragmentMachineCockpitBinding((ConstraintLayout) rootView, constraintConnection,
          constraintReconnect, imgBluteooth, ivCoffeeMachineCompose, loadingIndicator,
          machineArticleno, machineCustomName, machineName, maintenanceDetailBottom, reconnectTv,
          recyclerView, scrollViewConnection, settingsButton, statisticsButton, tvMaintenanceStatus,
          tvViewManual);
    }
    // Reached only through a break. getResourceName gives the full resource name, for example the
    // package, then "id/machine_name" when that view is the first one missing. Views checked later
    // are not reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
