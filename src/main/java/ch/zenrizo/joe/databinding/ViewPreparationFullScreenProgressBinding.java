/*
 * Binds the views of the full-screen preparation progress layout to typed fields so callers avoid
 * repeated id lookups. Both inflate overloads end in bind, which resolves every child by id and
 * builds the binding only once all required views are found. The root view is held twice:
 * privately for getRoot and publicly as container. If a required view is absent, bind throws
 * NullPointerException naming that view's resource id. The guidelines are the exception: they are
 * never checked.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.zenrizo.joe.R;
import ch.zenrizo.joe.views.JOECustomButtonImage;

public final class ViewPreparationFullScreenProgressBinding implements ViewBinding {
  /**
   * The same object as container; getRoot returns it as the binding's root.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final JOECustomButtonImage buttonCancel;

  @NonNull
  public final JOECustomButtonImage buttonContinue;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView description;

  /**
   * The five guideline fields are optional: bind stores whatever the lookup returns, so any of
   * them may be null and callers must check before using one.
   */
  @Nullable
  public final Guideline guidelineBottom;

  @Nullable
  public final Guideline guidelineCenter;

  @Nullable
  public final Guideline guidelineLeft;

  @Nullable
  public final Guideline guidelineRight;

  @Nullable
  public final Guideline guidelineTop;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final TextView title;

  private ViewPreparationFullScreenProgressBinding(@NonNull ConstraintLayout rootView,
      @NonNull JOECustomButtonImage buttonCancel, @NonNull JOECustomButtonImage buttonContinue,
      @NonNull ConstraintLayout container, @NonNull TextView description,
      @Nullable Guideline guidelineBottom, @Nullable Guideline guidelineCenter,
      @Nullable Guideline guidelineLeft, @Nullable Guideline guidelineRight,
      @Nullable Guideline guidelineTop, @NonNull ImageView image, @NonNull ImageView logo,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.buttonCancel = buttonCancel;
    this.buttonContinue = buttonContinue;
    this.container = container;
    this.description = description;
    this.guidelineBottom = guidelineBottom;
    this.guidelineCenter = guidelineCenter;
    this.guidelineLeft = guidelineLeft;
    this.guidelineRight = guidelineRight;
    this.guidelineTop = guidelineTop;
    this.image = image;
    this.logo = logo;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's XML layout params are not resolved against a parent and
   * nothing is attached.
   */
  @NonNull
  public static ViewPreparationFullScreenProgressBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPreparationFullScreenProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached and adds the view afterwards, so both paths bind the same root;
    // parent must be non-null when attachToParent is true, since addView is called on it.
    View root = inflater.inflate(R.layout.view_preparation_full_screen_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks children up in field order inside a labeled block; the first missing required view
   * breaks out with id still set to it. Example: if R.id.description is absent, the break happens
   * with id equal to that id, and the exception message carries its resource name.
   */
  @NonNull
  public static ViewPreparationFullScreenProgressBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing required one can be reported by name.
    int id;
    missingId: {
      id = R.id.button_cancel;
      JOECustomButtonImage buttonCancel = ViewBindings.findChildViewById(rootView, id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.button_continue;
      JOECustomButtonImage buttonContinue = ViewBindings.findChildViewById(rootView, id);
      if (buttonContinue == null) {
        break missingId;
      }

      // The root itself is the container; this cast throws ClassCastException if the layout root
      // is not a ConstraintLayout.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      // These lookups never break, so although id is updated here, the error path can only ever
      // report a later required view.
      id = R.id.guideline_bottom;
      Guideline guidelineBottom = ViewBindings.findChildViewById(rootView, id);

      id = R.id.guideline_center;
      Guideline guidelineCenter = ViewBindings.findChildViewById(rootView, id);

      id = R.id.guideline_left;
      Guideline guidelineLeft = ViewBindings.findChildViewById(rootView, id);

      id = R.id.guideline_right;
      Guideline guidelineRight = ViewBindings.findChildViewById(rootView, id);

      id = R.id.guideline_top;
      Guideline guidelineTop = ViewBindings.findChildViewById(rootView, id);

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is passed twice, once for rootView and once for container.
      return new ViewPreparationFullScreenProgressBinding((ConstraintLayout) rootView, buttonCancel,
          buttonContinue, container, description, guidelineBottom, guidelineCenter, guidelineLeft,
          guidelineRight, guidelineTop, image, logo, title);
    }
    // Reached only through a break; getResourceName returns the package:type/entry form of the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
