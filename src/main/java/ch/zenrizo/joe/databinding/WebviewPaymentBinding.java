/*
 * Binds the payment layout's single WebView to a typed field. Both inflate overloads finish in
 * bind. bind returns the binding when the WebView is present and otherwise throws
 * NullPointerException naming the missing id.
 */
package ch.zenrizo.joe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.zenrizo.joe.R;

public final class WebviewPaymentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final WebView paymentWebview;

  private WebviewPaymentBinding(@NonNull ConstraintLayout rootView,
      @NonNull WebView paymentWebview) {
    this.rootView = rootView;
    this.paymentWebview = paymentWebview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WebviewPaymentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WebviewPaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and added afterwards; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.webview_payment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebviewPaymentBinding bind(@NonNull View rootView) {
    // id holds the looked-up view so a missing required one can be reported by name.
    int id;
    // Only one required view, so any break here reports payment_webview; the root cast below
    // throws ClassCastException if the layout root is not a ConstraintLayout.
    missingId: {
      id = R.id.payment_webview;
      WebView paymentWebview = ViewBindings.findChildViewById(rootView, id);
      if (paymentWebview == null) {
        break missingId;
      }

      return new WebviewPaymentBinding((ConstraintLayout) rootView, paymentWebview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
