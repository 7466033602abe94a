/*
 * Gives typed access to the fragment_stack_view layout, whose ConstraintLayout root holds a
 * CardStackView from the cardstackview library. The inflate overloads pass the inflated root to
 * bind, which finds the stack view by id and throws, naming the id, if it is absent.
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

import com.yuyakaido.android.cardstackview.CardStackView;

public final class FragmentStackViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardStackView stackView;

  private FragmentStackViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardStackView stackView) {
    this.rootView = rootView;
    this.stackView = stackView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStackViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStackViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout's root, not parent; parent must
    // be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_stack_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStackViewBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds its resource id.
    int id;
    missingId: {
      id = R.id.stackView;
      // The found view is assigned to a CardStackView variable with no type check, so the view
      // with this id must be a CardStackView or the assignment throws ClassCastException.
      CardStackView stackView = ViewBindings.findChildViewById(rootView, id);
      if (stackView == null) {
        break missingId;
      }

      // The root cast requires a ConstraintLayout top element; otherwise it throws
      // ClassCastException, even with the stack view present.
      return new FragmentStackViewBinding((ConstraintLayout) rootView, stackView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
