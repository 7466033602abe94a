/*
 * Binds the cockpit detail product counter item, a name text and a counter value text under a
 * ConstraintLayout root, to a typed holder. inflate builds from
 * R.layout.item_cockpit_detail_product_counter and hands the tree to bind, which finds both texts
 * or throws an exception naming the first absent id.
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

public final class ItemCockpitDetailProductCounterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView textCounterValue;

  @NonNull
  public final TextView textViewName;

  private ItemCockpitDetailProductCounterBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView textCounterValue, @NonNull TextView textViewName) {
    this.rootView = rootView;
    this.textCounterValue = textCounterValue;
    this.textViewName = textViewName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCockpitDetailProductCounterBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor given layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCockpitDetailProductCounterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only supplies layout params here; adding the root to it happens just
    // below.
    View root = inflater.inflate(R.layout.item_cockpit_detail_product_counter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCockpitDetailProductCounterBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // textCounterValue is tried first, so if it and textViewName are both missing, only
      // textCounterValue appears in the error.
      id = R.id.textCounterValue;
      TextView textCounterValue = ViewBindings.findChildViewById(rootView, id);
      if (textCounterValue == null) {
        break missingId;
      }

      id = R.id.textViewName;
      TextView textViewName = ViewBindings.findChildViewById(rootView, id);
      if (textViewName == null) {
        break missingId;
      }

      // Reached only when both lookups returned non-null, which is what makes the @NonNull fields
      // hold.
      return new ItemCockpitDetailProductCounterBinding((ConstraintLayout) rootView,
          textCounterValue, textViewName);
    }
    // getResourceName maps the stored id back to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
