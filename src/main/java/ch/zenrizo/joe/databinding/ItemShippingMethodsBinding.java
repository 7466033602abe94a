/*
 * Holds typed references into the item_shipping_methods row: a RadioButton and two TextViews under
 * a ConstraintLayout root. Callers either inflate the layout or hand an already inflated row to
 * bind, then read the public fields; getRoot returns the view to place in a container. Both
 * inflate overloads funnel into bind, so the lookup and failure rules are the same on every path.
 */
package ch.zenrizo.joe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.zenrizo.joe.R;

public final class ItemShippingMethodsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RadioButton radioButton;

  @NonNull
  public final TextView tvShippingMethodDescription;

  @NonNull
  public final TextView tvShippingMethodPrice;

  private ItemShippingMethodsBinding(@NonNull ConstraintLayout rootView,
      @NonNull RadioButton radioButton, @NonNull TextView tvShippingMethodDescription,
      @NonNull TextView tvShippingMethodPrice) {
    this.rootView = rootView;
    this.radioButton = radioButton;
    this.tvShippingMethodDescription = tvShippingMethodDescription;
    this.tvShippingMethodPrice = tvShippingMethodPrice;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemShippingMethodsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemShippingMethodsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is honoured by the explicit addView rather than by the inflater, so the same
    // path serves both cases; the one-argument overload passes null and false.
    View root = inflater.inflate(R.layout.item_shipping_methods, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemShippingMethodsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in field order and stop at the first absent id, so only that one is reported.
      // With the radio button present but the description missing, id becomes
      // R.id.tvShippingMethodDescription and the message ends in
      // ":id/tvShippingMethodDescription".
      RadioButton radioButton = ViewBindings.findChildViewById(rootView, R.id.radio_button);
      if (radioButton == null) {
        id = R.id.radio_button;
        break missingId;
      }
      TextView tvShippingMethodDescription = ViewBindings.findChildViewById(rootView,
          R.id.tvShippingMethodDescription);
      if (tvShippingMethodDescription == null) {
        id = R.id.tvShippingMethodDescription;
        break missingId;
      }
      TextView tvShippingMethodPrice = ViewBindings.findChildViewById(rootView,
          R.id.tvShippingMethodPrice);
      if (tvShippingMethodPrice == null) {
        id = R.id.tvShippingMethodPrice;
        break missingId;
      }
      // The cast requires the row's root to be a ConstraintLayout; any other root type fails here
      // with a ClassCastException.
      return new ItemShippingMethodsBinding((ConstraintLayout) rootView, radioButton,
          tvShippingMethodDescription, tvShippingMethodPrice);
    }
    // The name comes back as package:type/entry, for example "ch.zenrizo.joe:id/radio_button".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
