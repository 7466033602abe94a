/*
 * Binds the fragment_p_d_f layout, a ConstraintLayout root holding a PDFView and a ProgressBar.
 * Inflating always ends in bind, which requires both views and throws a NullPointerException
 * naming the first one that is missing.
 */
package ch.zenrizo.joe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.zenrizo.joe.R;

import com.github.barteksc.pdfviewer.PDFView;

public final class FragmentPDFBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PDFView pdfview;

  @NonNull
  public final ProgressBar progressBar;

  private FragmentPDFBinding(@NonNull ConstraintLayout rootView, @NonNull PDFView pdfview,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.pdfview = pdfview;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPDFBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPDFBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params here; it is attached below, and only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_p_d_f, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPDFBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // id tracks the current lookup, so breaking out of this block leaves the id of whichever of
    // the two views was missing first.
    missingId: {
      id = R.id.pdfview;
      PDFView pdfview = ViewBindings.findChildViewById(rootView, id);
      if (pdfview == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // Casting the root fails with a ClassCastException if the layout's top view is not a
      // ConstraintLayout.
      return new FragmentPDFBinding((ConstraintLayout) rootView, pdfview, progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
