/*
 * Shows a full-screen consent dialog that cannot be cancelled, with a tappable privacy-policy link
 * in its body, and reports acceptance through onConsentClick. When the view is created it first
 * reads the private consent preferences. A stored consent, or a stored flag saying consent should
 * not be shown, calls the callback and dismisses at once. Otherwise the consent button saves
 * consent and calls the callback, the decline button swaps the consent group for the decline
 * group, and the back button swaps them back.
 */
package com.lanmezo.core.consent

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import com.lanmezo.core.R
import com.lanmezo.core.databinding.DialogFragmentConsentBinding

/**
 * Each optional argument is a string resource id. A null title or declineContent keeps the
 * layout's text, and a null content or privacyLinkDisplay falls back to the consent_privacy_policy
 * defaults.
 */
class ConsentDialogFragment(private val title: Int? = null,
                            private val content: Int? = null,
                            private val privacyLinkDisplay: Int? = null,
                            private val declineContent: Int? = null,
                            private val onConsentClick: () -> Unit): DialogFragment() {

    private lateinit var binding: DialogFragmentConsentBinding;
    private lateinit var sharedPreferences: SharedPreferences;

    companion object {
        const val TAG = "ConsentDialogFragment"
        const val ConsentStoragePreferences = "CONSENT_STORAGE_PREFERENCES"
        const val ConsentKey = "CONSENT_KEY"
        const val ShouldShowConsentKey = "SHOULD_SHOW_CONSENT_KEY"
    }

    /**
     * Both early-consent paths in onCreateView and the consent button end here, so the callback
     * always runs before the dialog is dismissed.
     */
    private fun consentToPolicies() {
        onConsentClick()
        dismiss()
    }

    private fun declinePolicies() {
        showConsent(false)
    }

    /**
     * Exactly one of the two groups is visible: true shows the consent group, and false shows the
     * decline group.
     */
    private fun showConsent(showConsent: Boolean) {
        binding.consentGroup.visibility = if (showConsent) View.VISIBLE else View.GONE
        binding.declineGroup.visibility = if (showConsent) View.GONE else View.VISIBLE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(
            STYLE_NORMAL,
            android.R.style.Theme_Material_Light_NoActionBar
        )
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.run {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setCanceledOnTouchOutside(false)
        }
        // Set on the fragment so that back presses and outside touches cannot close the dialog.
        // Dismissal happens only in consentToPolicies.
        isCancelable = false
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        sharedPreferences = requireActivity().getSharedPreferences(ConsentStoragePreferences, Context.MODE_PRIVATE)
        // Stored consent is checked before the skip flag. ShouldShowConsentKey defaults to true,
        // so a missing entry still shows the dialog. These paths run before the binding is
        // inflated, which is why consentToPolicies must not touch binding.
        when {
            // Give consent if user gave consent previously
            sharedPreferences.getBoolean(ConsentKey, false) -> {
                consentToPolicies()
            }
            // Explicitly give consent if we're configured to skip showing consent
            !sharedPreferences.getBoolean(ShouldShowConsentKey, true) -> {
                consentToPolicies()
            }
        }

        binding = DialogFragmentConsentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // CUSTOM TITLE
        title?.let {
            binding.consentTitleTextView.setText(it)
        }

        // CUSTOM BODY CONTENT
        val contentId = content ?: R.string.consent_privacy_policy
        // Specifically set the custom decline dialog content
        declineContent?.let {
            binding.declineTextView.setText(it)
        }

        // CUSTOM PRIVACY LINK DISPLAY URL
        val privacyLinkDisplay = privacyLinkDisplay?.let { getString(it) } ?: getString(R.string.consent_privacy_policy_url_display)
        val url =  getString(R.string.consent_privacy_policy_url)

        // Build content with a clickable privacy link
        val consentString = String.format(getString(contentId, privacyLinkDisplay))
        // indexOf finds the first match. For example, the body "Read our Privacy Policy." with the
        // display "Privacy Policy" gives start 9 and end 23. If the text is not found, the index
        // is -1, no span is set and the body stays plain.
        val startIndexOfLink = consentString.indexOf(privacyLinkDisplay)
        val endIndexOfLink = startIndexOfLink + privacyLinkDisplay.length
        val spannableString = SpannableString(consentString)
        if (startIndexOfLink >= 0) spannableString.setSpan(object: ClickableSpan() {
            override fun onClick(widget: View) {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            }
        }, startIndexOfLink, endIndexOfLink, 0)

        binding.consentTextView.text = spannableString
        // Without LinkMovementMethod, taps on the ClickableSpan would not reach onClick.
        binding.consentTextView.movementMethod = LinkMovementMethod.getInstance()

        // Store on consent
        binding.consentBtn.setOnClickListener {
            // Consent is saved before the callback runs, so later shows take the early path in
            // onCreateView. apply() writes to disk asynchronously.
            sharedPreferences.edit().putBoolean(ConsentKey, true).apply()
            consentToPolicies()
        }
        binding.declineBtn.setOnClickListener {
            declinePolicies()
        }
        binding.declineBackBtn.setOnClickListener {
            showConsent(true)
        }
    }
}
