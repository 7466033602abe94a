/*
 * Binds the views of the enjoy layout: a guideline, the included product card and a text view.
 * inflate builds the layout and passes its root to bind. bind finds each view by id and throws
 * with the id's resource name when the card or the text view is absent. Only the guideline may be
 * null.
 */
package ch.zenrizo.joe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.zenrizo.joe.R;

public final class FragmentProductPreparationEnjoyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @Nullable
  public final Guideline guideline;

  @NonNull
  public final ItemProductOverviewBinding itemCard;

  @NonNull
  public final TextView textViewPPEnjoyText;

  private FragmentProductPreparationEnjoyBinding(@NonNull ConstraintLayout rootView,
      @Nullable Guideline guideline, @NonNull ItemProductOverviewBinding itemCard,
      @NonNull TextView textViewPPEnjoyText) {
    this.rootView = rootView;
    this.guideline = guideline;
    this.itemCard = itemCard;
    this.textViewPPEnjoyText = textViewPPEnjoyText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProductPreparationEnjoyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProductPreparationEnjoyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view the layout root rather than the parent; attaching happens by
    // hand below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_product_preparation_enjoy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProductPreparationEnjoyBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the lookup in progress, so the error after this block names the view that was
    // missing.
    missingId: {
      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      id = R.id.item_card;
      // Bound through ItemProductOverviewBinding so callers reach the card's own children via
      // itemCard.
      View itemCard = ViewBindings.findChildViewById(rootView, id);
      if (itemCard == null) {
        break missingId;
      }
      ItemProductOverviewBinding binditemCard = ItemProductOverviewBinding.bind(itemCard);
      id = R.id.textViewPPEnjoyText;
      TextView textViewPPEnjoyText = ViewBindings.findChildViewById(rootView, id);
      if (textViewPPEnjoyText == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a ConstraintLayout.
      return new FragmentProductPreparationEnjoyBinding((ConstraintLayout) rootView, guideline,
          binditemCard, textViewPPEnjoyText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
