/*
 * Binds the item_maintenance_product_counter layout's two text views, a value and a title, to
 * typed fields. inflate creates the tree and defers to bind. bind finds both views by id, checking
 * the value first, and builds the holder on success. A missing view ends in a NullPointerException
 * naming its resource id.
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

public final class ItemMaintenanceProductCounterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The field names follow the layout ids textView_value and textview_title, whose spellings
   * differ in case, so the two fields do too.
   */
  @NonNull
  public final TextView textViewValue;

  @NonNull
  public final TextView textviewTitle;

  private ItemMaintenanceProductCounterBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView textViewValue, @NonNull TextView textviewTitle) {
    this.rootView = rootView;
    this.textViewValue = textViewValue;
    this.textviewTitle = textviewTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMaintenanceProductCounterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMaintenanceProductCounterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null, because it is used for addView after
    // inflation.
    View root = inflater.inflate(R.layout.item_maintenance_product_counter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMaintenanceProductCounterBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // The value is checked first, so if both views are missing, the error names textView_value.
      id = R.id.textView_value;
      TextView textViewValue = ViewBindings.findChildViewById(rootView, id);
      if (textViewValue == null) {
        break missingId;
      }

      id = R.id.textview_title;
      TextView textviewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textviewTitle == null) {
        break missingId;
      }

      return new ItemMaintenanceProductCounterBinding((ConstraintLayout) rootView, textViewValue,
          textviewTitle);
    }
    // id holds whichever of the two lookups failed last set before the break. For example, if only
    // textview_title is missing, the message names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
