/*
 * Gives typed access to the image view and name text view in the advanced_product_settings_item
 * layout. inflate creates the layout and passes it to bind. bind looks up both children by id and
 * returns a binding only when both exist; otherwise it throws with the name of the first missing
 * id.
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

public final class AdvancedProductSettingsItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView advancedProductItemIv;

  @NonNull
  public final TextView tvName;

  private AdvancedProductSettingsItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView advancedProductItemIv, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.advancedProductItemIv = advancedProductItemIv;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdvancedProductSettingsItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdvancedProductSettingsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached and added to parent afterwards; passing attachToParent as
    // true with a null parent throws a NullPointerException on the addView call.
    View root = inflater.inflate(R.layout.advanced_product_settings_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdvancedProductSettingsItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // advancedProductItemIv is checked before tv_name, so if both are missing the error names
      // advancedProductItemIv.
      id = R.id.advancedProductItemIv;
      ImageView advancedProductItemIv = ViewBindings.findChildViewById(rootView, id);
      if (advancedProductItemIv == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new AdvancedProductSettingsItemBinding((ConstraintLayout) rootView, advancedProductItemIv,
          tvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
