/*
 * Holds the root and five required child views of one inflated layout as typed fields. A caller
 * either inflates the layout through inflate, which hands the new tree to bind, or passes an
 * already-inflated root straight to bind. bind checks every child before building the object, so a
 * returned instance never holds a missing view.
 */
package ch.zenrizo.joe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.zenrizo.joe.R;

public final class FragmentMaintenanceProductCounterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView textViewSorting;

  @NonNull
  public final TextView textviewDescription;

  @NonNull
  public final TextView textviewTotalNumber;

  @NonNull
  public final View view;

  /**
   * Private, so instances come only from bind after each argument has been found.
   */
  private FragmentMaintenanceProductCounterBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull TextView textViewSorting,
      @NonNull TextView textviewDescription, @NonNull TextView textviewTotalNumber,
      @NonNull View view) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.textViewSorting = textViewSorting;
    this.textviewDescription = textviewDescription;
    this.textviewTotalNumber = textviewTotalNumber;
    this.view = view;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMaintenanceProductCounterBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Uses a null parent and no attachment, so the root gets no layout parameters from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMaintenanceProductCounterBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is always false here and is done by hand below, so when attachToParent is true
    // the parent must be non-null or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_maintenance_product_counter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMaintenanceProductCounterBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out to the error below.
    int id;
    missingId: {
      // id is reassigned before each lookup, so on a break it still names the view that was not
      // found.
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.textView_sorting;
      TextView textViewSorting = ViewBindings.findChildViewById(rootView, id);
      if (textViewSorting == null) {
        break missingId;
      }

      id = R.id.textview_description;
      TextView textviewDescription = ViewBindings.findChildViewById(rootView, id);
      if (textviewDescription == null) {
        break missingId;
      }

      id = R.id.textview_total_number;
      TextView textviewTotalNumber = ViewBindings.findChildViewById(rootView, id);
      if (textviewTotalNumber == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; any other root type throws ClassCastException here
      // even when every child is present.
      return new FragmentMaintenanceProductCounterBinding((ConstraintLayout) rootView, recyclerView,
          textViewSorting, textviewDescription, textviewTotalNumber, view);
    }
    // Example: recyclerView is found but textView_sorting is not, so id still holds
    // R.id.textView_sorting, its resource name goes into the message, and the view ids after it
    // are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
