/*
 * Holds typed references to the views of the product preparation layout, so callers don't have to
 * look up ids again. The two inflate methods create the layout and hand its root to bind. bind
 * looks up each child by id, wraps the included item card and the optional progress view in their
 * own bindings, and throws as soon as a required view is absent. Fields marked nullable are looked
 * up without a check and stay null when the layout has no view with that id. The constructor is
 * private, so every instance comes out of bind after its checks.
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
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.zenrizo.joe.R;
import ch.zenrizo.joe.views.PreparationFullScreenProgressView;

public final class FragmentProductPreparationBinding implements ViewBinding {
  /**
   * The layout's top view, returned by getRoot; bind casts the given root to ConstraintLayout, so
   * any other root type fails there with a ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @Nullable
  public final ConstraintLayout card;

  @Nullable
  public final ConstraintLayout constraintPreparation;

  @Nullable
  public final View guideline;

  /**
   * Binding for the include with id item_card; it is required, so bind throws before construction
   * when that view is missing.
   */
  @NonNull
  public final ItemProductOverviewBinding itemCard;

  /**
   * Null when the layout has no milkbreak_progress_view; otherwise a binding wrapped around that
   * view.
   */
  @Nullable
  public final ItemProductPreparationProgressBinding milkbreakProgressView;

  @NonNull
  public final PreparationFullScreenProgressView preparationFullScreenProgressView;

  @NonNull
  public final ConstraintLayout productPreparation;

  @NonNull
  public final ComposeView progressCompose;

  @Nullable
  public final NestedScrollView progressContainer;

  @NonNull
  public final RecyclerView progressRecycler;

  @Nullable
  public final TextView textViewPPEnjoyText;

  @NonNull
  public final TextView tvProductPreparation;

  /**
   * Stores the references without checking them; the non-null guarantees come from the checks in
   * bind.
   */
  private FragmentProductPreparationBinding(@NonNull ConstraintLayout rootView,
      @Nullable ConstraintLayout card, @Nullable ConstraintLayout constraintPreparation,
      @Nullable View guideline, @NonNull ItemProductOverviewBinding itemCard,
      @Nullable ItemProductPreparationProgressBinding milkbreakProgressView,
      @NonNull PreparationFullScreenProgressView preparationFullScreenProgressView,
      @NonNull ConstraintLayout productPreparation, @NonNull ComposeView progressCompose,
      @Nullable NestedScrollView progressContainer, @NonNull RecyclerView progressRecycler,
      @Nullable TextView textViewPPEnjoyText, @NonNull TextView tvProductPreparation) {
    this.rootView = rootView;
    this.card = card;
    this.constraintPreparation = constraintPreparation;
    this.guideline = guideline;
    this.itemCard = itemCard;
    this.milkbreakProgressView = milkbreakProgressView;
    this.preparationFullScreenProgressView = preparationFullScreenProgressView;
    this.productPreparation = productPreparation;
    this.progressCompose = progressCompose;
    this.progressContainer = progressContainer;
    this.progressRecycler = progressRecycler;
    this.textViewPPEnjoyText = textViewPPEnjoyText;
    this.tvProductPreparation = tvProductPreparation;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProductPreparationBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the root gets no layout params from a parent and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProductPreparationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attaching, because inflate with true would return the parent instead
    // of the layout root, and bind needs the root; the parent is still used to build the root's
    // layout params.
    View root = inflater.inflate(R.layout.fragment_product_preparation, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws; the root is appended
    // as the parent's last child.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProductPreparationBinding bind(@NonNull View rootView) {
    // Set before every lookup, so on a break it holds the id of the first required view that was
    // not found.
    int id;
    // Each required lookup leaves this block on null; reaching its end returns the finished
    // binding.
    missingId: {
      // card, constraint_preparation and guideline are optional: nothing checks them, so a missing
      // view just leaves its field null.
      id = R.id.card;
      ConstraintLayout card = ViewBindings.findChildViewById(rootView, id);
      id = R.id.constraint_preparation;
      ConstraintLayout constraintPreparation = ViewBindings.findChildViewById(rootView, id);
      id = R.id.guideline;
      View guideline = ViewBindings.findChildViewById(rootView, id);
      id = R.id.item_card;
      // Fetched as a plain View because its contents are bound through ItemProductOverviewBinding
      // rather than used directly.
      View itemCard = ViewBindings.findChildViewById(rootView, id);
      if (itemCard == null) {
        break missingId;
      }
      ItemProductOverviewBinding binditemCard = ItemProductOverviewBinding.bind(itemCard);
      id = R.id.milkbreak_progress_view;
      View milkbreakProgressView = ViewBindings.findChildViewById(rootView, id);
      ItemProductPreparationProgressBinding bindmilkbreakProgressView;
      // The optional include is bound only when present, so
      // ItemProductPreparationProgressBinding.bind is never handed null.
      if (milkbreakProgressView != null) {
        bindmilkbreakProgressView = ItemProductPreparationProgressBinding.bind(milkbreakProgressView);
      } else {
        bindmilkbreakProgressView = null;
      }
      id = R.id.preparationFullScreenProgressView;
      PreparationFullScreenProgressView preparationFullScreenProgressView = ViewBindings.findChildViewById(rootView, id);
      if (preparationFullScreenProgressView == null) {
        break missingId;
      }
      id = R.id.product_preparation;
      ConstraintLayout productPreparation = ViewBindings.findChildViewById(rootView, id);
      if (productPreparation == null) {
        break missingId;
      }
      id = R.id.progress_compose;
      ComposeView progressCompose = ViewBindings.findChildViewById(rootView, id);
      if (progressCompose == null) {
        break missingId;
      }
      id = R.id.progress_container;
      NestedScrollView progressContainer = ViewBindings.findChildViewById(rootView, id);
      id = R.id.progress_recycler;
      RecyclerView progressRecycler = ViewBindings.findChildViewById(rootView, id);
      if (progressRecycler == null) {
        break missingId;
      }
      id = R.id.textViewPPEnjoyText;
      TextView textViewPPEnjoyText = ViewBindings.findChildViewById(rootView, id);
      id = R.id.tv_product_preparation;
      TextView tvProductPreparation = ViewBindings.findChildViewById(rootView, id);
      if (tvProductPreparation == null) {
        break missingId;
      }

      // The cast requires rootView to be a ConstraintLayout.
      return new FragmentProductPreparationBinding((ConstraintLayout) rootView, card,
          constraintPreparation, guideline, binditemCard, bindmilkbreakProgressView,
          preparationFullScreenProgressView, productPreparation, progressCompose, progressContainer,
          progressRecycler, textViewPPEnjoyText, tvProductPreparation);
    }
    // Turns the failing id into its full resource name, in the form package:id/entry (for example
    // ending in id/progress_recycler), for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
