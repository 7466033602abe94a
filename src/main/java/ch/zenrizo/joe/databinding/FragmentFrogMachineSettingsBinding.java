/*
 * Binds the fragment_frog_machine_settings layout: a ConstraintLayout root containing a
 * LoadingView, a RecyclerView and two TextViews. inflate creates the tree and bind fills the
 * fields. bind looks up four children by ID and takes the fifth field, parentSettingsDetailView,
 * from the root itself. The resulting object offers the same ConstraintLayout through both getRoot
 * and that field.
 */
package ch.zenrizo.joe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.zenrizo.joe.R;
import ch.zenrizo.joe.views.LoadingView;

public final class FragmentFrogMachineSettingsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LoadingView loadingIndicatorSettings;

  /**
   * Refers to the same object as rootView; bind sets both from the root passed in.
   */
  @NonNull
  public final ConstraintLayout parentSettingsDetailView;

  @NonNull
  public final RecyclerView recyclerViewAS;

  @NonNull
  public final TextView textViewAttention;

  @NonNull
  public final TextView textViewAttentionDescription;

  private FragmentFrogMachineSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull LoadingView loadingIndicatorSettings,
      @NonNull ConstraintLayout parentSettingsDetailView, @NonNull RecyclerView recyclerViewAS,
      @NonNull TextView textViewAttention, @NonNull TextView textViewAttentionDescription) {
    this.rootView = rootView;
    this.loadingIndicatorSettings = loadingIndicatorSettings;
    this.parentSettingsDetailView = parentSettingsDetailView;
    this.recyclerViewAS = recyclerViewAS;
    this.textViewAttention = textViewAttention;
    this.textViewAttentionDescription = textViewAttentionDescription;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFrogMachineSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFrogMachineSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false in this call. When attachToParent is true the root is added
    // afterwards with addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_frog_machine_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFrogMachineSettingsBinding bind(@NonNull View rootView) {
    // Stops at the first required child that is missing and reports its ID.
    int id;
    missingId: {
      // Lookups proceed in field order and each overwrites id first, so the exception below names
      // the first child found missing.
      id = R.id.loadingIndicatorSettings;
      LoadingView loadingIndicatorSettings = ViewBindings.findChildViewById(rootView, id);
      if (loadingIndicatorSettings == null) {
        break missingId;
      }

      // Taken directly from the root instead of searched for, since findChildViewById only looks
      // below the root. No ID is checked here, and the cast throws ClassCastException if the root
      // is not a ConstraintLayout.
      ConstraintLayout parentSettingsDetailView = (ConstraintLayout) rootView;

      id = R.id.recyclerViewAS;
      RecyclerView recyclerViewAS = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewAS == null) {
        break missingId;
      }

      id = R.id.textViewAttention;
      TextView textViewAttention = ViewBindings.findChildViewById(rootView, id);
      if (textViewAttention == null) {
        break missingId;
      }

      id = R.id.textViewAttentionDescription;
      TextView textViewAttentionDescription = ViewBindings.findChildViewById(rootView, id);
      if (textViewAttentionDescription == null) {
        break missingId;
      }

      // Constructed only after all four child lookups succeed.
      return new FragmentFrogMachineSettingsBinding((ConstraintLayout) rootView,
          loadingIndicatorSettings, parentSettingsDetailView, recyclerViewAS, textViewAttention,
          textViewAttentionDescription);
    }
    // id still holds the ID from the failed lookup, which getResourceName converts into the
    // package:type/entry name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
