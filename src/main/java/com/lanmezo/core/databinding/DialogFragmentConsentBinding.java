/*
 * Binds the views of the dialog_fragment_consent layout to typed final fields so callers can reach
 * the consent and decline controls without looking them up themselves. Either inflate overload
 * creates the view tree and passes it to bind. bind looks up each required child by id and builds
 * the holder only if all ten are found; otherwise it throws and names the first id it could not
 * find. getRoot returns the ConstraintLayout that bind received, which is the view a dialog shows
 * as its content.
 */
package com.lanmezo.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanmezo.core.R;

@SuppressWarnings("unused")
public final class DialogFragmentConsentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ScrollView consentBody;

  @NonNull
  public final Button consentBtn;

  @NonNull
  public final Group consentGroup;

  @NonNull
  public final TextView consentTextView;

  @NonNull
  public final TextView consentTitleTextView;

  @NonNull
  public final Button declineBackBtn;

  @NonNull
  public final Button declineBtn;

  @NonNull
  public final Group declineGroup;

  @NonNull
  public final TextView declineTextView;

  @NonNull
  public final TextView declineTitleTextView;

  /**
   * Private so that instances come only from bind, which has already checked every view for null
   * before calling it.
   */
  private DialogFragmentConsentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ScrollView consentBody, @NonNull Button consentBtn, @NonNull Group consentGroup,
      @NonNull TextView consentTextView, @NonNull TextView consentTitleTextView,
      @NonNull Button declineBackBtn, @NonNull Button declineBtn, @NonNull Group declineGroup,
      @NonNull TextView declineTextView, @NonNull TextView declineTitleTextView) {
    this.rootView = rootView;
    this.consentBody = consentBody;
    this.consentBtn = consentBtn;
    this.consentGroup = consentGroup;
    this.consentTextView = consentTextView;
    this.consentTitleTextView = consentTitleTextView;
    this.declineBackBtn = declineBackBtn;
    this.declineBtn = declineBtn;
    this.declineGroup = declineGroup;
    this.declineTextView = declineTextView;
    this.declineTitleTextView = declineTitleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  @SuppressWarnings("unused")
  public static DialogFragmentConsentBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the view is created unattached to any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  @SuppressWarnings("unused")
  public static DialogFragmentConsentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false and attaches afterwards if asked, so the returned
    // root is the inflated layout view rather than the parent; when attachToParent is true, parent
    // must be non-null or addView throws.
    View root = inflater.inflate(R.layout.dialog_fragment_consent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  @SuppressWarnings("unused")
  public static DialogFragmentConsentBinding bind(@NonNull View rootView) {
    int id;
    // Each step assigns id before its lookup, so a break leaves id holding the resource that was
    // not found; lookups run in field order, so if consentBtn and declineBtn are both absent only
    // consentBtn is reported.
    missingId: {
      id = R.id.consentBody;
      ScrollView consentBody = ViewBindings.findChildViewById(rootView, id);
      if (consentBody == null) {
        break missingId;
      }

      id = R.id.consentBtn;
      Button consentBtn = ViewBindings.findChildViewById(rootView, id);
      if (consentBtn == null) {
        break missingId;
      }

      id = R.id.consentGroup;
      Group consentGroup = ViewBindings.findChildViewById(rootView, id);
      if (consentGroup == null) {
        break missingId;
      }

      id = R.id.consentTextView;
      TextView consentTextView = ViewBindings.findChildViewById(rootView, id);
      if (consentTextView == null) {
        break missingId;
      }

      id = R.id.consentTitleTextView;
      TextView consentTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (consentTitleTextView == null) {
        break missingId;
      }

      id = R.id.declineBackBtn;
      Button declineBackBtn = ViewBindings.findChildViewById(rootView, id);
      if (declineBackBtn == null) {
        break missingId;
      }

      id = R.id.declineBtn;
      Button declineBtn = ViewBindings.findChildViewById(rootView, id);
      if (declineBtn == null) {
        break missingId;
      }

      id = R.id.declineGroup;
      Group declineGroup = ViewBindings.findChildViewById(rootView, id);
      if (declineGroup == null) {
        break missingId;
      }

      id = R.id.declineTextView;
      TextView declineTextView = ViewBindings.findChildViewById(rootView, id);
      if (declineTextView == null) {
        break missingId;
      }

      id = R.id.declineTitleTextView;
      TextView declineTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (declineTitleTextView == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeeded; the cast requires the bound root to be a
      // ConstraintLayout and throws ClassCastException otherwise.
      return new DialogFragmentConsentBinding((ConstraintLayout) rootView, consentBody, consentBtn,
          consentGroup, consentTextView, consentTitleTextView, declineBackBtn, declineBtn,
          declineGroup, declineTextView, declineTitleTextView);
    }
    // getResourceName gives the full package:type/entry name, so the message identifies the absent
    // view rather than showing a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
