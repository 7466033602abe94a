/*
 * Holds typed references to the views of the fragment_shop_choose_address layout, so callers do
 * not have to look each one up by id. Either inflate overload creates the layout and passes its
 * root to bind. bind finds each child by id, wraps the two address sections in
 * ItemGenericEditBinding, and builds the instance through the private constructor. bind throws a
 * NullPointerException naming the first id it cannot find, so a returned binding has every field
 * set. The root must be a ConstraintLayout because bind casts it.
 */
package ch.zenrizo.joe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.zenrizo.joe.R;
import ch.zenrizo.joe.views.JOECustomButtonImage;
import ch.zenrizo.joe.views.LoadingView;

public final class FragmentShopChooseAddressBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is not a View but a nested binding built from the view with id billing_addresses. Its
   * inner views are reached through that binding's own fields.
   */
  @NonNull
  public final ItemGenericEditBinding billingAddresses;

  @NonNull
  public final CheckBox checkbox;

  @NonNull
  public final JOECustomButtonImage constraintContinue;

  @NonNull
  public final LoadingView progressBar;

  @NonNull
  public final ItemGenericEditBinding shippingAddresses;

  @NonNull
  public final TextView tvBillingAddress;

  @NonNull
  public final TextView tvShippingAddress;

  /**
   * Only bind calls this constructor, so every reference passed in has already passed its null
   * check.
   */
  private FragmentShopChooseAddressBinding(@NonNull ConstraintLayout rootView,
      @NonNull ItemGenericEditBinding billingAddresses, @NonNull CheckBox checkbox,
      @NonNull JOECustomButtonImage constraintContinue, @NonNull LoadingView progressBar,
      @NonNull ItemGenericEditBinding shippingAddresses, @NonNull TextView tvBillingAddress,
      @NonNull TextView tvShippingAddress) {
    this.rootView = rootView;
    this.billingAddresses = billingAddresses;
    this.checkbox = checkbox;
    this.constraintContinue = constraintContinue;
    this.progressBar = progressBar;
    this.shippingAddresses = shippingAddresses;
    this.tvBillingAddress = tvBillingAddress;
    this.tvShippingAddress = tvShippingAddress;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and stays detached
   * until the caller adds it.
   */
  @NonNull
  public static FragmentShopChooseAddressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentShopChooseAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params. Attaching is left to the
    // explicit addView below, so the view is added exactly once.
    View root = inflater.inflate(R.layout.fragment_shop_choose_address, parent, false);
    // When attachToParent is true the parent must be non-null, otherwise addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentShopChooseAddressBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores the id before the lookup, so a break leaves id holding the first view not
    // found. For example, if checkbox is missing, control breaks there, skips the remaining
    // lookups, and the message below names checkbox.
    missingId: {
      id = R.id.billing_addresses;
      View billingAddresses = ViewBindings.findChildViewById(rootView, id);
      if (billingAddresses == null) {
        break missingId;
      }
      ItemGenericEditBinding binding_billingAddresses = ItemGenericEditBinding.bind(billingAddresses);

      id = R.id.checkbox;
      CheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.constraint_continue;
      JOECustomButtonImage constraintContinue = ViewBindings.findChildViewById(rootView, id);
      if (constraintContinue == null) {
        break missingId;
      }

      id = R.id.progressBar;
      LoadingView progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.shipping_addresses;
      View shippingAddresses = ViewBindings.findChildViewById(rootView, id);
      if (shippingAddresses == null) {
        break missingId;
      }
      ItemGenericEditBinding binding_shippingAddresses = ItemGenericEditBinding.bind(shippingAddresses);

      id = R.id.tv_billing_address;
      TextView tvBillingAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvBillingAddress == null) {
        break missingId;
      }

      id = R.id.tv_shipping_address;
      TextView tvShippingAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvShippingAddress == null) {
        break missingId;
      }

      return new FragmentShopChooseAddressBinding((ConstraintLayout) rootView, binding_billingAddresses,
          checkbox, constraintContinue, progressBar, binding_shippingAddresses, tvBillingAddress,
          tvShippingAddress);
    }
    // getResourceName turns the int id into package:type/entry form, so the message ends in
    // something like id/checkbox instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
