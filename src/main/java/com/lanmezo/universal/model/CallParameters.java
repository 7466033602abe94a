package com.lanmezo.universal.model;

import android.location.Location;
import android.net.Uri;

import androidx.annotation.Nullable;

import com.lanmezo.universal.internal.proposition.Proposition;
import com.lanmezo.universal.internal.ui.ScreenshareProducerMode;

/**
 * The call screen's state that outlives the screen itself (it is rebuilt on rotation or when the
 * call is reopened): what is being shared, which share dialogs are open, the requests that wait
 * for the screen, the last location received.
 */
public class CallParameters {
    public boolean allowUsbCamera;
    public boolean isPendingLocationRequest;
    public boolean isPendingScreencastRequest;
    public boolean isSharePromptDisplayed;
    public boolean isSharePictureGalleryDisplayed;
    public boolean isShareVideoGalleryDisplayed;
    public boolean isShareViewFinderDisplayed;
    public boolean restartVideoAfterPicture;
    public boolean videoStopPending;
    @Nullable public Location lastLocation;
    @Nullable public Proposition pendingProposition;
    @Nullable public Uri screenshareContentUri;
    @Nullable public String screenshareWebUrl;
    @Nullable public ScreenshareProducerMode screenshareProducerMode;
}
