/*
 * Binds the joe_custom_button_image layout, a LinearLayout root holding an ImageButton and a
 * TextView found by id. Unlike the other children, buttonLayout is not looked up: it is the root
 * cast to LinearLayout, so getRoot and buttonLayout return the same object.
 */
package ch.zenrizo.joe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.zenrizo.joe.R;

public final class JoeCustomButtonImageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton buttonImage;

  /**
   * Refers to the root, not to a child; any change made through it also changes the view returned
   * by getRoot.
   */
  @NonNull
  public final LinearLayout buttonLayout;

  @NonNull
  public final TextView buttonText;

  private JoeCustomButtonImageBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton buttonImage, @NonNull LinearLayout buttonLayout,
      @NonNull TextView buttonText) {
    this.rootView = rootView;
    this.buttonImage = buttonImage;
    this.buttonLayout = buttonLayout;
    this.buttonText = buttonText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JoeCustomButtonImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JoeCustomButtonImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so bind receives the layout's own root; adding it to parent is a
    // separate, optional step.
    View root = inflater.inflate(R.layout.joe_custom_button_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JoeCustomButtonImageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The image and text lookups bracket the root cast, and a missing child of either kind stops
      // binding; a root that is not a LinearLayout throws ClassCastException at the cast below
      // before buttonText is looked up.
      ImageButton buttonImage = ViewBindings.findChildViewById(rootView, R.id.buttonImage);
      if (buttonImage == null) {
        id = R.id.buttonImage;
        break missingId;
      }
      // The root layout itself serves as buttonLayout
      LinearLayout buttonLayout = (LinearLayout) rootView;
      TextView buttonText = ViewBindings.findChildViewById(rootView, R.id.buttonText);
      if (buttonText == null) {
        id = R.id.buttonText;
        break missingId;
      }
      return new JoeCustomButtonImageBinding((LinearLayout) rootView, buttonImage, buttonLayout,
          buttonText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
