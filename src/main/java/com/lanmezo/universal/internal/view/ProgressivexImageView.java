package com.lanmezo.universal.internal.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanmezo.advancedannotations.AdvancedAnnotationsWrapper;
import com.lanmezo.capabilities.CapabilitiesRepository;
import com.lanmezo.pratik.logs.Logger;
import com.lanmezo.universal.model.Session;

import java.io.IOException;
import java.io.InputStream;

import com.lanmezo.universal.di.SDKInjector;

import javax.inject.Inject;
import javax.inject.Named;

import net.midanex.sdk.Sink;
import net.midanex.sdk.event.call.ProgressivexEvent;

/**
 * A picture shared during the call: one this side sends (a photo, a picture from the gallery,
 * pushed to the call's picture sink) or one the other side sends. Whether a picture is shown, and
 * which way it goes, is kept for the whole call (the screen is rebuilt on rotation).
 */
public class ProgressivexImageView extends ImageView {
    private static boolean running;
    private static boolean sending;

    @Inject
    AdvancedAnnotationsWrapper advancedAnnotationsWrapper;

    @Inject
    @Named("advancedAnnotationsContainer")
    ViewGroup advancedAnnotationsContainer;

    @Inject
    CapabilitiesRepository capabilitiesRepository;

    @Nullable
    private Sink.Video sink;
    @Nullable
    private Bitmap bitmap;
    private int source = ProgressivexEvent.SOURCE_JPEG;

    public ProgressivexImageView(Context context) {
        super(context);
        inject();
    }

    public ProgressivexImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inject();
    }

    public static boolean isRunning() {
        return running;
    }

    public static boolean isSending() {
        return running && sending;
    }

    public static boolean isReceiving() {
        return running && !sending;
    }

    public void configure(@Nullable Sink.Video sink) {
        this.sink = sink;
    }

    /** Shows the picture the session still shares (after the screen was rebuilt). */
    public void restore(@Nullable Session session) {
        if (!running || session == null) return;
        final Uri uri = session.parameters.screenshareContentUri;
        if (sending && uri != null) {
            loadUri(uri, true);
        }
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    /** Shows a picture; send: this side shares it, else the other side sent it. */
    public void loadBitmap(@NonNull Bitmap bitmap, boolean send) {
        this.bitmap = bitmap;
        setImageBitmap(bitmap);
        running = true;
        sending = send;
        if (send && sink != null) {
            sink.push(bitmap);
        }
    }

    public void loadUri(@NonNull Uri uri, boolean send) {
        try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
            final Bitmap decoded = in != null ? BitmapFactory.decodeStream(in) : null;
            if (decoded != null) {
                loadBitmap(decoded, send);
            }
        } catch (IOException | SecurityException e) {
            Logger.INSTANCE.e("loadUri(" + uri + ")", e);
        }
    }

    public void stop() {
        running = false;
        sending = false;
        bitmap = null;
        setImageDrawable(null);
    }

    @Nullable
    public Bitmap snapshot() {
        if (bitmap != null && !bitmap.isRecycled()) {
            return bitmap.copy(Bitmap.Config.ARGB_8888, false);
        }
        final Drawable drawable = getDrawable();
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
    }

    /** The call's component fills the injected fields (not in a layout preview). */
    private void inject() {
        if (!isInEditMode()) {
            SDKInjector.getSdkInjector().getCallComponent().inject(this);
        }
    }
}
