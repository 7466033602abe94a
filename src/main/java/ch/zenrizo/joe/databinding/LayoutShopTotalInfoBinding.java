/*
 * Wraps the inflated shop-total layout and keeps direct references to its eight text views and two
 * stroke views, so callers can set text on them without repeated lookups. The static inflate
 * overloads build the view tree and pass it to bind. bind finds every child by ID and is the only
 * way to get an instance, since the constructor is private. A binding is returned only once all
 * ten children are found; otherwise bind throws and no partial object exists.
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

public final class LayoutShopTotalInfoBinding implements ViewBinding {
  /**
   * This is the root of the inflated tree, returned by getRoot. bind casts the given view to
   * ConstraintLayout, so a layout whose root is another type fails at that cast with a
   * ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView textViewItemShippingCost;

  @NonNull
  public final TextView textViewItemTotal;

  @NonNull
  public final TextView textViewItemVat;

  @NonNull
  public final TextView textViewShippingCostTag;

  @NonNull
  public final TextView textViewSum;

  @NonNull
  public final TextView textViewSumTag;

  @NonNull
  public final TextView textViewTotalTag;

  @NonNull
  public final TextView textViewVatTag;

  @NonNull
  public final View viewStroke1;

  @NonNull
  public final View viewStroke2;

  private LayoutShopTotalInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView textViewItemShippingCost, @NonNull TextView textViewItemTotal,
      @NonNull TextView textViewItemVat, @NonNull TextView textViewShippingCostTag,
      @NonNull TextView textViewSum, @NonNull TextView textViewSumTag,
      @NonNull TextView textViewTotalTag, @NonNull TextView textViewVatTag,
      @NonNull View viewStroke1, @NonNull View viewStroke2) {
    this.rootView = rootView;
    this.textViewItemShippingCost = textViewItemShippingCost;
    this.textViewItemTotal = textViewItemTotal;
    this.textViewItemVat = textViewItemVat;
    this.textViewShippingCostTag = textViewShippingCostTag;
    this.textViewSum = textViewSum;
    this.textViewSumTag = textViewSumTag;
    this.textViewTotalTag = textViewTotalTag;
    this.textViewVatTag = textViewVatTag;
    this.viewStroke1 = viewStroke1;
    this.viewStroke2 = viewStroke2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * This overload inflates with no parent, so the root gets no layout params from a container and
   * is not attached anywhere.
   */
  @NonNull
  public static LayoutShopTotalInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutShopTotalInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater use parent to build the root's
    // layout params without adding the root to it. When attachToParent is true, parent must be
    // non-null, because addView is called on it.
    View root = inflater.inflate(R.layout.layout_shop_total_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutShopTotalInfoBinding bind(@NonNull View rootView) {
    // id holds the ID of the latest lookup, so when a break leaves the labeled block it still
    // names the view that was missing.
    int id;
    // Lookups run in constructor-argument order and stop at the first null, so views after a
    // missing one are never searched.
    missingId: {
      id = R.id.text_view_item_shipping_cost;
      TextView textViewItemShippingCost = ViewBindings.findChildViewById(rootView, id);
      if (textViewItemShippingCost == null) {
        break missingId;
      }

      id = R.id.text_view_item_total;
      TextView textViewItemTotal = ViewBindings.findChildViewById(rootView, id);
      if (textViewItemTotal == null) {
        break missingId;
      }

      id = R.id.text_view_item_vat;
      TextView textViewItemVat = ViewBindings.findChildViewById(rootView, id);
      if (textViewItemVat == null) {
        break missingId;
      }

      id = R.id.text_view_shipping_cost_tag;
      TextView textViewShippingCostTag = ViewBindings.findChildViewById(rootView, id);
      if (textViewShippingCostTag == null) {
        break missingId;
      }

      id = R.id.text_view_sum;
      TextView textViewSum = ViewBindings.findChildViewById(rootView, id);
      if (textViewSum == null) {
        break missingId;
      }

      id = R.id.text_view_sum_tag;
      TextView textViewSumTag = ViewBindings.findChildViewById(rootView, id);
      if (textViewSumTag == null) {
        break missingId;
      }

      id = R.id.text_view_total_tag;
      TextView textViewTotalTag = ViewBindings.findChildViewById(rootView, id);
      if (textViewTotalTag == null) {
        break missingId;
      }

      id = R.id.text_view_vat_tag;
      TextView textViewVatTag = ViewBindings.findChildViewById(rootView, id);
      if (textViewVatTag == null) {
        break missingId;
      }

      id = R.id.view_stroke_1;
      View viewStroke1 = ViewBindings.findChildViewById(rootView, id);
      if (viewStroke1 == null) {
        break missingId;
      }

      id = R.id.view_stroke_2;
      View viewStroke2 = ViewBindings.findChildViewById(rootView, id);
      if (viewStroke2 == null) {
        break missingId;
      }

      // This line is reached only when all ten lookups succeeded.
      return new LayoutShopTotalInfoBinding((ConstraintLayout) rootView, textViewItemShippingCost,
          textViewItemTotal, textViewItemVat, textViewShippingCostTag, textViewSum, textViewSumTag,
          textViewTotalTag, textViewVatTag, viewStroke1, viewStroke2);
    }
    // getResourceName turns the integer ID into its package:type/entry form; for example, a
    // missing VAT value view gives a message ending in id/text_view_item_vat.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
