/*
 * Defines every call-control button with its icon, the string resources whose texts form its
 * content description, a primary configuration key and optional alternative keys. `parse` turns a
 * configuration string into a constant, and `valuesOf` turns the session's `Reference.Button`
 * singletons into constants. `CallButtonBar` calls `inflate` on each constant to build a themed
 * `CallButtonImageView` that uses the bar as its click listener. `VIDEO_SOURCE` and `HANGUP`
 * override `inflate`, to hide the button and to drop its tint respectively.
 */
package com.lanmezo.universal.internal.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.hardware.Camera;
import android.util.SparseArray;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.lanmezo.session.Reference;
import com.lanmezo.universal.R;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.stream.Collectors;

@Keep
public enum CallButton {
    /**
     * Constructor arguments are, in order: the icon drawable, the voice-command string ids, the
     * primary key, then any number of alternative keys.
     */
    MICRO(
            R.drawable.universal_icon_call_micro,
            new int[]{
                    R.string.universal_microphone_on,
                    R.string.universal_microphone_off
            },
            "local-sound", "remote-sound"
    ),

    VIDEO(
            R.drawable.universal_icon_call_video,
            new int[]{
                    R.string.universal_start_video,
                    R.string.universal_stop_video
            },
            "local-video", "remote-video"
    ),

    /**
     * `"toggle-camera"` is the primary key, and `"local-layout"` and `"remote-layout"` also parse
     * to this constant.
     */
    VIDEO_SOURCE(
            R.drawable.universal_icon_call_video_source,
            new int[]{
                    R.string.universal_video_source,
            },
            "toggle-camera", "local-layout", "remote-layout"
    ) {
        @Override
        @Nullable
        CallButtonImageView inflate(@NonNull Context context, @NonNull CallButtonBar bar) {
            // A remote bar keeps the button whatever the local camera count is. `cameraCount()`
            // returns 0 when the camera query throws, so a failed query also hides the button on a
            // local bar.
            if (this == VIDEO_SOURCE && !bar.isRemote() && cameraCount() < 2) {
                // hide video source button on local call layout when only 1 camera available
                return null;
            }
            return super.inflate(context, bar);
        }
    },

    /**
     * An empty voice-command array yields an empty content description, because joining an empty
     * stream gives "".
     */
    AUDIO_SOURCE(
            R.drawable.universal_icon_call_audio_source,
            new int[]{ },
            "toggle-speaker", "local-speaker"
    ),

    VIDEO_PAUSE_RESUME(
            R.drawable.universal_icon_call_pause_resume,
            new int[]{
                    R.string.universal_pause_video,
                    R.string.universal_resume_video
            },
            "remote-pause", "local-pause"
    ),

    SHARE_MEDIA(
            R.drawable.universal_icon_call_share,
            new int[]{
                    R.string.universal_share_media,
            },
            "remote-picker", "local-share"
    ),

    FLASH(
            R.drawable.universal_icon_call_flash,
            new int[]{
                    R.string.universal_flash_on,
                    R.string.universal_flash_off
            },
            "remote-light", "local-light"
    ),

    ERASE(
            R.drawable.universal_icon_call_erase,
            new int[]{
                    R.string.universal_erase,
            },
            "local-erase", "remote-erase"
    ),


    /**
     * Usually not listed in configuration; `CallButtonBar.inflate` inserts it automatically in
     * front of the first share-type button.
     */
    SHARE_STOP(
            R.drawable.universal_icon_call_share,
            new int[]{
                    R.string.universal_share_stop,
            },
            "local-stop-share"
    ),

    RECORDING_PAUSE_RESUME(
            R.drawable.universal_icon_call_recording_pause_resume,
            new int[]{ },
            "local-record"
    ),

    SHARE_PHOTO(
            R.drawable.universal_icon_call_share_photo,
            new int[]{ },
            "remote-photo"
    ),

    SHARE_PICTURE(
            R.drawable.universal_icon_call_share_picture,
            new int[]{ },
            "remote-gallery-picture"
    ),

    GEOLOCATION(
            R.drawable.universal_icon_call_geolocation,
            new int[]{ },
            "mobile-geoloc"
    ),

    SAVE_MEDIA(
            R.drawable.universal_icon_call_save_media,
            new int[]{ },
            "remote-save"
    ),

    /**
     * Reuses the `SHARE_PHOTO` icon, so the two constants look alike and differ only by key and by
     * their enable rules in `CallButtonBar.update`.
     */
    SNAPSHOT(
            R.drawable.universal_icon_call_share_photo,
            new int[]{ },
            "remote-snapshot"
    ),

    SCREENCAST(
            R.drawable.universal_icon_call_screencast,
            new int[]{
                    R.string.universal_screencast,
            },
            "remote-screencast"
    ),

    MESSAGES(
            R.drawable.universal_icon_call_messaging,
            new int[]{
                    R.string.universal_message,
            },
            "open-chat"
    ),

    HANGUP(
            R.drawable.universal_icon_call_hangup,
            new int[]{
                    R.string.universal_hangup,
            },
            "local-hangup"
    ) {
        @Override
        @Nullable
        CallButtonImageView inflate(@NonNull Context context, @NonNull CallButtonBar bar) {
            final CallButtonImageView button = super.inflate(context, bar);
            if (button != null) {
                // Passing a null `ColorStateList` removes the tint that `super.inflate` applied,
                // so the hangup icon keeps its own drawable colours.
                button.setColorFilter((ColorStateList) null);
            }
            return button;
        }
    };

    /**
     * Maps each ordinal to its constant. It is filled during class initialisation, when all enum
     * constants already exist.
     */
    private static final SparseArray<CallButton> REVERSE_LUT = new SparseArray<CallButton>() {{
        for (CallButton button : CallButton.values()) {
            put(button.ordinal(), button);
        }
    }};

    /**
     * Public and non-final, so reassigning it changes the joiner for every content description
     * created afterwards.
     */
    public static String SEPARATOR = ",";

    public final int drawable;
    /**
     * String resource ids whose texts are joined with `SEPARATOR` into the view's content
     * description; the array may be empty.
     */
    public final int[] voiceCommands;
    public final String key;
    /**
     * Varargs never leaves this null: a constant with only a primary key gets an empty array.
     */
    public final String[] alternativeKeys;

    CallButton(int drawable, int[] voiceCommands, String key, String... alternativeKeys) {
        this.drawable = drawable;
        this.voiceCommands = voiceCommands;
        this.key = key;
        this.alternativeKeys = alternativeKeys;
    }

    /**
     * Makes two passes, so a primary key always wins over an alternative key of an earlier
     * constant. For example, `"remote-light"` misses every primary key and then matches `FLASH` in
     * the second pass. A null or unknown key returns null, because `equals(null)` is false.
     */
    @Nullable
    public static CallButton parse(@Nullable String key) {
        for (CallButton button : CallButton.values()) {
            if (button.key.equals(key)) {
                return button;
            }
        }
        for (CallButton button : CallButton.values()) {
            if (button.alternativeKeys == null || button.alternativeKeys.length == 0) {
                continue;
            }
            for (String alternative : button.alternativeKeys) {
                if (alternative.equals(key)) {
                    return button;
                }
            }
        }
        return null;
    }

    /**
     * Compares by identity against each `Reference.Button` singleton. Input order and duplicates
     * are kept, and entries with no mapping are silently dropped. For example, `[HangupCall,
     * Unknown, StartMicro]` gives `[HANGUP, MICRO]`.
     */
    @NonNull
    public static CallButton[] valuesOf(@Nullable List<Reference.Button> buttons) {
        if (buttons == null) {
            return new CallButton[0];
        }

        final List<CallButton> callButtons = new LinkedList<>();
        for (Reference.Button button : buttons) {
            if (button == Reference.Button.EraseDrawing.INSTANCE) {
                callButtons.add(ERASE);
            } else if (button == Reference.Button.HangupCall.INSTANCE) {
                callButtons.add(HANGUP);
            } else if (button == Reference.Button.OpenChat.INSTANCE) {
                callButtons.add(MESSAGES);
            } else if (button == Reference.Button.PauseCamera.INSTANCE) {
                callButtons.add(VIDEO_PAUSE_RESUME);
            } else if (button == Reference.Button.ShareMedia.INSTANCE) {
                callButtons.add(SHARE_MEDIA);
            } else if (button == Reference.Button.StartCamera.INSTANCE) {
                callButtons.add(VIDEO);
            } else if (button == Reference.Button.StartMicro.INSTANCE) {
                callButtons.add(MICRO);
            } else if (button == Reference.Button.StartScreencast.INSTANCE) {
                callButtons.add(SCREENCAST);
            } else if (button == Reference.Button.StartTorch.INSTANCE) {
                callButtons.add(FLASH);
            } else if (button == Reference.Button.SwitchCamera.INSTANCE) {
                callButtons.add(VIDEO_SOURCE);
            } else if (button == Reference.Button.SwitchSpeaker.INSTANCE) {
                callButtons.add(AUDIO_SOURCE);
            }
        }
        return callButtons.toArray(new CallButton[] { });
    }

    /**
     * The `universal_Theme` wrapper makes the layout and the tint colour list resolve against the
     * library theme rather than the host activity's. `bar` is passed only for layout params
     * (attachToRoot is false), so the caller must add the view. `setType` is what lets `find`,
     * `update` and `onClick` identify the view later. The base version never returns null.
     */
    @Nullable
    CallButtonImageView inflate(@NonNull Context context, @NonNull CallButtonBar bar) {
        final ContextThemeWrapper themedContext = new ContextThemeWrapper(context, R.style.universal_Theme);
        final LayoutInflater inflater = LayoutInflater.from(themedContext);
        CallButtonImageView child = (CallButtonImageView) inflater.inflate(R.layout.universal_view_call_button, bar, false);
        final ColorStateList tint = ContextCompat.getColorStateList(themedContext, R.color.universal_colorCallButtonTint);
        child.setType(this);
        child.setColorFilter(tint);
        child.setOnClickListener(bar);
        child.setLongClickable(false);
        child.setContentDescription(createContentDescription(themedContext, this.voiceCommands));
        return child;
    }

    /**
     * Package-private hook used by the `VIDEO_SOURCE` override.
     */
    static int cameraCount() {
        return getNumberOfCameras();
    }

    private String createContentDescription(Context context, int[] voiceCommands) {
        return Arrays.stream(voiceCommands)
                .mapToObj(context::getString)
                .collect(Collectors.joining(SEPARATOR));
    }

    /**
     * Any exception from the camera service is reported as 0 cameras instead of propagating into
     * view inflation.
     */
    private static int getNumberOfCameras() {
        try {
            return Camera.getNumberOfCameras();
        } catch (Exception ignore) {
            return 0;
        }
    }
}
