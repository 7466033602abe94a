/*
 * Gives typed access to the root of one inflated layout and to eight required descendants: two
 * JOECustomButtonImage buttons, two nested ConstraintLayout groups, a RecyclerView and three
 * TextViews. The two inflate overloads inflate the layout and forward the tree to bind. bind finds
 * each child by id in a fixed order and builds the object only when all eight exist, otherwise it
 * throws. The fields are final and public, so a binding is only read after bind returns.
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
import ch.zenrizo.joe.views.JOECustomButtonImage;

public final class FragmentMoreMenuBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final JOECustomButtonImage btnCreateAccount;

  @NonNull
  public final JOECustomButtonImage btnLogin;

  @NonNull
  public final ConstraintLayout constraintAccount;

  @NonNull
  public final ConstraintLayout constraintSignUp;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvUsername;

  /**
   * Only bind calls this, after each view has been checked for null.
   */
  private FragmentMoreMenuBinding(@NonNull ConstraintLayout rootView,
      @NonNull JOECustomButtonImage btnCreateAccount, @NonNull JOECustomButtonImage btnLogin,
      @NonNull ConstraintLayout constraintAccount, @NonNull ConstraintLayout constraintSignUp,
      @NonNull RecyclerView recyclerView, @NonNull TextView tvDesc, @NonNull TextView tvDescription,
      @NonNull TextView tvUsername) {
    this.rootView = rootView;
    this.btnCreateAccount = btnCreateAccount;
    this.btnLogin = btnLogin;
    this.constraintAccount = constraintAccount;
    this.constraintSignUp = constraintSignUp;
    this.recyclerView = recyclerView;
    this.tvDesc = tvDesc;
    this.tvDescription = tvDescription;
    this.tvUsername = tvUsername;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMoreMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMoreMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; if attachToParent is true the root is added afterwards, which
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_more_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMoreMenuBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out to the error below.
    int id;
    missingId: {
      // Each assignment to id comes before its lookup so the error path below reports the correct
      // view.
      id = R.id.btn_create_account;
      JOECustomButtonImage btnCreateAccount = ViewBindings.findChildViewById(rootView, id);
      if (btnCreateAccount == null) {
        break missingId;
      }

      id = R.id.btn_login;
      JOECustomButtonImage btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.constraint_account;
      // The lookup's result type follows the variable it is assigned to, so a view with this id
      // that is not a ConstraintLayout fails with a ClassCastException rather than being reported
      // as missing.
      ConstraintLayout constraintAccount = ViewBindings.findChildViewById(rootView, id);
      if (constraintAccount == null) {
        break missingId;
      }

      id = R.id.constraint_signUp;
      ConstraintLayout constraintSignUp = ViewBindings.findChildViewById(rootView, id);
      if (constraintSignUp == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tvDescription;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tvUsername;
      TextView tvUsername = ViewBindings.findChildViewById(rootView, id);
      if (tvUsername == null) {
        break missingId;
      }

      // Casting the root requires the layout's top view to be a ConstraintLayout, otherwise
      // ClassCastException.
      return new FragmentMoreMenuBinding((ConstraintLayout) rootView, btnCreateAccount, btnLogin,
          constraintAccount, constraintSignUp, recyclerView, tvDesc, tvDescription, tvUsername);
    }
    // Example: if btn_create_account and btn_login are found but constraint_account is absent, id
    // holds R.id.constraint_account, the message names that resource, and constraint_signUp and
    // the later ids are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
