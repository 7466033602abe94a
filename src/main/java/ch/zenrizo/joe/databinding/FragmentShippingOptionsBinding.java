/*
 * Binds the shipping options layout: a checkout button, an included total section, a loading view
 * and a list. bind finds each by id and, since all four are required, throws for the first absent
 * one in that order. The total section is wrapped in its own LayoutShopTotalInfoBinding, so its
 * inner views are reachable through constraintTotal. inflate creates the layout and optionally
 * attaches it before binding.
 */
package ch.zenrizo.joe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.zenrizo.joe.R;
import ch.zenrizo.joe.views.JOECustomButtonImage;
import ch.zenrizo.joe.views.LoadingView;

public final class FragmentShippingOptionsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final JOECustomButtonImage constraintCheckout;

  /**
   * Binding for the include with id constraint_total, created in bind only after its root view is
   * found.
   */
  @NonNull
  public final LayoutShopTotalInfoBinding constraintTotal;

  @NonNull
  public final LoadingView loadingView;

  @NonNull
  public final RecyclerView recyclerView;

  private FragmentShippingOptionsBinding(@NonNull ConstraintLayout rootView,
      @NonNull JOECustomButtonImage constraintCheckout,
      @NonNull LayoutShopTotalInfoBinding constraintTotal, @NonNull LoadingView loadingView,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.constraintCheckout = constraintCheckout;
    this.constraintTotal = constraintTotal;
    this.loadingView = loadingView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentShippingOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentShippingOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the layout root for bind; attachment is done separately and
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_shipping_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentShippingOptionsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.constraint_checkout;
      JOECustomButtonImage constraintCheckout = ViewBindings.findChildViewById(rootView, id);
      if (constraintCheckout == null) {
        break missingId;
      }

      id = R.id.constraint_total;
      // Fetched as a plain View and null-checked first, so LayoutShopTotalInfoBinding.bind never
      // receives null.
      View constraintTotal = ViewBindings.findChildViewById(rootView, id);
      if (constraintTotal == null) {
        break missingId;
      }
      // Runs before loadingView and recyclerView are looked up, so any exception it raises
      // surfaces before those checks.
      LayoutShopTotalInfoBinding bindconstraintTotal = LayoutShopTotalInfoBinding.bind(constraintTotal);

      id = R.id.loadingView;
      LoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Reached only when all four views were found; the cast requires a ConstraintLayout root.
      return new FragmentShippingOptionsBinding((ConstraintLayout) rootView, constraintCheckout,
          bindconstraintTotal, loadingView, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
