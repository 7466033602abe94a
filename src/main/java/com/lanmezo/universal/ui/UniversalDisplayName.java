/*
 * Builds its field and button in code, stacked vertically, so it needs no layout file. setup()
 * fills the field, sets the button's enabled state from the starting text, keeps that state
 * current through a text watcher, and wires the click to the callback. Until setup() runs, the
 * button has no click listener and hands nothing on.
 */
package com.lanmezo.universal.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanmezo.livetranslation.domain.Language;
import com.lanmezo.universal.R;
import com.lanmezo.universal.displayname.DisplayNameAndLiveTranslation;
import com.lanmezo.universal.model.Config;

/**
 * The loading screen's form for the caller's display name: a field with the proposed name and a
 * button that hands the name to the callback. A mandatory
 * name keeps the button disabled while the field is empty.
 */
public class UniversalDisplayName extends LinearLayout {

    public interface Callback {
        /**
         * displayName is null when the trimmed field is empty, which a mandatory name never
         * allows; this form always passes a null language.
         */
        void onDisplayName(@Nullable String displayName, @Nullable Language language);
    }

    @NonNull
    private final EditText name;
    @NonNull
    private final Button submit;

    public UniversalDisplayName(@NonNull Context context) {
        this(context, null);
    }

    public UniversalDisplayName(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        name = new EditText(context);
        name.setSingleLine(true);
        name.setHint(R.string.universal_display_name_hint);
        submit = new Button(context);
        submit.setText(R.string.universal_display_name_submit);
        addView(name, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(submit, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setup(@NonNull DisplayNameAndLiveTranslation request, @NonNull Config.DisplayNameMode mode, @NonNull Callback callback) {
        name.setText(request.displayName());
        boolean mandatory = mode == Config.DisplayNameMode.MANDATORY;
        // This line is needed because the text was set before the watcher is added, so the watcher
        // never saw it. Whitespace counts as empty: "  " leaves a mandatory button disabled.
        submit.setEnabled(!mandatory || !TextUtils.isEmpty(name.getText().toString().trim()));
        name.addTextChangedListener(new android.text.TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                submit.setEnabled(!mandatory || !TextUtils.isEmpty(s.toString().trim()));
            }

            @Override
            public void afterTextChanged(android.text.Editable s) {
            }
        });
        submit.setOnClickListener(view -> {
            // The text is trimmed the same way as in the enable check, so a name the check
            // accepted never reaches the callback blank.
            String text = name.getText().toString().trim();
            // The form asks no language: the live translation keeps the caller's own.
            callback.onDisplayName(TextUtils.isEmpty(text) ? null : text, null);
        });
    }
}
