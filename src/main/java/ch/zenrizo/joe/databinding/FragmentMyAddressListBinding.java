/*
 * Binds one inflated layout tree whose root is a ConstraintLayout, exposing eight required
 * descendants, among them a ComposeView, a LoadingView, a JOECustomButtonImage, two
 * ConstraintLayout groups and a RecyclerView. inflate creates the tree and always ends in bind.
 * bind looks each child up by id in a fixed order and either returns a complete binding or throws
 * naming the first absent id. Callers then read the public final fields directly.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.zenrizo.joe.R;
import ch.zenrizo.joe.views.JOECustomButtonImage;
import ch.zenrizo.joe.views.LoadingView;

public final class FragmentMyAddressListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout addressListConstraint;

  @NonNull
  public final ComposeView addressesComposeView;

  @NonNull
  public final JOECustomButtonImage constraintCheckout;

  @NonNull
  public final LoadingView loadingView;

  @NonNull
  public final ConstraintLayout noAddressConstraint;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvNoaddDesc;

  @NonNull
  public final TextView tvNoaddress;

  /**
   * Reached only from bind, after every argument has been found non-null.
   */
  private FragmentMyAddressListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout addressListConstraint, @NonNull ComposeView addressesComposeView,
      @NonNull JOECustomButtonImage constraintCheckout, @NonNull LoadingView loadingView,
      @NonNull ConstraintLayout noAddressConstraint, @NonNull RecyclerView recyclerView,
      @NonNull TextView tvNoaddDesc, @NonNull TextView tvNoaddress) {
    this.rootView = rootView;
    this.addressListConstraint = addressListConstraint;
    this.addressesComposeView = addressesComposeView;
    this.constraintCheckout = constraintCheckout;
    this.loadingView = loadingView;
    this.noAddressConstraint = noAddressConstraint;
    this.recyclerView = recyclerView;
    this.tvNoaddDesc = tvNoaddDesc;
    this.tvNoaddress = tvNoaddress;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMyAddressListBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, so no parent layout parameters apply.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMyAddressListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The tree is inflated unattached in every case; attachment happens only through addView
    // below, so attachToParent true with a null parent throws a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_my_address_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMyAddressListBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out to the error below.
    int id;
    missingId: {
      // id is set before each lookup; a break leaves it on the id that failed, which the error
      // path turns into a resource name.
      id = R.id.address_list_constraint;
      ConstraintLayout addressListConstraint = ViewBindings.findChildViewById(rootView, id);
      if (addressListConstraint == null) {
        break missingId;
      }

      id = R.id.addresses_composeView;
      // The lookup returns whatever type this variable declares, so a view with this id of another
      // class throws ClassCastException here instead of breaking out.
      ComposeView addressesComposeView = ViewBindings.findChildViewById(rootView, id);
      if (addressesComposeView == null) {
        break missingId;
      }

      id = R.id.constraint_checkout;
      JOECustomButtonImage constraintCheckout = ViewBindings.findChildViewById(rootView, id);
      if (constraintCheckout == null) {
        break missingId;
      }

      id = R.id.loadingView;
      // A view found under this id must be a LoadingView, for the same reason.
      LoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.no_address_constraint;
      ConstraintLayout noAddressConstraint = ViewBindings.findChildViewById(rootView, id);
      if (noAddressConstraint == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_noadd_desc;
      TextView tvNoaddDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvNoaddDesc == null) {
        break missingId;
      }

      id = R.id.tv_noaddress;
      TextView tvNoaddress = ViewBindings.findChildViewById(rootView, id);
      if (tvNoaddress == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; a different root type throws
      // ClassCastException after all eight lookups succeed.
      return new FragmentMyAddressListBinding((ConstraintLayout) rootView, addressListConstraint,
          addressesComposeView, constraintCheckout, loadingView, noAddressConstraint, recyclerView,
          tvNoaddDesc, tvNoaddress);
    }
    // Example: if the first four views exist but no_address_constraint does not, id equals
    // R.id.no_address_constraint, getResourceName turns it into its resource name for the message,
    // and recyclerView and both TextViews are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
