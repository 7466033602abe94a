/*
 * Binds the shop checkout layout: a RecyclerView, two text views, a loading view, a checkout
 * button, a scrollable ConstraintLayout and an included total-info section, all under a
 * ConstraintLayout root. inflate creates the tree and passes it to bind, which resolves each child
 * by id in a fixed order. The included section is not exposed as a plain view but wrapped in its
 * own LayoutShopTotalInfoBinding, so its inner views are reached through that nested object. A
 * missing child ends bind with a NullPointerException that names its resource id.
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
import ch.zenrizo.joe.views.JOECustomButtonImage;
import ch.zenrizo.joe.views.LoadingView;

public final class FragmentGenericShopCheckoutProcessBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final JOECustomButtonImage constraintCheckout;

  /**
   * Holds a nested binding rather than a view; bind builds it from the view found under
   * constraint_total.
   */
  @NonNull
  public final LayoutShopTotalInfoBinding constraintTotal;

  @NonNull
  public final ConstraintLayout layoutScrollable;

  @NonNull
  public final LoadingView loadingView;

  @NonNull
  public final TextView noItemsDec;

  @NonNull
  public final TextView noItemsTitle;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public static FragmentGenericShopCheckoutProcessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGenericShopCheckoutProcessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params during inflation. Attaching happens in the next step,
    // and it needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_generic_shop_checkout_process, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  private FragmentGenericShopCheckoutProcessBinding(@NonNull ConstraintLayout rootView,
      @NonNull JOECustomButtonImage constraintCheckout,
      @NonNull LayoutShopTotalInfoBinding constraintTotal,
      @NonNull ConstraintLayout layoutScrollable, @NonNull LoadingView loadingView,
      @NonNull TextView noItemsDec, @NonNull TextView noItemsTitle,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.constraintCheckout = constraintCheckout;
    this.constraintTotal = constraintTotal;
    this.layoutScrollable = layoutScrollable;
    this.loadingView = loadingView;
    this.noItemsDec = noItemsDec;
    this.noItemsTitle = noItemsTitle;
    this.recyclerView = recyclerView;
  }

  @NonNull
  public static FragmentGenericShopCheckoutProcessBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.constraint_checkout;
      JOECustomButtonImage constraintCheckout = ViewBindings.findChildViewById(rootView, id);
      if (constraintCheckout == null) {
        break missingId;
      }

      id = R.id.constraint_total;
      // The included section is fetched as a plain View and null-checked before it is wrapped. A
      // missing section is then reported under constraint_total instead of being handed to the
      // nested bind.
      View constraintTotal = ViewBindings.findChildViewById(rootView, id);
      if (constraintTotal == null) {
        break missingId;
      }
      // The nested bind runs here, before layout_scrollable and the later ids are checked. Any
      // failure it raises therefore surfaces ahead of the lookups further down.
      LayoutShopTotalInfoBinding binding_constraintTotal = LayoutShopTotalInfoBinding.bind(constraintTotal);

      id = R.id.layout_scrollable;
      ConstraintLayout layoutScrollable = ViewBindings.findChildViewById(rootView, id);
      if (layoutScrollable == null) {
        break missingId;
      }

      id = R.id.loadingView;
      LoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.noItemsDec;
      TextView noItemsDec = ViewBindings.findChildViewById(rootView, id);
      if (noItemsDec == null) {
        break missingId;
      }

      id = R.id.noItemsTitle;
      TextView noItemsTitle = ViewBindings.findChildViewById(rootView, id);
      if (noItemsTitle == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root cast comes last, so a top-level view that is not a ConstraintLayout gives a
      // ClassCastException only once every child was found.
      return new FragmentGenericShopCheckoutProcessBinding((ConstraintLayout) rootView,
          constraintCheckout, binding_constraintTotal, layoutScrollable, loadingView, noItemsDec,
          noItemsTitle, recyclerView);
    }
    // The id holds whichever lookup failed last, for example R.id.loadingView if the four lookups
    // before it succeeded. Its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
