/*
 * Binds a layout whose root is a NestedScrollView to typed fields for its required children. Two
 * of those children are included sub-layouts, and each is exposed through its own binding object
 * instead of a plain view. inflate builds the tree and passes it to bind. bind finds each child in
 * a fixed order, builds the two nested bindings as it reaches them, and either returns a complete
 * object or throws naming the first id it could not find.
 */
package ch.zenrizo.joe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.zenrizo.joe.R;
import ch.zenrizo.joe.views.JOECustomButtonImage;

public final class FragmentMyPurchaseDetailsBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final JOECustomButtonImage btnReorder;

  /**
   * Binding for the sub-layout under constraint_total, built in bind from that view.
   */
  @NonNull
  public final LayoutShopTotalInfoBinding constraintTotal;

  /**
   * Binding for the sub-layout under layout_delivery_data, built in bind from that view.
   */
  @NonNull
  public final LayoutDeliveryAndPaymentDataBinding layoutDeliveryData;

  @NonNull
  public final ConstraintLayout layoutOrderSummary;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvDateOrdered;

  @NonNull
  public final TextView tvOrderNo;

  @NonNull
  public final TextView tvOrderNoTitle;

  @NonNull
  public final TextView tvOrderSummaryTitle;

  /**
   * Private, so only bind creates instances, after the views have been found and both nested
   * bindings built.
   */
  private FragmentMyPurchaseDetailsBinding(@NonNull NestedScrollView rootView,
      @NonNull JOECustomButtonImage btnReorder, @NonNull LayoutShopTotalInfoBinding constraintTotal,
      @NonNull LayoutDeliveryAndPaymentDataBinding layoutDeliveryData,
      @NonNull ConstraintLayout layoutOrderSummary, @NonNull RecyclerView recyclerView,
      @NonNull TextView tvDateOrdered, @NonNull TextView tvOrderNo,
      @NonNull TextView tvOrderNoTitle, @NonNull TextView tvOrderSummaryTitle) {
    this.rootView = rootView;
    this.btnReorder = btnReorder;
    this.constraintTotal = constraintTotal;
    this.layoutDeliveryData = layoutDeliveryData;
    this.layoutOrderSummary = layoutOrderSummary;
    this.recyclerView = recyclerView;
    this.tvDateOrdered = tvDateOrdered;
    this.tvOrderNo = tvOrderNo;
    this.tvOrderNoTitle = tvOrderNoTitle;
    this.tvOrderSummaryTitle = tvOrderSummaryTitle;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMyPurchaseDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment, so the root is created without parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMyPurchaseDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; when attachToParent is true the root is added below, which needs a
    // non-null parent or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_my_purchase_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMyPurchaseDetailsBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out to the error below.
    int id;
    missingId: {
      id = R.id.btn_reorder;
      JOECustomButtonImage btnReorder = ViewBindings.findChildViewById(rootView, id);
      if (btnReorder == null) {
        break missingId;
      }

      id = R.id.constraint_total;
      // Fetched as a plain View because only its own binding's bind, called next, needs its
      // contents.
      View constraintTotal = ViewBindings.findChildViewById(rootView, id);
      if (constraintTotal == null) {
        break missingId;
      }
      // The nested bind runs right after its view is found, so any exception it throws propagates
      // before layout_delivery_data and the later ids are looked up.
      LayoutShopTotalInfoBinding binding_constraintTotal = LayoutShopTotalInfoBinding.bind(constraintTotal);

      id = R.id.layout_delivery_data;
      View layoutDeliveryData = ViewBindings.findChildViewById(rootView, id);
      if (layoutDeliveryData == null) {
        break missingId;
      }
      // Same order as for constraint_total: find the included view, then bind it, before moving on
      // to layoutOrderSummary.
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

      id = R.id.tvDateOrdered;
      TextView tvDateOrdered = ViewBindings.findChildViewById(rootView, id);
      if (tvDateOrdered == null) {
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

      // The root must be a NestedScrollView for this cast, otherwise ClassCastException even with
      // every child present.
      return new FragmentMyPurchaseDetailsBinding((NestedScrollView) rootView, btnReorder,
          binding_constraintTotal, binding_layoutDeliveryData, layoutOrderSummary, recyclerView,
          tvDateOrdered, tvOrderNo, tvOrderNoTitle, tvOrderSummaryTitle);
    }
    // Example: if btn_reorder, both sub-layouts and layoutOrderSummary are found but recyclerView
    // is not, id holds R.id.recyclerView, whose resource name goes into the message, and the four
    // TextView ids after it are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
