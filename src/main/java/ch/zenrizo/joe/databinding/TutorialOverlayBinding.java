/*
 * Binds the tutorial_overlay layout and holds its eleven children: two nested ConstraintLayouts, a
 * guideline view, several image views including ivEdit and ivDelete, a JOECustomButtonImage next
 * button and two text views. Callers get a binding from inflate or bind and then work with the
 * views through the public fields. bind checks every child in a fixed order and returns only if
 * all are present. The first absent child ends the search and is named in a NullPointerException,
 * so a partly filled binding is never created.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.zenrizo.joe.R;
import ch.zenrizo.joe.views.JOECustomButtonImage;

public final class TutorialOverlayBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout cardview;

  @NonNull
  public final ConstraintLayout constraintImage;

  /**
   * This field is typed as a plain View, so only generic View methods are available without a
   * cast.
   */
  @NonNull
  public final View guideline;

  @NonNull
  public final ImageView imageItemProduct;

  @NonNull
  public final ImageView imageTutorial;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final ImageView ivEdit;

  @NonNull
  public final JOECustomButtonImage nextButton;

  @NonNull
  public final ImageView productItemGradient;

  @NonNull
  public final TextView textStepTutorial;

  @NonNull
  public final TextView textViewItemName;

  private TutorialOverlayBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout cardview, @NonNull ConstraintLayout constraintImage,
      @NonNull View guideline, @NonNull ImageView imageItemProduct,
      @NonNull ImageView imageTutorial, @NonNull ImageView ivDelete, @NonNull ImageView ivEdit,
      @NonNull JOECustomButtonImage nextButton, @NonNull ImageView productItemGradient,
      @NonNull TextView textStepTutorial, @NonNull TextView textViewItemName) {
    this.rootView = rootView;
    this.cardview = cardview;
    this.constraintImage = constraintImage;
    this.guideline = guideline;
    this.imageItemProduct = imageItemProduct;
    this.imageTutorial = imageTutorial;
    this.ivDelete = ivDelete;
    this.ivEdit = ivEdit;
    this.nextButton = nextButton;
    this.productItemGradient = productItemGradient;
    this.textStepTutorial = textStepTutorial;
    this.textViewItemName = textViewItemName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TutorialOverlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TutorialOverlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; a true attachToParent then needs a non-null
    // parent for addView.
    View root = inflater.inflate(R.layout.tutorial_overlay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TutorialOverlayBinding bind(@NonNull View rootView) {
    // id tracks the lookup in progress, so the exception after the block can name it.
    int id;
    missingId: {
      // cardview is checked first, so if it and text_view_item_name were both absent, the message
      // would name cardview alone.
      id = R.id.cardview;
      ConstraintLayout cardview = ViewBindings.findChildViewById(rootView, id);
      if (cardview == null) {
        break missingId;
      }

      id = R.id.constraint_image;
      ConstraintLayout constraintImage = ViewBindings.findChildViewById(rootView, id);
      if (constraintImage == null) {
        break missingId;
      }

      id = R.id.guideline;
      View guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.image_item_product;
      ImageView imageItemProduct = ViewBindings.findChildViewById(rootView, id);
      if (imageItemProduct == null) {
        break missingId;
      }

      id = R.id.imageTutorial;
      ImageView imageTutorial = ViewBindings.findChildViewById(rootView, id);
      if (imageTutorial == null) {
        break missingId;
      }

      id = R.id.iv_delete;
      ImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.iv_edit;
      ImageView ivEdit = ViewBindings.findChildViewById(rootView, id);
      if (ivEdit == null) {
        break missingId;
      }

      id = R.id.nextButton;
      // If the view with this ID is not a JOECustomButtonImage, the assignment fails with a
      // ClassCastException rather than the missing-ID exception.
      JOECustomButtonImage nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.product_item_gradient;
      ImageView productItemGradient = ViewBindings.findChildViewById(rootView, id);
      if (productItemGradient == null) {
        break missingId;
      }

      id = R.id.textStepTutorial;
      TextView textStepTutorial = ViewBindings.findChildViewById(rootView, id);
      if (textStepTutorial == null) {
        break missingId;
      }

      id = R.id.text_view_item_name;
      TextView textViewItemName = ViewBindings.findChildViewById(rootView, id);
      if (textViewItemName == null) {
        break missingId;
      }

      // All eleven children exist here, and the root itself must be a ConstraintLayout for this
      // cast.
      return new TutorialOverlayBinding((ConstraintLayout) rootView, cardview, constraintImage,
          guideline, imageItemProduct, imageTutorial, ivDelete, ivEdit, nextButton,
          productItemGradient, textStepTutorial, textViewItemName);
    }
    // If iv_edit is missing, for example, the message ends with id/iv_edit, the entry name taken
    // from the resource table.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
