/*
 * Binds the spinner_item layout, whose root is itself a TextView. As a result, the root and
 * textViewPreselect are the same view object.
 */
package ch.zenrizo.joe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ch.zenrizo.joe.R;

public final class SpinnerItemBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView textViewPreselect;

  private SpinnerItemBinding(@NonNull TextView rootView, @NonNull TextView textViewPreselect) {
    this.rootView = rootView;
    this.textViewPreselect = textViewPreselect;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static SpinnerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpinnerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.spinner_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpinnerItemBinding bind(@NonNull View rootView) {
    // Casting null would not throw, so without this check a null root would produce a binding
    // whose fields are null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // There is no child lookup, because the root is the bound view. The cast throws a
    // ClassCastException if the layout's root is not a TextView.
    TextView textViewPreselect = (TextView) rootView;

    return new SpinnerItemBinding((TextView) rootView, textViewPreselect);
  }
}
