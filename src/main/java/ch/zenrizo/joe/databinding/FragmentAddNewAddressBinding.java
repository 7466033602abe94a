/*
 * Binds the add-address form layout to typed fields. Eleven TextInputLayout fields each have a
 * same-named Input field, and a scroll view and a save control complete the set. The inflate
 * methods load the layout and defer to bind. bind resolves all twenty-four child ids in a fixed
 * order. It either passes them all to the private constructor or throws a NullPointerException
 * naming the first id absent from the tree.
 */
package ch.zenrizo.joe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.zenrizo.joe.R;
import ch.zenrizo.joe.views.JOECustomButtonImage;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class FragmentAddNewAddressBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the passed view to ConstraintLayout before storing it here.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextInputLayout addressName;

  @NonNull
  public final TextInputEditText addressNameInput;

  @NonNull
  public final TextInputLayout city;

  @NonNull
  public final TextInputEditText cityInput;

  @NonNull
  public final TextInputLayout company;

  @NonNull
  public final TextInputEditText companyInput;

  /**
   * Unlike most containers here, country pairs with a Spinner, countryInput, rather than a
   * TextInputEditText, so its value is a spinner selection, not text.
   */
  @NonNull
  public final TextInputLayout country;

  @NonNull
  public final Spinner countryInput;

  @NonNull
  public final TextInputLayout firstName;

  @NonNull
  public final TextInputEditText firstNameInput;

  @NonNull
  public final NestedScrollView nestedScrollview;

  @NonNull
  public final TextInputLayout phone;

  @NonNull
  public final TextInputEditText phoneInput;

  @NonNull
  public final TextInputLayout postalCode;

  @NonNull
  public final TextInputEditText postalCodeInput;

  /**
   * Typed as the project's JOECustomButtonImage class, so callers get that type directly and need
   * no cast.
   */
  @NonNull
  public final JOECustomButtonImage saveAddress;

  @NonNull
  public final TextInputLayout state;

  @NonNull
  public final TextInputEditText stateInput;

  @NonNull
  public final TextInputLayout streetNo;

  @NonNull
  public final TextInputEditText streetNoInput;

  @NonNull
  public final TextInputLayout surname;

  @NonNull
  public final TextInputEditText surnameInput;

  /**
   * title likewise pairs with a Spinner, titleInput; the other nine containers pair with
   * TextInputEditText fields.
   */
  @NonNull
  public final TextInputLayout title;

  @NonNull
  public final Spinner titleInput;

  /**
   * Receives all twenty-four views in one call, in field order; swapping two arguments of the same
   * type, such as two TextInputEditText views, would still compile but bind the wrong views, so
   * this list must match the call in bind.
   */
  private FragmentAddNewAddressBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextInputLayout addressName, @NonNull TextInputEditText addressNameInput,
      @NonNull TextInputLayout city, @NonNull TextInputEditText cityInput,
      @NonNull TextInputLayout company, @NonNull TextInputEditText companyInput,
      @NonNull TextInputLayout country, @NonNull Spinner countryInput,
      @NonNull TextInputLayout firstName, @NonNull TextInputEditText firstNameInput,
      @NonNull NestedScrollView nestedScrollview, @NonNull TextInputLayout phone,
      @NonNull TextInputEditText phoneInput, @NonNull TextInputLayout postalCode,
      @NonNull TextInputEditText postalCodeInput, @NonNull JOECustomButtonImage saveAddress,
      @NonNull TextInputLayout state, @NonNull TextInputEditText stateInput,
      @NonNull TextInputLayout streetNo, @NonNull TextInputEditText streetNoInput,
      @NonNull TextInputLayout surname, @NonNull TextInputEditText surnameInput,
      @NonNull TextInputLayout title, @NonNull Spinner titleInput) {
    this.rootView = rootView;
    this.addressName = addressName;
    this.addressNameInput = addressNameInput;
    this.city = city;
    this.cityInput = cityInput;
    this.company = company;
    this.companyInput = companyInput;
    this.country = country;
    this.countryInput = countryInput;
    this.firstName = firstName;
    this.firstNameInput = firstNameInput;
    this.nestedScrollview = nestedScrollview;
    this.phone = phone;
    this.phoneInput = phoneInput;
    this.postalCode = postalCode;
    this.postalCodeInput = postalCodeInput;
    this.saveAddress = saveAddress;
    this.state = state;
    this.stateInput = stateInput;
    this.streetNo = streetNo;
    this.streetNoInput = streetNoInput;
    this.surname = surname;
    this.surnameInput = surnameInput;
    this.title = title;
    this.titleInput = titleInput;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so no container supplies layout params for the root and the caller
   * must attach getRoot itself.
   */
  @NonNull
  public static FragmentAddNewAddressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddNewAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Keeping attachToRoot false makes inflate return the inflated view itself, which bind needs;
    // with true the inflater would return parent instead.
    View root = inflater.inflate(R.layout.fragment_add_new_address, parent, false);
    // A true flag requires a non-null parent; the view is added before bind runs, so a missing id
    // still throws after the view is already in parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAddNewAddressBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each check below sets id first and breaks to the error path on a null result; only a pass
    // through all twenty-four checks returns from inside the block.
    missingId: {
      id = R.id.addressName;
      TextInputLayout addressName = ViewBindings.findChildViewById(rootView, id);
      if (addressName == null) {
        break missingId;
      }

      id = R.id.addressNameInput;
      TextInputEditText addressNameInput = ViewBindings.findChildViewById(rootView, id);
      if (addressNameInput == null) {
        break missingId;
      }

      id = R.id.city;
      TextInputLayout city = ViewBindings.findChildViewById(rootView, id);
      if (city == null) {
        break missingId;
      }

      id = R.id.cityInput;
      TextInputEditText cityInput = ViewBindings.findChildViewById(rootView, id);
      if (cityInput == null) {
        break missingId;
      }

      id = R.id.company;
      TextInputLayout company = ViewBindings.findChildViewById(rootView, id);
      if (company == null) {
        break missingId;
      }

      id = R.id.companyInput;
      TextInputEditText companyInput = ViewBindings.findChildViewById(rootView, id);
      if (companyInput == null) {
        break missingId;
      }

      id = R.id.country;
      TextInputLayout country = ViewBindings.findChildViewById(rootView, id);
      if (country == null) {
        break missingId;
      }

      id = R.id.countryInput;
      Spinner countryInput = ViewBindings.findChildViewById(rootView, id);
      if (countryInput == null) {
        break missingId;
      }

      id = R.id.firstName;
      TextInputLayout firstName = ViewBindings.findChildViewById(rootView, id);
      if (firstName == null) {
        break missingId;
      }

      id = R.id.firstNameInput;
      TextInputEditText firstNameInput = ViewBindings.findChildViewById(rootView, id);
      if (firstNameInput == null) {
        break missingId;
      }

      id = R.id.nestedScrollview;
      NestedScrollView nestedScrollview = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollview == null) {
        break missingId;
      }

      id = R.id.phone;
      TextInputLayout phone = ViewBindings.findChildViewById(rootView, id);
      if (phone == null) {
        break missingId;
      }

      id = R.id.phoneInput;
      TextInputEditText phoneInput = ViewBindings.findChildViewById(rootView, id);
      if (phoneInput == null) {
        break missingId;
      }

      id = R.id.postalCode;
      TextInputLayout postalCode = ViewBindings.findChildViewById(rootView, id);
      if (postalCode == null) {
        break missingId;
      }

      id = R.id.postalCodeInput;
      TextInputEditText postalCodeInput = ViewBindings.findChildViewById(rootView, id);
      if (postalCodeInput == null) {
        break missingId;
      }

      id = R.id.save_address;
      // The lookup's result type comes from the assignment, so a view with this id but another
      // class throws ClassCastException here rather than the NullPointerException used for missing
      // ids.
      JOECustomButtonImage saveAddress = ViewBindings.findChildViewById(rootView, id);
      if (saveAddress == null) {
        break missingId;
      }

      id = R.id.state;
      TextInputLayout state = ViewBindings.findChildViewById(rootView, id);
      if (state == null) {
        break missingId;
      }

      id = R.id.stateInput;
      TextInputEditText stateInput = ViewBindings.findChildViewById(rootView, id);
      if (stateInput == null) {
        break missingId;
      }

      id = R.id.streetNo;
      TextInputLayout streetNo = ViewBindings.findChildViewById(rootView, id);
      if (streetNo == null) {
        break missingId;
      }

      id = R.id.streetNoInput;
      TextInputEditText streetNoInput = ViewBindings.findChildViewById(rootView, id);
      if (streetNoInput == null) {
        break missingId;
      }

      id = R.id.surname;
      TextInputLayout surname = ViewBindings.findChildViewById(rootView, id);
      if (surname == null) {
        break missingId;
      }

      id = R.id.surnameInput;
      TextInputEditText surnameInput = ViewBindings.findChildViewById(rootView, id);
      if (surnameInput == null) {
        break missingId;
      }

      id = R.id.title;
      TextInputLayout title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.titleInput;
      Spinner titleInput = ViewBindings.findChildViewById(rootView, id);
      if (titleInput == null) {
        break missingId;
      }

      // This root cast, reached only after every lookup succeeds, throws ClassCastException if the
      // layout's root is not a ConstraintLayout.
      return new FragmentAddNewAddressBinding((ConstraintLayout) rootView, addressName,
          addressNameInput, city, cityInput, company, companyInput, country, countryInput,
          firstName, firstNameInput, nestedScrollview, phone, phoneInput, postalCode,
          postalCodeInput, saveAddress, state, stateInput, streetNo, streetNoInput, surname,
          surnameInput, title, titleInput);
    }
    // Reports the resource name of the first id, in field order, that was not found; later missing
    // ids go unreported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
