/*
 * Wraps the fragment_frog_machine_settings_edit layout, which exposes no child views, so the
 * binding holds only its ConstraintLayout root. inflate creates that root and bind wraps it
 * without any ID lookups.
 */
package ch.zenrizo.joe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import ch.zenrizo.joe.R;

public final class FragmentFrogMachineSettingsEditBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private FragmentFrogMachineSettingsEditBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFrogMachineSettingsEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFrogMachineSettingsEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_frog_machine_settings_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFrogMachineSettingsEditBinding bind(@NonNull View rootView) {
    // With no children to find, the only check is on the root itself. A null argument gets an
    // explicit NullPointerException naming the parameter instead of failing later.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a ConstraintLayout.
    return new FragmentFrogMachineSettingsEditBinding((ConstraintLayout) rootView);
  }
}
