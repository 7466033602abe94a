/*
 * Binds the text settings detail layout: a Material text input layout, its edit text and a save
 * button. All three are required. bind checks editTextSDT, saveButton and textInputLayout in that
 * order and throws a NullPointerException naming the first one not found. inflate creates the
 * layout, optionally attaches it, and passes the root to bind.
 */
package ch.zenrizo.joe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.zenrizo.joe.R;
import ch.zenrizo.joe.views.JOECustomButtonImage;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class FragmentSettingsDetailTextBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Edit field found by id editTextSDT; bind does not check that it sits inside textInputLayout,
   * only that both exist below the root.
   */
  @NonNull
  public final TextInputEditText editTextSDT;

  @NonNull
  public final JOECustomButtonImage saveButton;

  @NonNull
  public final TextInputLayout textInputLayout;

  private FragmentSettingsDetailTextBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextInputEditText editTextSDT, @NonNull JOECustomButtonImage saveButton,
      @NonNull TextInputLayout textInputLayout) {
    this.rootView = rootView;
    this.editTextSDT = editTextSDT;
    this.saveButton = saveButton;
    this.textInputLayout = textInputLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingsDetailTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsDetailTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returned view is the layout root because attachToRoot is false; the manual addView below
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_settings_detail_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsDetailTextBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup so the message after this block reports the exact
    // missing view.
    missingId: {
      id = R.id.editTextSDT;
      TextInputEditText editTextSDT = ViewBindings.findChildViewById(rootView, id);
      if (editTextSDT == null) {
        break missingId;
      }

      id = R.id.saveButton;
      JOECustomButtonImage saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.textInputLayout;
      TextInputLayout textInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayout == null) {
        break missingId;
      }

      // All three references are non-null here; the cast needs a ConstraintLayout root.
      return new FragmentSettingsDetailTextBinding((ConstraintLayout) rootView, editTextSDT,
          saveButton, textInputLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
