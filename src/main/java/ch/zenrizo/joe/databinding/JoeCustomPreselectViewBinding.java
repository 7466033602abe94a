/*
 * Binds joe_custom_preselect_view, a ConstraintLayout holding an ImageView and two TextViews, and
 * exposes them as final public fields. inflate creates the tree and delegates to bind, which fails
 * on the first child id it cannot find, so a returned binding always holds all three views.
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

public final class JoeCustomPreselectViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgRotaryMode;

  @NonNull
  public final TextView preselect;

  @NonNull
  public final TextView tvEdit;

  /**
   * Called only from bind, after the three lookups succeeded.
   */
  private JoeCustomPreselectViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imgRotaryMode, @NonNull TextView preselect, @NonNull TextView tvEdit) {
    this.rootView = rootView;
    this.imgRotaryMode = imgRotaryMode;
    this.preselect = preselect;
    this.tvEdit = tvEdit;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JoeCustomPreselectViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JoeCustomPreselectViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching means the root's XML layout parameters are
    // resolved for parent's type, while attachment waits for the explicit addView.
    View root = inflater.inflate(R.layout.joe_custom_preselect_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JoeCustomPreselectViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The order of checks decides which id is reported: with img_rotary_mode and tv_edit both
      // missing, only img_rotary_mode appears in the message because the block is left after the
      // first failure.
      ImageView imgRotaryMode = ViewBindings.findChildViewById(rootView, R.id.img_rotary_mode);
      if (imgRotaryMode == null) {
        id = R.id.img_rotary_mode;
        break missingId;
      }
      TextView preselect = ViewBindings.findChildViewById(rootView, R.id.preselect);
      if (preselect == null) {
        id = R.id.preselect;
        break missingId;
      }
      TextView tvEdit = ViewBindings.findChildViewById(rootView, R.id.tv_edit);
      if (tvEdit == null) {
        id = R.id.tv_edit;
        break missingId;
      }
      return new JoeCustomPreselectViewBinding((ConstraintLayout) rootView, imgRotaryMode,
          preselect, tvEdit);
    }
    // The name has the form package:type/entry, for example "ch.zenrizo.joe:id/tv_edit".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
