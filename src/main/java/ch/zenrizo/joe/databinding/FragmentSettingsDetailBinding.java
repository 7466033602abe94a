/*
 * Binds the settings detail layout, which holds a list and a save button. bind requires both and
 * throws with the resource name of the first one missing, checking recyclerViewASDetail before
 * saveButton. inflate creates the layout, adds it to a parent when asked, and then binds it.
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

public final class FragmentSettingsDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView recyclerViewASDetail;

  /**
   * App view found by id saveButton, the same id constant the text settings layout uses for its
   * button.
   */
  @NonNull
  public final JOECustomButtonImage saveButton;

  private FragmentSettingsDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView recyclerViewASDetail, @NonNull JOECustomButtonImage saveButton) {
    this.rootView = rootView;
    this.recyclerViewASDetail = recyclerViewASDetail;
    this.saveButton = saveButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingsDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the layout root; a parent is still needed for layout params and
    // must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_settings_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsDetailBinding bind(@NonNull View rootView) {
    int id;
    // On a break, id still holds the failed lookup's id, which the code below turns into a
    // readable name.
    missingId: {
      id = R.id.recyclerViewASDetail;
      RecyclerView recyclerViewASDetail = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewASDetail == null) {
        break missingId;
      }

      id = R.id.saveButton;
      JOECustomButtonImage saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      // The cast throws ClassCastException for a root that is not a ConstraintLayout.
      return new FragmentSettingsDetailBinding((ConstraintLayout) rootView, recyclerViewASDetail,
          saveButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
