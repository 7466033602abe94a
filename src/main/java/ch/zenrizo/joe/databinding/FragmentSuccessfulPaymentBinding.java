/*
 * Binds the successful-payment screen layout to typed fields, so callers reach its order number,
 * titles, success image, order list and two nested sub-layout bindings without doing their own id
 * lookups. Callers get an instance through inflate, which builds the view tree from
 * R.layout.fragment_successful_payment, or through bind, which takes a tree built elsewhere, and
 * both paths end in bind. bind resolves each required id in a fixed order and constructs the
 * object only when every one is found, so every public field is set and final once an instance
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.zenrizo.joe.R;

public final class FragmentSuccessfulPaymentBinding implements ViewBinding {
  /**
   * Held privately and exposed through getRoot as a NestedScrollView; bind casts the passed root
   * to this type, so a root of any other class fails with a ClassCastException.
   */
  @NonNull
  private final NestedScrollView rootView;

  /**
   * This is not a plain view but the binding of an included sub-layout, so its inner views are
   * reached as constraintTotal's own fields.
   */
  @NonNull
  public final LayoutShopTotalInfoBinding constraintTotal;

  @NonNull
  public final ImageView ivSuccess;

  @NonNull
  public final LayoutDeliveryAndPaymentDataBinding layoutDeliveryData;

  @NonNull
  public final ConstraintLayout layoutOrderSummary;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvOrderNo;

  @NonNull
  public final TextView tvOrderNoTitle;

  @NonNull
  public final TextView tvOrderSummaryTitle;

  @NonNull
  public final TextView tvSuccessfulDesc;

  @NonNull
  public final TextView tvSuccessfulTitle;

  /**
   * The constructor is private, so instances come only from bind, after each view has been found.
   */
  private FragmentSuccessfulPaymentBinding(@NonNull NestedScrollView rootView,
      @NonNull LayoutShopTotalInfoBinding constraintTotal, @NonNull ImageView ivSuccess,
      @NonNull LayoutDeliveryAndPaymentDataBinding layoutDeliveryData,
      @NonNull ConstraintLayout layoutOrderSummary, @NonNull RecyclerView recyclerView,
      @NonNull TextView tvOrderNo, @NonNull TextView tvOrderNoTitle,
      @NonNull TextView tvOrderSummaryTitle, @NonNull TextView tvSuccessfulDesc,
      @NonNull TextView tvSuccessfulTitle) {
    this.rootView = rootView;
    this.constraintTotal = constraintTotal;
    this.ivSuccess = ivSuccess;
    this.layoutDeliveryData = layoutDeliveryData;
    this.layoutOrderSummary = layoutOrderSummary;
    this.recyclerView = recyclerView;
    this.tvOrderNo = tvOrderNo;
    this.tvOrderNoTitle = tvOrderNoTitle;
    this.tvOrderSummaryTitle = tvOrderSummaryTitle;
    this.tvSuccessfulDesc = tvSuccessfulDesc;
    this.tvSuccessfulTitle = tvSuccessfulTitle;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSuccessfulPaymentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is neither attached to anything nor given layout params
    // from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSuccessfulPaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent but always passes false for attaching, so the parent only supplies layout
    // params during inflation; attaching is done separately below, so the root is added once and
    // bind still receives the inflated root itself.
    View root = inflater.inflate(R.layout.fragment_successful_payment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSuccessfulPaymentBinding bind(@NonNull View rootView) {
    // id always holds the id currently being looked up, so when a lookup fails and the labeled
    // block is left, the message below names that exact view.
    int id;
    missingId: {
      id = R.id.constraint_total;
      View constraintTotal = ViewBindings.findChildViewById(rootView, id);
      if (constraintTotal == null) {
        break missingId;
      }
      // The found view is handed to the nested binding's bind, so its inner views are resolved
      // before the next lookup here.
      LayoutShopTotalInfoBinding binding_constraintTotal = LayoutShopTotalInfoBinding.bind(constraintTotal);

      id = R.id.ivSuccess;
      ImageView ivSuccess = ViewBindings.findChildViewById(rootView, id);
      if (ivSuccess == null) {
        break missingId;
      }

      id = R.id.layout_delivery_data;
      View layoutDeliveryData = ViewBindings.findChildViewById(rootView, id);
      if (layoutDeliveryData == null) {
        break missingId;
      }
      LayoutDeliveryAndPaymentDataBinding binding_layoutDeliveryData = LayoutDeliveryAndPaymentDataBinding.bind(layoutDeliveryData);

      id = R.id.layoutOrderSummary;
      ConstraintLayout layoutOrderSummary = ViewBindings.findChildViewById(rootView, id);
      if (layoutOrderSummary == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tvOrderNo;
      TextView tvOrderNo = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderNo == null) {
        break missingId;
      }

      id = R.id.tvOrderNoTitle;
      TextView tvOrderNoTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderNoTitle == null) {
        break missingId;
      }

      id = R.id.tvOrderSummaryTitle;
      TextView tvOrderSummaryTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderSummaryTitle == null) {
        break missingId;
      }

      id = R.id.tvSuccessfulDesc;
      TextView tvSuccessfulDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvSuccessfulDesc == null) {
        break missingId;
      }

      id = R.id.tvSuccessfulTitle;
      TextView tvSuccessfulTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSuccessfulTitle == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeeded; the root's type is checked only by this cast,
      // not earlier.
      return new FragmentSuccessfulPaymentBinding((NestedScrollView) rootView, binding_constraintTotal,
          ivSuccess, binding_layoutDeliveryData, layoutOrderSummary, recyclerView, tvOrderNo,
          tvOrderNoTitle, tvOrderSummaryTitle, tvSuccessfulDesc, tvSuccessfulTitle);
    }
    // Example: if tvOrderNo is absent, id was set to R.id.tvOrderNo just before its lookup, the
    // break skips everything after it, and the exception text ends with that id's full resource
    // name; the ids after it are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
