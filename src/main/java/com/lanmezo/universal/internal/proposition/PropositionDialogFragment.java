/*
 * Shows a proposition in a dialog that cannot be cancelled, where the user accepts or denies it
 * and, if the proposition's template asks for a signature, draws one on a pad and confirms it.
 * Each button starts one PropositionClient request whose handle is kept in a field. Any non-null
 * handle counts as loading, and updateUi derives the views' visibility and enabled state from that
 * and the accepted flag. Success and error callbacks mostly clear the session's pending
 * proposition and dismiss, while failure callbacks only refresh the UI so the user can retry. Bus
 * events about other or deleted propositions also dismiss it.
 */
package com.lanmezo.universal.internal.proposition;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.common.annotation.KeepName;
import com.lanmezo.pratik.logs.Logger;
import com.lanmezo.universal.R;
import com.lanmezo.universal.internal.ui.BaseDialogFragment;
import com.lanmezo.universal.model.Session;
import com.lanmezo.universal.ui.IndeterminateImageView;
import com.lanmezo.universal.util.Truss;

import net.midanex.sdk.Rtcc;
import net.midanex.sdk.event.Event;

import retrofit2.Call;

@KeepName
public class PropositionDialogFragment extends BaseDialogFragment implements SignatureView.SignatureListener {

	/**
	 * Bundle key under which show() stores the parcelable proposition that onCreate reads back.
	 */
	private static final String ARG_PROPOSITION = "proposition";
	/**
	 * Also the base of the fragment tag built by createTag.
	 */
	private static final String TAG = PropositionDialogFragment.class.getSimpleName();

	// Views
	private View root;
	private IndeterminateImageView progress;
	private TextView title;
	private View messageRoot;
	private TextView message;
	private ImageButton reset;
	private Button accept;
	private Button confirm;
	private Button deny;
	private SignatureView signature;

	private Session session;
	/**
	 * Mutated in place: the accept and deny callbacks set its isAccepted and isDenied flags, and
	 * the UI reads isAccepted.
	 */
	private Proposition proposition;
	private OnPropositionDialogListener listener;

	/**
	 * Each request handle is non-null only while its request is in flight; the callbacks and
	 * cancelApiCalls set it back to null, and isLoading reads all three.
	 */
	@Nullable
	private Call<?> acceptCall;
	@Nullable
	private Call<?> cancelCall;
	@Nullable
	private Call<?> signCall;

    /**
     * Create the dialog to display the specified proposition, unless one is already shown for it.
     *
     * @param fm the fragment manager, should not be null.
     * @param proposition the proposition to display.
     */
    public static void show(@NonNull final FragmentManager fm, final Proposition proposition) {
        final FragmentTransaction ft=fm.beginTransaction();
        // The lookup by tag keeps one dialog per proposition id; when one exists, the empty
        // transaction is still committed.
        if (fm.findFragmentByTag(createTag(proposition))==null) {
            PropositionDialogFragment f = new PropositionDialogFragment();

            final Bundle args = new Bundle(1);
            args.putParcelable(ARG_PROPOSITION, proposition);
            f.setArguments(args);

            ft.add(f, createTag(proposition));
        }
        // Allowing state loss lets this run after the host has saved its state, at the cost that
        // the add may not survive a restore.
        ft.commitAllowingStateLoss();
    }

    private static String createTag(Proposition proposition) {
        // A null proposition gives the bare class name; a proposition with id 42 gives
        // "PropositionDialogFragment_42".
        return proposition==null?TAG:(TAG + "_" + proposition.id);
    }

	@Override
	protected void onAttachToContext(Context context) {
		// The listener is only set when the host context implements the interface; otherwise start
		// and stop are not reported.
		if (context instanceof OnPropositionDialogListener) {
			listener = (OnPropositionDialogListener) context;
			// Listener is notified on onStart/onStop, not necessary to call "onPropositionDialogShown". 
		}
	}

	@Override
	public void onCreate(@androidx.annotation.Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		log("onCreate");
		// Registration lets onPropositionEvent receive proposition events until onDestroy
		// unregisters it.
		Rtcc.instance().bus().register(this);
		// Retaining the instance keeps the proposition's flags, the in-flight request handles and
		// the bus registration across configuration changes.
		setRetainInstance(true);
		setStyle(STYLE_NO_TITLE, R.style.universal_Theme_Dialog_MinWidth);
		// Back presses and outside touches cannot close the dialog; only request outcomes or bus
		// events dismiss it.
		setCancelable(false);

		Bundle args = getArguments();
		proposition = args.getParcelable(ARG_PROPOSITION);
		session = Session.get();

		// Without a proposition, a template or a session there is nothing to show, so the dialog
		// dismisses itself right away.
		if (proposition == null || proposition.template == null || session == null) {
			dismissAllowingStateLoss();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Rtcc.instance().bus().unregister(this);
	}
	
	@Override	
	public void onStart() {
		super.onStart();
		if (listener != null) {
			listener.onPropositionDialogShown();
		}
	}
	
	@Override
	public void onStop() {
		super.onStop();
		if (listener != null) {
			listener.onPropositionDialogDismissed();
		}
	}

	@Override
	public void onViewStateRestored(@androidx.annotation.Nullable Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
		// Reapplies the loading and accepted state after the views have restored their own saved
		// state.
		updateUi();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onDestroyView() {
		final Dialog dialog = getDialog();
		// Clearing the dismiss message stops the dialog's teardown during a configuration change
		// from dismissing the retained fragment.
		if (dialog != null && getRetainInstance()) {
			dialog.setDismissMessage(null);
		}
		super.onDestroyView();
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Drops the reference so the fragment does not hold the detached host.
		listener = null;
	}

	@Override
	@androidx.annotation.Nullable
	public View onCreateView(LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup container, @androidx.annotation.Nullable Bundle savedInstanceState) {
		log("onCreateView");
		if (proposition == null || proposition.template == null || session == null) {
			// The dialog is already being dismissed by onCreate, there is nothing to display.
			return null;
		}
		root = inflater.inflate(R.layout.universal_dialog_proposition, container, false);
		initUi(inflater.getContext());
		updateUi();
		return root;
	}

	private void initUi(final Context context) {
		progress = root.findViewById(R.id.universal_proposition_progress);

		title = root.findViewById(R.id.universal_proposition_title);

		reset = root.findViewById(R.id.universal_proposition_reset);
		reset.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				signature.clear();
			}
		});

		messageRoot = root.findViewById(R.id.universal_proposition_message_root);

		message = root.findViewById(R.id.universal_proposition_message);
		// The message text is built once, when the view is created.
		message.setText(buildMessage(context));

		accept = root.findViewById(R.id.universal_proposition_accept);
		// When the template gives no button text, the label from the layout is kept.
		if (!TextUtils.isEmpty(proposition.template.button)) {
			accept.setText(proposition.template.button);
		}
		accept.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onAcceptClicked();
			}
		});

		confirm = root.findViewById(R.id.universal_proposition_confirm);
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onConfirmClicked();
			}
		});

		deny = root.findViewById(R.id.universal_proposition_deny);
		deny.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onDenyClicked();
			}
		});

		signature = root.findViewById(R.id.universal_proposition_signature);
		// The fragment is told about draws and clears so that confirm and reset can follow the
		// pad's content.
		signature.addListener(this);
		signature.setColor(ContextCompat.getColor(context, R.color.universal_colorPropositionSignature));
	}

    /**
     * Writes one "key: value" line per field, then a blank line and the extras in coloured bold.
     * For example, fields A=1, B=2 and extra C=3 give "A: 1\nB: 2\n\nC: 3", with only the last
     * line styled. A null or empty array skips its section, and if both are empty the text is
     * empty.
     */
    private CharSequence buildMessage(Context context) {	
    	final Truss truss = new Truss();
    	final boolean hasFields = proposition.fields != null && proposition.fields.length > 0;
    	if (hasFields) {
    		boolean first = true;
    		for (Proposition.KeyValuePair f : proposition.fields) {
    			if (first) {
    				first = false;
    			} else {
    				truss.append('\n');
    			}
    			truss.append(f.key).append(": ").append(f.value);
    		}
    	}
    	if (proposition.extras != null && proposition.extras.length > 0) {
    		if (hasFields) {
    			truss.append("\n\n");
    		}
    		// Both spans are popped after the loop, so they cover only the extras text.
    		truss.pushSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.universal_colorPropositionExtras)))
			.pushSpan(new StyleSpan(Typeface.BOLD));
    		boolean first = true;
    		for (Proposition.KeyValuePair f : proposition.extras) {
    			if (first) {
    				first = false;
    			} else {
    				truss.append('\n');
    			}
    			truss.append(f.key).append(": ").append(f.value);
    		}
    		truss.popSpan().popSpan();
    	}
    	return truss.build();
    }

	private void onAcceptClicked() {
		// The handle is stored before updateUi below, so the dialog shows loading at once.
		acceptCall = PropositionClient.accept(session, proposition.id, new PropositionClient.AcceptCallback() {
			private void reset() {
				acceptCall = null;
			}

			@Override
			public void onAcceptSuccess() {
				reset();
				proposition.isAccepted = true;
				if (proposition.template.signature) {
					updateUi();
				} else {
					clearProposition();
					dismissAllowingStateLoss();
				}
			}

			// Failure keeps the dialog open with the buttons enabled again so the user can retry.
			@Override
			public void onAcceptFailure() {
				reset();
				updateUi();
			}

			// Error ends the flow: the pending proposition is cleared and the dialog closes.
			@Override
			public void onAcceptError() {
				reset();
				clearProposition();
				dismissAllowingStateLoss();
			}
		});
		updateUi();
	}

	private void onDenyClicked() {
		// Follows the same pattern as accept, but success always closes the dialog after marking
		// the proposition denied.
		cancelCall = PropositionClient.cancel(session, proposition.id, new PropositionClient.CancelCallback() {
			private void reset() {
				cancelCall = null;
			}

			@Override
			public void onCancelSuccess() {
				reset();
				proposition.isDenied = true;
				clearProposition();
				dismissAllowingStateLoss();
			}

			@Override
			public void onCancelFailure() {
				reset();
				updateUi();
			}

			@Override
			public void onCancelError() {
				reset();
				clearProposition();
				dismissAllowingStateLoss();
			}
		});
		updateUi();
	}

	private void onConfirmClicked() {
		// The drawn signature is taken as a bitmap and sent with the sign request.
		Bitmap bitmap = signature.getBitmap();
		signCall = PropositionClient.sign(session, proposition.id, bitmap, new PropositionClient.SignCallback() {
			private void reset() {
				signCall = null;
			}

			@Override
			public void onSignSuccess() {
				reset();
				clearProposition();
				dismissAllowingStateLoss();
			}

			@Override
			public void onSignFailure() {
				reset();
				updateUi();
			}

			@Override
			public void onSignError() {
				reset();
				clearProposition();
				dismissAllowingStateLoss();
			}
		});
		bitmap.recycle();
		updateUi();
	}

	/**
	 * Used when a bus event makes this dialog obsolete, so no callback acts on it after it is
	 * dismissed.
	 */
	private void cancelApiCalls() {
		if (cancelCall != null) {
			cancelCall.cancel();
			cancelCall = null;
		}
		if (acceptCall != null) {
			acceptCall.cancel();
			acceptCall = null;
		}
		if (signCall != null) {
			signCall.cancel();
			signCall = null;
		}
	}

	private void clearProposition() {
		// Removes the proposition from the session so it is not treated as pending anymore.
		session.parameters.pendingProposition = null;
	}

	private void updateUi() {
		// Request callbacks can arrive before the view exists or after the fragment is detached,
		// so there is nothing to update then.
		if (!isAdded() || root == null) {
			return;
		}
		if (isLoading()) {
			progress.show();
		} else {
			progress.hide(true);
		}
		// After acceptance the title switches to the fixed signature title instead of the
		// template's title.
		title.setText(proposition.isAccepted ? getText(R.string.universal_proposition_title_signature) : proposition.template.title);
		updatePropositionScreen();
		updateSignatureScreen();
	}

	private void updatePropositionScreen() {
		final boolean accepted = isPropositionAccepted();
		final boolean loading = isLoading();

		// While loading, INVISIBLE keeps the message's space in the layout; after acceptance GONE
		// removes it for the signature screen.
		message.setVisibility(accepted ? View.GONE : (loading ? View.INVISIBLE : View.VISIBLE));
		messageRoot.setVisibility(accepted ? View.GONE : (loading ? View.INVISIBLE : View.VISIBLE));

		deny.setEnabled(!loading);

		accept.setVisibility(accepted ? View.GONE : View.VISIBLE);
		// Accept stays disabled once accepted, so a second accept request cannot be started.
		accept.setEnabled(!loading && !accepted);
	}

	private void updateSignatureScreen() {
		final boolean accepted = isPropositionAccepted();
		final boolean hasSignature = signature.hasSignature();
		final boolean loading = isLoading();

		// The pad appears only after acceptance and is hidden, though it keeps its space, while a
		// request runs.
		signature.setVisibility(accepted ? (loading ? View.INVISIBLE : View.VISIBLE) : View.GONE);
		signature.setEnabled(!loading && accepted);

		deny.setEnabled(!loading);

		confirm.setVisibility(accepted ? View.VISIBLE : View.GONE);
		// Confirm also needs something drawn on the pad.
		confirm.setEnabled(!loading && accepted && hasSignature);

		reset.setVisibility(accepted && hasSignature ? View.VISIBLE : View.INVISIBLE);
		reset.setEnabled(!loading && accepted && hasSignature);
		// Reset is dimmed to 0.2 alpha whenever it cannot be used.
		reset.setAlpha(!loading && accepted && hasSignature?1:.2f);
	}

	private boolean isLoading() {
		// True while any of the three requests is in flight.
		return acceptCall != null || cancelCall != null || signCall != null;
	}

	private boolean isPropositionAccepted() {
		return proposition.isAccepted;
	}

	@Event
	public void onPropositionEvent(@NonNull final Proposition event) {
		// Propositions states has changed.
		final boolean sameId = this.proposition.id != null && this.proposition.id.equals(event.id);
		// A different proposition being created replaces this one, so its requests are cancelled
		// and the dialog closes.
		if (event.is(Proposition.State.CREATED) && !sameId) {
			// A new proposition has been pushed replacing the one we are handling here.
			cancelApiCalls();
			dismissAllowingStateLoss();
		} else if (event.is(Proposition.State.DELETED) && sameId) {
			// The current proposition has been deleted, stop displaying
			cancelApiCalls();
			dismissAllowingStateLoss();
		}
	}

	@Override
	public void onSignatureDraw() {
		updateSignatureScreen();
	}

	@Override
	public void onSignatureClear() {
		updateSignatureScreen();
	}
	
	private void log(String message) {
		// Including the fragment's toString tells the log lines of separate instances apart.
		Logger.INSTANCE.d(this +" -> " +message, null);
	}

	/**
	 * Listener for the proposition dialog display state.
	 *
	 */
	public interface OnPropositionDialogListener {

		/**
		 * The dialog is shown.
		 */
		void onPropositionDialogShown();

		/**
		 * The dialog has hidden.
		 */
		void onPropositionDialogDismissed();
	}
}
