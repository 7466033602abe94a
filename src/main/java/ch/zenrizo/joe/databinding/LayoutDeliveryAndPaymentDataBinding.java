/*
 * Binds layout_delivery_and_payment_data, a ConstraintLayout holding seven TextViews and one plain
 * View. The field names pair a label view with a data view for billing address, delivery address
 * and payment method, plus tvtitle. bind resolves all eight by id, stopping at the first missing
 * one, and the private constructor stores them once in final fields.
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

public final class LayoutDeliveryAndPaymentDataBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvBillingAddress;

  @NonNull
  public final TextView tvBillingAddressData;

  @NonNull
  public final TextView tvDeliveryAddress;

  @NonNull
  public final TextView tvDeliveryAddressData;

  @NonNull
  public final TextView tvPaymentMethod;

  @NonNull
  public final TextView tvPaymentMethodData;

  @NonNull
  public final TextView tvtitle;

  /**
   * Typed as View, so this field offers no widget-specific methods; any class with id
   * view_stroke_1 satisfies bind.
   */
  @NonNull
  public final View viewStroke1;

  /**
   * Argument order in bind must follow this parameter list; seven adjacent TextView parameters
   * mean a swap would still compile but attach label views to data fields.
   */
  private LayoutDeliveryAndPaymentDataBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvBillingAddress, @NonNull TextView tvBillingAddressData,
      @NonNull TextView tvDeliveryAddress, @NonNull TextView tvDeliveryAddressData,
      @NonNull TextView tvPaymentMethod, @NonNull TextView tvPaymentMethodData,
      @NonNull TextView tvtitle, @NonNull View viewStroke1) {
    this.rootView = rootView;
    this.tvBillingAddress = tvBillingAddress;
    this.tvBillingAddressData = tvBillingAddressData;
    this.tvDeliveryAddress = tvDeliveryAddress;
    this.tvDeliveryAddressData = tvDeliveryAddressData;
    this.tvPaymentMethod = tvPaymentMethod;
    this.tvPaymentMethodData = tvPaymentMethodData;
    this.tvtitle = tvtitle;
    this.viewStroke1 = viewStroke1;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDeliveryAndPaymentDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDeliveryAndPaymentDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent only controls the addView below; when it is true, parent must be non-null.
    View root = inflater.inflate(R.layout.layout_delivery_and_payment_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDeliveryAndPaymentDataBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups go in the order of the field declarations, and each failure sets id before leaving
      // the block so the shared path after it knows which view was absent. Example: a layout
      // without tvPaymentMethodData passes five checks, fails the sixth, and the message ends in
      // ":id/tvPaymentMethodData".
      TextView tvBillingAddress = ViewBindings.findChildViewById(rootView, R.id.tvBillingAddress);
      if (tvBillingAddress == null) {
        id = R.id.tvBillingAddress;
        break missingId;
      }
      TextView tvBillingAddressData = ViewBindings.findChildViewById(rootView,
          R.id.tvBillingAddressData);
      if (tvBillingAddressData == null) {
        id = R.id.tvBillingAddressData;
        break missingId;
      }
      TextView tvDeliveryAddress = ViewBindings.findChildViewById(rootView,
          R.id.tvDeliveryAddress);
      if (tvDeliveryAddress == null) {
        id = R.id.tvDeliveryAddress;
        break missingId;
      }
      TextView tvDeliveryAddressData = ViewBindings.findChildViewById(rootView,
          R.id.tvDeliveryAddressData);
      if (tvDeliveryAddressData == null) {
        id = R.id.tvDeliveryAddressData;
        break missingId;
      }
      TextView tvPaymentMethod = ViewBindings.findChildViewById(rootView, R.id.tvPaymentMethod);
      if (tvPaymentMethod == null) {
        id = R.id.tvPaymentMethod;
        break missingId;
      }
      TextView tvPaymentMethodData = ViewBindings.findChildViewById(rootView,
          R.id.tvPaymentMethodData);
      if (tvPaymentMethodData == null) {
        id = R.id.tvPaymentMethodData;
        break missingId;
      }
      TextView tvtitle = ViewBindings.findChildViewById(rootView, R.id.tvtitle);
      if (tvtitle == null) {
        id = R.id.tvtitle;
        break missingId;
      }
      // The view_stroke_1 id is also used by ItemShoppingCartBinding; lookups search only below
      // this root, so the same id in another layout does not interfere.
      View viewStroke1 = ViewBindings.findChildViewById(rootView, R.id.view_stroke_1);
      if (viewStroke1 == null) {
        id = R.id.view_stroke_1;
        break missingId;
      }
      // Reached only with all eight views found; the cast needs a ConstraintLayout root.
      return new LayoutDeliveryAndPaymentDataBinding((ConstraintLayout) rootView, tvBillingAddress,
          tvBillingAddressData, tvDeliveryAddress, tvDeliveryAddressData, tvPaymentMethod,
          tvPaymentMethodData, tvtitle, viewStroke1);
    }
    // The name has the form package:type/entry, for example "ch.zenrizo.joe:id/tvtitle".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
