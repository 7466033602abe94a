/*
 * Runs the full-screen call of a scenario's call step and binds the active call's audio, video,
 * screen-share and image-push modules to the views of one layout. Three inputs drive it: engine
 * bus events (the @Event methods, live between onStart and onStop), in-band data-channel actions
 * forwarded by the CallStep through a weak delegate, and taps on a local and a remote button bar.
 * Nearly every path ends in updateAll, which picks the active producer and consumer views again
 * and refreshes the bars and labels. updateAll does nothing while the lifecycle flag is
 * DESCENDING. State shared across recreation lives in the session's CallParameters and RemoteState
 * and in the view model.
 */
package com.lanmezo.universal.internal.ui;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.media.AudioManager;
import android.media.MediaActionSound;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.lanmezo.advancedannotations.AdvancedAnnotationsWrapper;
import com.lanmezo.capabilities.CapabilitiesRepository;
import com.lanmezo.capabilities.SwitchRequest;
import com.lanmezo.common.DataChannelAction;
import com.lanmezo.common.MyVideoProducer;
import com.lanmezo.core.experiences.LanmeZo;
import com.lanmezo.core.experiences.LanmeZoUnknownUrlException;
import com.lanmezo.gpslocation.rtcc.model.GeoLocationRequest;
import com.lanmezo.gpslocation.rtcc.model.GeolocationStatus;
import com.lanmezo.libraries.archi.coordinator.Coordinator;
import com.lanmezo.livetranslation.LiveTranslationAPI;
import com.lanmezo.mediacapture.StartMediaCapture;
import com.lanmezo.mediacapture.domain.entities.Media;
import com.lanmezo.mediacapture.presenter.MediaCaptureFragment;
import com.lanmezo.mediacapture.presenter.item.MediaCaptureError;
import com.lanmezo.pratik.camera.CameraUtilsKt;
import com.lanmezo.pratik.extensions.AnyExtensionsKt;
import com.lanmezo.pratik.extensions.JsonException;
import com.lanmezo.pratik.logs.Logger;
import com.lanmezo.sharemedia.ShareMediaDialog;
import com.lanmezo.universal.CallCoordinatorImpl;
import com.lanmezo.universal.R;
import com.lanmezo.universal.Universal;
import com.lanmezo.universal.agent.Usecase;
import com.lanmezo.universal.di.SDKInjector;
import com.lanmezo.universal.internal.location.LocationDialog;
import com.lanmezo.universal.internal.messaging.CenterItemDecoration;
import com.lanmezo.universal.internal.messaging.Message;
import com.lanmezo.universal.internal.messaging.MessagesDialogFragment;
import com.lanmezo.universal.internal.messaging.MessagesOverlayAdapter;
import com.lanmezo.universal.internal.messaging.MessagesOverlayTouchHelper;
import com.lanmezo.universal.internal.messaging.Messaging;
import com.lanmezo.universal.internal.messaging.TouchThroughRecyclerView;
import com.lanmezo.universal.internal.model.GpsRequest;
import com.lanmezo.universal.internal.model.LiveTranslationRequest;
import com.lanmezo.universal.internal.model.LiveTranslationResponse;
import com.lanmezo.universal.internal.model.RemoteState;
import com.lanmezo.universal.internal.proposition.Proposition;
import com.lanmezo.universal.internal.proposition.PropositionDialogFragment;
import com.lanmezo.universal.internal.report.di.CaseReportComponentKt;
import com.lanmezo.universal.internal.ui.videoplayer.VideoPlayerWrapper;
import com.lanmezo.universal.internal.ui.videoplayer.VideoProducerExtensionsKt;
import com.lanmezo.universal.internal.util.Utils;
import com.lanmezo.universal.internal.view.CallButton;
import com.lanmezo.universal.internal.view.CallButtonBar;
import com.lanmezo.universal.internal.view.CallButtonImageView;
import com.lanmezo.universal.internal.view.MyScreenshareConsumerView;
import com.lanmezo.universal.internal.view.MyScreenshareProducerWebView;
import com.lanmezo.universal.internal.view.MyVideoConsumerThumbnailContainer;
import com.lanmezo.universal.internal.view.MyVideoConsumerView;
import com.lanmezo.universal.internal.view.MyVideoProducerCameraView;
import com.lanmezo.universal.internal.view.MyVideoProducerWrapper;
import com.lanmezo.universal.internal.view.ProgressivexImageView;
import com.lanmezo.universal.internal.view.SystemBarConfig;
import com.lanmezo.universal.internal.view.UvcPreview;
import com.lanmezo.universal.internal.view.UvcProducer;
import com.lanmezo.universal.internal.view.ViewUtils;
import com.lanmezo.universal.media.Metadata;
import com.lanmezo.universal.media.SaveMediaTask;
import com.lanmezo.universal.media.SaveMetadataListTask;
import com.lanmezo.universal.model.CallParameters;
import com.lanmezo.universal.model.Session;
import com.lanmezo.universal.scenario.Scenario;
import com.lanmezo.universal.scenario.Step;
import com.lanmezo.universal.scenario.steps.CallStep;
import com.lanmezo.universal.screencast.ScreenCastRepositoryImpl;
import com.lanmezo.universal.util.OpenSdfMappersKt;
import com.lanmezo.universal.util.RealWearUtilsKt;
import com.lanmezo.universal.util.ScreenShareServiceKt;
import com.lanmezo.universal.util.SystemUiHelper;
import com.lanmezo.universal.util.UiUtils;
import com.lanmezo.uvc.Device;
import com.lanmezo.uvc.DeviceListener;
import com.lanmezo.uvc.DeviceManager;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.UUID;

import javax.inject.Inject;
import javax.inject.Named;

import kotlin.Unit;

import net.midanex.sdk.AudioModule;
import net.midanex.sdk.Call;
import net.midanex.sdk.ConferenceModule;
import net.midanex.sdk.DataChannelModule;
import net.midanex.sdk.Participant;
import net.midanex.sdk.RecordingModule;
import net.midanex.sdk.Rtcc;
import net.midanex.sdk.ScreenshareConsumer;
import net.midanex.sdk.ScreenshareModule;
import net.midanex.sdk.ScreenshareProducer;
import net.midanex.sdk.VideoConsumer;
import net.midanex.sdk.VideoModule;
import net.midanex.sdk.VideoProducer;
import net.midanex.sdk.event.Event;
import net.midanex.sdk.event.call.FloorEvent;
import net.midanex.sdk.event.call.ParticipantEvent;
import net.midanex.sdk.event.call.ParticipantsEvent;
import net.midanex.sdk.event.call.ProgressivexEvent;
import net.midanex.sdk.event.call.ProgressivexStopEvent;
import net.midanex.sdk.event.call.RecordingEvent;
import net.midanex.sdk.event.call.ScreenshareEvent;
import net.midanex.sdk.event.call.StatusEvent;
import net.midanex.sdk.event.call.VideoEvent;
import net.midanex.sdk.util.OldLogger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Full screen scenario representation for [CallStep].
 */
public class CallActivity extends AppCompatActivity implements
        CallButtonBar.Listener,
        SystemUiHelper.OnVisibilityChangeListener,
        MyVideoProducerCameraView.OnCameraCallback,
        ChangeCameraSourceDialog.OnRequestCameraSourceListener,
        OverlayPermissionDialog.OnRequestOverlayPermissionListener,
        LocationDialog.OnLocationDialogListener,
        DeviceListener,
        VideoPlayerWrapper.OnPlayerCallback,
        VideoPlayerWrapper.VisibilityCallback,
        PropositionDialogFragment.OnPropositionDialogListener,
        MessagesOverlayAdapter.OnQuickActionListener,
        MessagesOverlayAdapter.OnMessageClickListener,
        MessagesOverlayAdapter.OnMessageLongClickListener {
    private static final OldLogger logger = OldLogger.get("CallActivity");

    /**
     * Launches the call screen from any context; the flags come from startIntent.
     */
    public static void start(Context context) {
        context.startActivity(startIntent(context));
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-activity context start it. FLAG_ACTIVITY_CLEAR_TOP brings
     * back an instance already in the task and closes the activities above it, so a second call
     * screen is not stacked.
     */
    @NonNull
    public static Intent startIntent(Context context) {
        final Intent intent = new Intent(context, CallActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    /**
     * Reads the scenario's current step on every call. Callers must check its type, because it can
     * be null or not a CallStep.
     */
    private static Step step() {
        return Universal.scenario().step();
    }

    /**
     * Given to the CallStep in onStart and withdrawn in onStop. The step holds only a
     * WeakReference, so it can forward data-channel actions without keeping a destroyed activity
     * reachable.
     */
    private final CallActivityWeakReference weakReference = new CallActivityWeakReference(this);

    /**
     * Computed once per instance. It picks the system UI level in createUi and decides in
     * onVisibilityChange whether bars may hide, so devices without a touchscreen never auto-hide
     * them.
     */
    private final boolean hasTouchScreen = Universal.context().getPackageManager().hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN);
    /**
     * Scratch buffers passed to every isHit check in dispatchTouchEvent. Reusing them avoids an
     * allocation on each touch event.
     */
    private final Rect dispatchTouchEventRect = new Rect();
    private final int[] dispatchTouchEventLocation = new int[2];
    /**
     * Filled from the scaled touch slop in createUi. The initial X/Y fields hold the raw screen
     * position of the gesture's ACTION_DOWN, so the release can measure how far the finger moved.
     */
    private int dispatchTouchEventSlop;
    private float dispatchTouchEventInitialX;
    private float dispatchTouchEventInitialY;
    /**
     * Live-translation coordinators. Each is non-null only while its panel is attached under
     * coordinator; null means the panel is built again on the next request.
     */
    Coordinator<?> liveSentencesCoordinator = null;
    Coordinator<?> settingsPanelCoordinator = null;
    Coordinator<?> historyCoordinator = null;
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Gates updateAll. onCreate, onRestart, onStart and onResume set ASCENDING; onPause, onStop
     * and onDestroy set DESCENDING. Refreshes triggered by late events after pausing are therefore
     * dropped.
     */
    private Lifecycle lifecycle = Lifecycle.ASCENDING;
    private CallViewModel callViewModel;
    /**
     * The engine's call as captured in onCreate. finishOrRecreate compares it with the engine's
     * current call and recreates the activity when this reference is stale.
     */
    @Nullable
    private Call call;
    private CallParameters parameters;
    private DataChannelModule dataChannel;
    /**
     * Mirror of the remote party's camera, mute, flash and sharing state, read by the remote bar
     * handlers and by orientation locking. It falls back to a blank RemoteState when there is no
     * session.
     */
    private RemoteState remoteState;
    private FrameLayout rootView;
    private MyVideoConsumerView videoConsumerView;
    private MyVideoConsumerThumbnailContainer videoConsumerThumbnailContainer;
    private MyVideoProducerCameraView videoProducerCameraView;
    private UvcPreview uvcPreview;
    private MyVideoProducerWrapper myVideoProducerWrapper;
    private MyScreenshareConsumerView myScreenshareConsumerView;
    private ProgressivexImageView progressivexImageView;
    private MyScreenshareProducerWebView screenshareProducerWebView;
    private CallButtonBar callButtonBar;
    private CallButtonBar callButtonBarRemote;
    private ImageView callStatusScreencasting;
    private ImageView callStatusNoMedia;
    private SystemUiHelper systemUiHelper;
    /**
     * Set once the current gesture is ruled out as a system-UI tap, either because it lasted too
     * long or because it started on an interactive view. ACTION_UP and ACTION_CANCEL clear it, so
     * the next gesture starts fresh.
     */
    private boolean dispatchTouchEventIgnore = false;
    /**
     * Records whether lockOrientationScreen pinned the orientation. Lock and unlock then act once
     * per transition, even though updateCallButtonBar calls them on every refresh.
     */
    private boolean isScreenOrientationLocked = false;
    private TouchThroughRecyclerView messagesOverlay;
    private MessagesOverlayAdapter messagesOverlayAdapter;
    private Messaging messaging;
    /**
     * Set by saveVideoState before a media share starts. It is true only if a camera view was
     * sending, so stopPicture restarts video only when video had been on.
     */
    private boolean isVideoStateOn = false;
    /**
     * Guards unregisterReceiver in onPause, which throws for a receiver that was never registered,
     * for example when onResume returned early through finishOrRecreate.
     */
    private boolean isAsrReceiverRegistered = false;
    private ImageView liveTranslationPanelButton;
    private LiveTranslationAPI liveTranslationAPI;
    /**
     * The launchers below are all created in manageActivityResult during onCreate, before any
     * early return.
     */
    private ActivityResultLauncher<Intent> startMediaProjection;
    ActivityResultLauncher<Intent> locationSettingsLauncher;
    ActivityResultLauncher<IntentSenderRequest> resolutionForResultLauncher;
    ActivityResultLauncher<String[]> requestPermissionsLauncher;
    private ActivityResultLauncher<Intent> overlayPermissionLauncher;

    private ScreenCastRepositoryImpl screenCastRepository;

    /**
     * Set by requestScreenCast just before the projection prompt launches. The media-projection
     * result goes to the callback stored last.
     */
    private ScreenCastCallback screenCastPermissionListener;

    @Inject
    CapabilitiesRepository capabilitiesRepository;

    /**
     * One container view provided by injection. createUi adds it to rootView and onDestroy
     * detaches it, because a View can have only one parent and a later instance could not add it
     * otherwise.
     */
    @Inject
    @Named("advancedAnnotationsContainer")
    ViewGroup advancedAnnotationsContainer;

    @Inject
    AdvancedAnnotationsWrapper advancedAnnotationsWrapper;

    @Inject
    CallViewModel.Factory callViewModelFactory;

    @Inject
    CallCoordinatorImpl coordinator;

    /**
     * Creates every activity-result launcher. Registration must happen before the activity reaches
     * STARTED, otherwise registerForActivityResult throws IllegalStateException.
     */
    private void manageActivityResult() {
        initializeMediaProjectionLauncher();
        initializeLocationSettingsLauncher();
        initializeResolutionForResultLauncher();
        initializeRequestPermissionsLauncher();
        initializeOverlayPermissionLauncher();
    }

    private void initializeMediaProjectionLauncher() {
        // Forwards the media-projection consent result to the stored ScreenCastCallback; with none
        // stored, the result is dropped.
        startMediaProjection = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (screenCastPermissionListener != null) {
                screenCastPermissionListener.onResult(result.getResultCode(), result.getData());
            }
        });
    }

    private void initializeLocationSettingsLauncher() {
        locationSettingsLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            // Both OK and CANCELED go to onActivityResultEnableGps, which checks the GPS state
            // again on cancel; any other result code is ignored.
            if (result.getResultCode() == RESULT_OK || result.getResultCode() == RESULT_CANCELED) {
                onActivityResultEnableGps(result.getResultCode());
            }
        });
    }

    private void initializeResolutionForResultLauncher() {
        // Only RESULT_OK continues. The location permission is then checked again, so an accepted
        // resolution without the permission is still reported as a declined first-usage popup.
        resolutionForResultLauncher = registerForActivityResult(new ActivityResultContracts.StartIntentSenderForResult(), result -> {
            if (result.getResultCode() == RESULT_OK) {
                if (callViewModel.checkLocationPermission()) {
                    callViewModel.sendLocationStatus(GeolocationStatus.FirstUsagePopupAccepted.INSTANCE);
                    startLocationService();
                } else {
                    logger.e(Manifest.permission.ACCESS_FINE_LOCATION.concat(" denied!"));
                    callViewModel.sendLocationStatus(GeolocationStatus.FirstUsagePopupDeclined.INSTANCE);
                }
            }
        });
    }

    private void initializeRequestPermissionsLauncher() {
        // The returned permission map is not read. The view model's permission check decides
        // alone, so the outcome is the same whichever subset the user granted.
        requestPermissionsLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), map -> {
            if (callViewModel.checkLocationPermission()) {
                callViewModel.sendLocationStatus(GeolocationStatus.FirstUsagePopupAccepted.INSTANCE);
                startLocationService();
            } else {
                logger.e(Manifest.permission.ACCESS_FINE_LOCATION.concat(" denied!"));
                callViewModel.sendLocationStatus(GeolocationStatus.FirstUsagePopupDeclined.INSTANCE);
            }
        });
    }

    private void initializeOverlayPermissionLauncher() {
        overlayPermissionLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    // Settings.canDrawOverlays is checked here and UiUtils.canDrawOverlays again
                    // in onActivityResultDrawOverlayPermission, which then starts the screencast.
                    // A refusal reaches the remote side as SCREENCAST_DENY.
                    if (Settings.canDrawOverlays(this)) {
                        onActivityResultDrawOverlayPermission();
                    } else {
                        DataChannelAction.SCREENCAST_DENY.send(dataChannel);
                    }
                });
    }

    /**
     * Session of the current call step, as supplied by the view model. createUi and most handlers
     * read its config, use case and parameters directly.
     */
    @Nullable
    private Session session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Injection must come first: the view-model factory and all @Inject fields are used below.
        SDKInjector.getSdkInjector().getCallComponent().inject(this);
        screenCastRepository = new ScreenCastRepositoryImpl(this);

        manageActivityResult();

        callViewModel = new ViewModelProvider(this, callViewModelFactory).get(CallViewModel.class);

        lifecycle = Lifecycle.ASCENDING;
        final Rtcc rtcc = Rtcc.instance();
        // Takes the engine's current call. A missing scenario, step or session, an idle or
        // disconnecting engine, or an ended call makes shouldFinish true, and the activity closes
        // before any UI is built.
        call = rtcc.call().get();
        if (shouldFinish(call)) {
            finishAndRemoveTaskOrFinishAffinity();
            return;
        }
        // While this screen is in front, volume keys adjust the voice-call stream rather than the
        // media stream.
        setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);

        com.lanmezo.universal.util.Utils.applySecureFlag(this);

        // Without a session, parameters stays null and remoteState falls back to a fresh
        // RemoteState, so the remote bar handlers always have an object to read.
        session = callViewModel.getSession();
        parameters = session != null ? session.parameters : null;
        remoteState = session != null ? session.remoteState : new RemoteState();
        dataChannel = rtcc.dataChannel();

        // Message store for this call. onStart refreshes the overlay from its history, and quick
        // actions send through it.
        messaging = Messaging.from(rtcc, call);

        UiUtils.enableJumpcutRotationAnimation(getWindow());
        liveTranslationAPI = SDKInjector.getSdkInjector().getReferenceComponent().getLiveTranslationAPI();
        // The call coordinator is started before createUi, so the translation coordinators created
        // there and below can attach to it. onDestroy releases it.
        coordinator.start();

        createUi(savedInstanceState);


        // When auto-translate is active, translation starts at once, ahead of the visibility
        // stream below.
        if (liveTranslationAPI.getAutoTranslate().isAutoTranslateActive()) {
            initiateAndActivateLiveSentencesCoordinator();
            startLiveTranslation();
        }


        // distinctUntilChanged drops repeated values, so only a real change of visibility starts
        // or stops translation. On false, translation stops only if a sentences coordinator
        // exists. The subscription sits in disposables, which onDestroy clears.
        disposables.add(
                liveTranslationAPI.getVisible().distinctUntilChanged().subscribeOn(AndroidSchedulers.mainThread()).subscribe(visible -> {
                    if (visible) {
                        initiateAndActivateLiveSentencesCoordinator();
                        startLiveTranslation();
                    } else if (liveSentencesCoordinator != null) {
                        stopLiveTranslation();
                        deactivateLiveSentencesCoordinator();
                    }
                }));


        // The recursive callback, selected by the true flag, fires for nested fragments as well.
        // Each time any fragment detaches, for example after the media picker or a dialog closes,
        // the voice-command help list for the local buttons is rebuilt.
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentDetached(@NonNull FragmentManager fragmentManager, @NonNull Fragment fragment) {
                super.onFragmentDetached(fragmentManager, fragment);

                RealWearUtilsKt.updateHelpVoiceCommands(getApplicationContext(), session.buttonsLocal());
            }
        }, true);

        // Media-capture results arrive through view-model LiveData, which survives recreation.
        // Each handler resets its LiveData to null after use, because LiveData hands its last
        // value to every new observer.
        callViewModel.getMediaCaptureEventFromGallery().observe(this, this::executeMediaCaptureEventFromGallery);
        callViewModel.getMediaCaptureEventFromCamera().observe(this, this::executeMediaCaptureEventFromCamera);
        callViewModel.getMediaCaptureEventVideoFromGallery().observe(this, this::executeMediaCaptureVideoFromGalleryObserver);

    }

    /**
     * Builds a sentences coordinator on the live-sentences container and attaches it under the
     * call coordinator. When the API returns null, nothing is attached and the field keeps its
     * earlier value.
     */
    private void initiateAndActivateLiveSentencesCoordinator() {
        Coordinator<?> coordinator = liveTranslationAPI.createLiveSentencesCoordinator(findViewById(R.id.universal_live_sentences_container));
        if (coordinator != null) {
            liveSentencesCoordinator = coordinator;
            coordinator.attachTo(this.coordinator);
            coordinator.start();
        }
    }

    /**
     * Detaches and forgets the sentences coordinator. The caller in onCreate checks that it is
     * non-null first.
     */
    private void deactivateLiveSentencesCoordinator() {
        liveSentencesCoordinator.detachFrom(coordinator);
        liveSentencesCoordinator = null;
    }

    /**
     * Inflates and wires every view, applies the first button-bar state, adds the annotation
     * container and orders the views. It also sends the guest GPS startup request when the view
     * model asks for it. It reads call and session without null checks.
     */
    private void createUi(Bundle savedInstanceState) {
        // Keeps the display awake for the whole time this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.universal_activity_call);

        // Converted from the platform's scaled slop, so the tap test in dispatchTouchEvent scales
        // with screen density.
        dispatchTouchEventSlop = ViewConfiguration.get(this).getScaledTouchSlop();

        rootView = findViewById(android.R.id.content);

        liveTranslationPanelButton = findViewById(R.id.universal_button_open_panel);
        // Boolean.TRUE.equals treats a null enabled value as disabled.
        if (Boolean.TRUE.equals(liveTranslationAPI.getEnabled())) {
            liveTranslationPanelButton.setVisibility(View.VISIBLE);
        } else {
            liveTranslationPanelButton.setVisibility(View.GONE);
        }
        liveTranslationPanelButton.setOnClickListener(view -> {
            // The settings panel is built on the first tap and reused after that. Its
            // CloseSettings callback detaches it and nulls the field, so the next tap builds a new
            // one. OpenHistory does the same for the history panel, which can only open from the
            // settings panel.
            if (settingsPanelCoordinator == null) {
                settingsPanelCoordinator = liveTranslationAPI.createSettingsPanelCoordinator(findViewById(
                        R.id.universal_panel_setting_container),
                        new LiveTranslationAPI.CloseSettings(() -> {
                            if (settingsPanelCoordinator != null) settingsPanelCoordinator.detachFrom(coordinator);
                            settingsPanelCoordinator = null;
                            return Unit.INSTANCE;
                        }),
                        new LiveTranslationAPI.OpenHistory(() -> {
                            if (historyCoordinator == null) {
                                historyCoordinator = liveTranslationAPI.createHistoryCoordinator(findViewById(
                                        R.id.universal_history_container),
                                        new LiveTranslationAPI.CloseHistory(() -> {
                                            if (historyCoordinator != null) historyCoordinator.detachFrom(coordinator);
                                            historyCoordinator = null;
                                            return Unit.INSTANCE;
                                        })
                                );
                                historyCoordinator.attachTo(coordinator);
                                historyCoordinator.start();
                            }
                            return Unit.INSTANCE;
                        })
                );
                settingsPanelCoordinator.attachTo(coordinator);
                settingsPanelCoordinator.start();
            }
        });

        callStatusScreencasting = findViewById(R.id.universal_call_status_screencasting);
        callStatusNoMedia = findViewById(R.id.universal_call_status_no_media);

        // local - remote
        callViewModel.getVideoPlayerWrapper().init(
                this,
                findViewById(R.id.universal_video_producer_player),
                findViewById(R.id.universal_video_player_bar),
                advancedAnnotationsWrapper,
                capabilitiesRepository
        );

        // Touchscreen devices use level 3 and others level 1. This activity is passed as the
        // visibility listener, so changes land in onVisibilityChange.
        final int systemUiLevel = hasTouchScreen ? 3 : 1;
        systemUiHelper = new SystemUiHelper(this, systemUiLevel, 0, this);
        final SystemBarConfig systemBarConfig = new SystemBarConfig(this, true, true);

        // local - remote
        videoConsumerView = findViewById(R.id.universal_consumer_view);
        // The consumer view gets the shared SystemUiHelper and bar config, so it can reposition
        // when system bars show or hide.
        videoConsumerView.configure(dataChannel, systemUiHelper, systemBarConfig, session, callViewModel.getVideoPlayerWrapper(), remoteState);
        videoConsumerView.setFilterBitmap(true);

        // remote
        videoConsumerThumbnailContainer = findViewById(R.id.universal_video_consumer_thumbnail_container);
        // The thumbnail container is set up only for conference calls; updateVideoConsumers
        // touches it only in that case.
        if (call.isConference()) {
            videoConsumerThumbnailContainer.configure(systemUiHelper, systemBarConfig, callViewModel.getVideoPlayerWrapper(), session);
        }

        // local
        videoProducerCameraView = findViewById(R.id.universal_video_producer_camera);
        videoProducerCameraView.setOnCameraCallback(this);
        uvcPreview = findViewById(R.id.universal_video_producer_uvc);

        // local
        callViewModel.getVideoPlayerWrapper().setOnPlayerCallback(this);
        // The player wrapper belongs to the view model and outlives the activity. restore puts its
        // saved state back onto the new views before the callbacks are set.
        callViewModel.getVideoPlayerWrapper().restore();
        callViewModel.getVideoPlayerWrapper().setCallback(this);

        // local
        myVideoProducerWrapper = findViewById(R.id.universal_video_producer_wrapper);
        myVideoProducerWrapper.configure(call, systemUiHelper, systemBarConfig, session, callViewModel.getVideoPlayerWrapper());

        // local - remote
        myScreenshareConsumerView = findViewById(R.id.universal_screenshare_consumer_view);
        myScreenshareConsumerView.setFilterBitmap(true);

        // remote
        progressivexImageView = findViewById(R.id.universal_progressivex_imageview);
        progressivexImageView.configure(call.getProgressivexSink());
        progressivexImageView.restore(session);

        // local
        screenshareProducerWebView = findViewById(R.id.universal_screenshare_producer_webview);
        screenshareProducerWebView.configure(session);
        screenshareProducerWebView.setProgressBar(findViewById(R.id.universal_screenshare_producer_webview_progress));
        screenshareProducerWebView.restore(savedInstanceState);

        // local
        callButtonBar = findViewById(R.id.universal_call_local_bar);
        // Both bars are built from the same session. The boolean selects the remote variant, whose
        // taps reach onCallButtonClick with remote true.
        callButtonBar.build(session, false);
        callButtonBar.setOnCallButtonClickListener(this);

        // remote
        callButtonBarRemote = findViewById(R.id.universal_call_bar_remote);
        callButtonBarRemote.build(session, true);
        callButtonBarRemote.setOnCallButtonClickListener(this);
        // Only the HOST role makes the remote bar visible here; for any other role its visibility
        // is left as inflated.
        if (session.config.role() == Session.Role.HOST) {
            callButtonBarRemote.setVisibility(View.VISIBLE);
        }

        // messages
        final LinearLayoutManager messagesLayoutManager = new LinearLayoutManager(this);
        // Stacking from the end keeps the newest messages at the bottom of the overlay.
        messagesLayoutManager.setStackFromEnd(true);
        messagesOverlayAdapter = new MessagesOverlayAdapter(session);
        messagesOverlayAdapter.setOnQuickActionListener(this);
        messagesOverlayAdapter.setOnMessageClickListener(this);
        messagesOverlayAdapter.setOnMessageLongClickListener(this);
        messagesOverlay = findViewById(R.id.universal_overlay_messages);
        messagesOverlay.setLayoutManager(messagesLayoutManager);
        messagesOverlay.setAdapter(messagesOverlayAdapter);
        messagesOverlay.addItemDecoration(new CenterItemDecoration());
        // Touch handling for the overlay's message rows is attached to the same adapter that holds
        // the messages.
        MessagesOverlayTouchHelper.attachToRecyclerView(messagesOverlay, messagesOverlayAdapter);

        // Gives the message overlay the padding the fitSystemWindows container receives, so
        // messages do not sit under system bars.
        ViewUtils.addPaddingTakenByFitSystemWindows(findViewById(R.id.universal_fitSystemWindows), messagesOverlay);

        // finalize
        updateCallButtonBar();

        final FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        lp.gravity = Gravity.CENTER;
        // Added after the layout's views, so it draws above them; ViewOrder.reorderIfNeeded may
        // then rearrange the views for the current session and call.
        rootView.addView(advancedAnnotationsContainer, lp);

        // The same reorder runs again at the start of every updateAll, so the order keeps
        // following the call state.
        ViewOrder.reorderIfNeeded(
                session,
                call,
                rootView,
                videoConsumerView,
                videoConsumerThumbnailContainer,
                myVideoProducerWrapper,
                advancedAnnotationsContainer
        );

        // Runs only when the view model asks for it, and onGuestGpsOnStartupSent is told
        // afterwards. A request still marked as running is first cancelled with STOP_LOCATION.
        // REQUEST_GEOLOCATION then goes out with a new random UUID and 60_000L, and the request
        // state is marked started.
        if (Boolean.TRUE.equals(callViewModel.getShouldSendGuestGpsOnStartup())) {
            GpsRequest gpsRequest = session.remoteState.gpsRequest();
            if (gpsRequest.isRequesting()) {
                // Let cc know that its previous geolocation request is cancelled
                DataChannelAction.STOP_LOCATION.send();
            }
            DataChannelAction.REQUEST_GEOLOCATION.send(AnyExtensionsKt.toJson(new GeoLocationRequest(UUID.randomUUID().toString(), 60_000L), false, false));
            gpsRequest.onStart();

            callViewModel.onGuestGpsOnStartupSent();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // DESCENDING is set first, so events arriving during teardown skip updateAll.
        lifecycle = Lifecycle.DESCENDING;

        // clear ends the visibility subscription but leaves the container usable, unlike dispose.
        disposables.clear();

        if (systemUiHelper != null) {
            // Queued show and hide runnables are dropped, so none runs against a destroyed window.
            systemUiHelper.removeQueuedRunnables();
            systemUiHelper = null;
        }

        // The injected container is detached from whatever parent holds it and the wrapper's
        // anchor is cleared, so a new instance can add it again.
        if (advancedAnnotationsContainer != null && advancedAnnotationsContainer.getParent() != null) {
            ((ViewGroup) advancedAnnotationsContainer.getParent()).removeView(advancedAnnotationsContainer);
        }
        advancedAnnotationsWrapper.setAnchor(null);

        // Pairs with coordinator.start in onCreate.
        coordinator.release();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back from a stop re-enables refreshes before onStart runs.
        lifecycle = Lifecycle.ASCENDING;
    }

    @Override
    protected void onStart() {
        super.onStart();

        lifecycle = Lifecycle.ASCENDING;

        // Registering on the bus makes the @Event methods live. It happens before
        // finishOrRecreate, so an early return still pairs with the unregister in onStop.
        Rtcc.instance().bus().register(this);

        // USB attach, detach and permission callbacks reach this activity only between onStart and
        // onStop.
        final DeviceManager deviceManager = DeviceManager.instance(this);
        deviceManager.addDeviceListener(this);

        final Scenario scenario = Universal.scenario().get();
        final Step step = scenario != null ? scenario.step() : null;
        // While registered, the step forwards in-band actions to this activity through the weak
        // delegate.
        if (step instanceof CallStep) {
            ((CallStep) step).register(weakReference);
        }

        // A pending overlay-permission notification is dismissed whenever the screen comes to the
        // front.
        UniversalNotification.OVERLAY_PERMISSION_REQUIRED.cancel(this);

        // Finishes when the engine has no usable call, or recreates when the call held here is
        // stale; nothing below runs in either case.
        if (finishOrRecreate()) {
            return;
        }

        onForeground();

        // Annotations are cleared only when received video actually moves the consumer to
        // fullscreen.
        if (call.video().isReceiving()) {
            if (Utils.videoConsumerToFullscreen(session, call)) {
                advancedAnnotationsWrapper.processDeleteAll();
            }
        }

        // Asks for USB camera access again if the call and parameters call for it.
        Utils.requestUsbCameraIfNeeded(this, call, parameters);

        // The overlay is rebuilt from the message history and hidden when it holds nothing.
        messagesOverlayAdapter.refresh(messaging.get());
        messagesOverlay.setVisibility(messagesOverlayAdapter.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onStop() {
        // DESCENDING is set before anything else, so refreshes triggered during the steps below
        // are skipped; super.onStop runs last.
        lifecycle = Lifecycle.DESCENDING;

        if (systemUiHelper != null) {
            systemUiHelper.removeQueuedRunnables();
        }

        final Scenario scenario = Universal.scenario().get();
        final Step step = scenario != null ? scenario.step() : null;
        if (step instanceof CallStep) {
            ((CallStep) step).unregister(weakReference);
        }

        // Mirrors the registration in onStart, so no bus event reaches a stopped activity.
        Rtcc.instance().bus().unregister(this);

        final DeviceManager deviceManager = DeviceManager.instance(this);
        deviceManager.removeDeviceListener(this);

        // onBackground also runs in onPause, so views are released on both transitions.
        onBackground();
        super.onStop();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The web-share state goes into the bundle, which createUi passes back to restore. The
        // player wrapper keeps its own state in the view model.
        screenshareProducerWebView.saveState(outState);
        callViewModel.getVideoPlayerWrapper().saveState();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // onResume can follow a pause without a stop, so the same finish-or-recreate check runs
        // here too.
        lifecycle = Lifecycle.ASCENDING;

        if (finishOrRecreate()) {
            return;
        }

        onForeground();

        // The secure-window flag is applied on every resume as well as in onCreate.
        com.lanmezo.universal.util.Utils.applySecureFlag(this);

        // An SDF left open when the activity was covered is treated as closed, and the remote side
        // is told with SDF_CLOSED.
        if (callViewModel.isSDFOpened()) {
            callViewModel.setSDFOpened(false);
            DataChannelAction.SDF_CLOSED.send(dataChannel);
        }

        // Requests that arrive while the screen is away wait as flags in parameters and are
        // replayed here. Each flag is cleared before acting, so a second resume does not repeat
        // it. For a CallStep, its in-band request id and timeout go to the view model and the
        // dialog uses that timeout.
        if (parameters.isPendingLocationRequest) {
            parameters.isPendingLocationRequest = false;
            Scenario scenario = Universal.scenario().get();
            Step step = scenario != null ? scenario.step() : null;
            if (step instanceof CallStep) {
                callViewModel.updateDataInBandGeoLocationParameters(((CallStep) step).getDataInBandRequestId(), ((CallStep) step).getDataInBandRequestTimeout());
                LocationDialog.show(getSupportFragmentManager(), ((CallStep) step).getDataInBandRequestTimeout());
            } else {
                LocationDialog.show(getSupportFragmentManager());
            }
        }
        if (parameters.isPendingScreencastRequest) {
            parameters.isPendingScreencastRequest = false;
            startScreencast();
        }
        // The pending proposition is not cleared here; handleProposition shows it only while it is
        // still in CREATED state.
        Proposition pendingProposition = parameters.pendingProposition;
        if (pendingProposition != null) {
            handleProposition(pendingProposition);
        }
        // A network loss that happened in the background is shown on return, in addition to the
        // live NETWORK_LOST event.
        final Rtcc.Status rtccStatus = Rtcc.instance().status();
        if (rtccStatus == Rtcc.Status.NETWORK_LOST) {
            NetworkLostDialog.show(getSupportFragmentManager());
        }

        // Rebuilds the voice-command help list for the local buttons.
        RealWearUtilsKt.updateHelpVoiceCommands(getApplicationContext(),
                session.buttonsLocal());

        // Registered here and removed in onPause, so speech events reach the receiver only while
        // the screen is resumed.
        com.lanmezo.pratik.utils.Utils.Companion.registerReceiverCompat(
                this,
                asrBroadcastReceiver,
                new IntentFilter("com.realwear.wearhf.intent.action.SPEECH_EVENT")
        );
        isAsrReceiverRegistered = true;
    }

    /**
     * Engine status from the bus. IDLE or DISCONNECTING closes the screen unless it is already
     * finishing, NETWORK_LOST shows its dialog, and other states are ignored.
     */
    @Event
    public void onRtccStatus(@NonNull Rtcc.Status status) {
        switch (status) {
            case IDLE:
            case DISCONNECTING:
                if (!isFinishing()) {
                    finishAndRemoveTaskOrFinishAffinity();
                }
                break;
            case NETWORK_LOST:
                NetworkLostDialog.show(getSupportFragmentManager());
                break;
        }
    }

    @Override
    protected void onPause() {
        // DESCENDING is set before onBackground, so no refresh runs while bindings are released.
        lifecycle = Lifecycle.DESCENDING;

        onBackground();

        if (asrBroadcastReceiver != null && isAsrReceiverRegistered) {
            unregisterReceiver(asrBroadcastReceiver);
            isAsrReceiverRegistered = false;
        }

        super.onPause();
    }

    /**
     * Every finish path in this class goes through here; finishAndRemoveTask also removes the task
     * from the recents list.
     */
    private void finishAndRemoveTaskOrFinishAffinity() {
        finishAndRemoveTask();
    }

    /**
     * Returns true when the caller must stop. The engine's current call is checked first: without
     * a usable call, the screen finishes. If only the call captured in onCreate fails the check, a
     * newer call exists and recreate rebuilds the screen around it.
     */
    private boolean finishOrRecreate() {
        if (shouldFinish(Rtcc.instance().call().get())) {
            logger.w("CallActivity started while no active call, finish()");
            finishAndRemoveTaskOrFinishAffinity();
            return true;
        }
        if (shouldFinish(call)) {
            logger.w("CallActivity started with stalled call reference, recreate()");
            recreate();
            return true;
        }
        return false;
    }

    /**
     * Brings up the system UI briefly and resyncs every view with the call.
     */
    private void onForeground() {
        showAndHideSystemUi();
        updateAll();
    }

    /**
     * Stops the message overlay's unread timeout, then detaches the call's consumers and producers
     * that are views of this activity.
     */
    private void onBackground() {
        if (messagesOverlayAdapter != null) {
            messagesOverlayAdapter.clearUnreadTimeout();
        }
        releaseUi();
    }

    @Override
    public void onBackPressed() {
        // The coordinator gets the back press first; when it consumes it, nothing else happens.
        if (coordinator.backPressed()) {
            return;
        }
        // A web share forwards back to its web view, the system UI is shown, and then any open
        // picker is closed. The viewfinder cancels the photo, the galleries send CANCELLED_PICTURE
        // or CANCELLED_VIDEO, and the back stack is popped. super.onBackPressed is never called,
        // so back never closes the call screen.
        final ScreenshareModule screenshareModule = call.screenshare();
        final ScreenshareProducer screenshareProducer = screenshareModule.producer();
        if (screenshareModule.isSending() && screenshareProducer instanceof MyScreenshareProducerWebView) {
            ((MyScreenshareProducerWebView) screenshareProducer).onBackPressed();
        }

        showAndHideSystemUi();

        if (parameters.isShareViewFinderDisplayed) {
            parameters.isShareViewFinderDisplayed = false;
            onRequestPhotoError();
            getSupportFragmentManager().popBackStack();
        } else if (parameters.isSharePictureGalleryDisplayed) {
            parameters.isSharePictureGalleryDisplayed = false;
            DataChannelAction.CANCELLED_PICTURE.send(dataChannel);
            getSupportFragmentManager().popBackStack();
        } else if (parameters.isShareVideoGalleryDisplayed) {
            parameters.isShareVideoGalleryDisplayed = false;
            DataChannelAction.CANCELLED_VIDEO.send(dataChannel);
            getSupportFragmentManager().popBackStack();
        }
    }

    /**
     * On key down, tab, enter, menu and D-pad left, right or center show the system UI, for
     * devices driven without touch. The event still goes through normal dispatch.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            final int keyCode = event.getKeyCode();
            switch (keyCode) {
                case KeyEvent.KEYCODE_TAB:
                case KeyEvent.KEYCODE_ENTER:
                case KeyEvent.KEYCODE_MENU:
                case KeyEvent.KEYCODE_DPAD_LEFT:
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                case KeyEvent.KEYCODE_DPAD_CENTER:
                    showAndHideSystemUi();
                    break;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * The menu key-up is consumed after showing the system UI, so it never reaches the default
     * handling.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            showAndHideSystemUi();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // a short tap that moves less than the touch slop toggles the system ui,
        // unless it started on one of the interactive overlays
        switch (event.getActionMasked()) {
            // Stores where the gesture began, then falls through so ACTION_DOWN gets the same
            // checks as a move.
            case MotionEvent.ACTION_DOWN:
                dispatchTouchEventInitialX = event.getRawX();
                dispatchTouchEventInitialY = event.getRawY();
                // fall through
            case MotionEvent.ACTION_MOVE:
                if (!dispatchTouchEventIgnore) {
                    final long eventTime = event.getEventTime();
                    final long downTime = event.getDownTime();
                    // Once the gesture lasts longer than the tap timeout it cannot be a tap, so it
                    // is ignored until release.
                    if (eventTime - downTime > ViewConfiguration.getTapTimeout()) {
                        dispatchTouchEventIgnore = true;
                    } else {
                        final int x = (int) event.getRawX();
                        final int y = (int) event.getRawY();
                        // A gesture on either button bar, the player bar or a message is left to
                        // those views. The web-share view counts only when none of the video views
                        // over it is hit, so a tap on a video thumbnail floating over the web page
                        // still toggles the system UI.
                        if (com.lanmezo.universal.util.ViewUtils.isHit(callButtonBar, x, y, dispatchTouchEventRect, dispatchTouchEventLocation) ||
                                com.lanmezo.universal.util.ViewUtils.isHit(callButtonBarRemote, x, y, dispatchTouchEventRect, dispatchTouchEventLocation) ||
                                callViewModel.getVideoPlayerWrapper().getVideoPlayerBarView() != null && com.lanmezo.universal.util.ViewUtils.isHit(callViewModel.getVideoPlayerWrapper().getVideoPlayerBarView(), x, y, dispatchTouchEventRect, dispatchTouchEventLocation) ||
                                messagesOverlay.isHit(event) ||
                                (com.lanmezo.universal.util.ViewUtils.isHit(screenshareProducerWebView, x, y, dispatchTouchEventRect, dispatchTouchEventLocation) &&
                                        !(com.lanmezo.universal.util.ViewUtils.isHit(myVideoProducerWrapper, x, y, dispatchTouchEventRect, dispatchTouchEventLocation) ||
                                                com.lanmezo.universal.util.ViewUtils.isHit(videoConsumerView, x, y, dispatchTouchEventRect, dispatchTouchEventLocation) ||
                                                com.lanmezo.universal.util.ViewUtils.isHit(videoConsumerThumbnailContainer, x, y, dispatchTouchEventRect, dispatchTouchEventLocation)
                                        )
                                )) {
                            dispatchTouchEventIgnore = true;
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dispatchTouchEventIgnore) {
                    final long eventTime = event.getEventTime();
                    final long downTime = event.getDownTime();
                    // For example, with a slop of 24 px, a quick tap that drifts 10 px across and
                    // 30 px down has distance max(10, 30) = 30, which is not below 24, so nothing
                    // toggles. A drift of 10 and 20 gives 20 and toggles.
                    if (eventTime - downTime < ViewConfiguration.getTapTimeout()) {
                        final float distance = Math.max(
                                Math.abs(dispatchTouchEventInitialX - event.getRawX()),
                                Math.abs(dispatchTouchEventInitialY - event.getRawY())
                        );
                        if (distance < dispatchTouchEventSlop) {
                            toggleSystemUi();
                        }
                    }
                }
                // Reset on every release or cancel, so one ignored gesture never suppresses the
                // next.
                dispatchTouchEventIgnore = false;
                break;
            default:
                break;
        }

        // This method only observes; the event always continues to normal dispatch.
        return super.dispatchTouchEvent(event);
    }

    /**
     * Shared entry for both bars. Each tap shows the system UI, logs the action to the case
     * report, runs the local or remote handler, and then rebuilds the bars to reflect any change
     * made synchronously.
     */
    @Override
    public void onCallButtonClick(@NonNull CallButtonImageView view, @NonNull CallButton callButton, boolean remote) {
        logger.i(String.format("onCallButtonClick(%s)", callButton.name()));

        showAndHideSystemUi();

        // Without a call, only HANGUP does anything: it interrupts the scenario so the user can
        // still leave.
        if (call == null) {
            if (callButton == CallButton.HANGUP) {
                Universal.scenario().interrupt();
            }
            return;
        }

        CaseReportComponentKt.getCaseReportComponent().getCaseReportRepository().onUserAction(session, callButton, remote, call, remoteState);

        if (remote) {
            onCallButtonClickRemote(view, callButton);
        } else {
            onCallButtonClickLocal(callButton);
        }

        updateCallButtonBar();
    }

    /**
     * Acts on this device's own modules and views. Some cases ask the user first, others answer
     * the remote side over the data channel.
     */
    private void onCallButtonClickLocal(@NonNull CallButton callButton) {
        switch (callButton) {
            case MICRO: {
                final AudioModule audioModule = call.audio();
                // In a conference the own participant's mute is toggled, otherwise the audio
                // module's recorder. The case report then records the recorder state as read after
                // the toggle.
                if (call.isConference()) {
                    final Participant participant = call.conference().myself();
                    participant.mute(!participant.isMuted());
                } else {
                    audioModule.muteRecorder(!audioModule.isRecorderMuted());
                }
                CaseReportComponentKt.getCaseReportComponent().getCaseReportRepository().onMicro(session, !audioModule.isRecorderMuted());
                break;
            }
            // Requests a camera start when not sending and a stop when sending; see
            // startStopCamera.
            case VIDEO:
                startStopCamera(!call.video().isSending());
                break;
            case VIDEO_SOURCE:
                switchCameraSource();
                break;
            case AUDIO_SOURCE: {
                final AudioModule audioModule = call.audio();
                // Moves the audio route to whatever next() returns for the current route.
                audioModule.route(audioModule.route().next());
                break;
            }
            // Pause or resume applies only to a sending producer of type MyVideoProducer; any
            // other producer leaves the state unchanged.
            case VIDEO_PAUSE_RESUME: {
                final VideoModule videoModule = call.video();
                if (videoModule.isSending()) {
                    final VideoProducer videoProducer = videoModule.producer();
                    if (!(videoProducer instanceof MyVideoProducer)) {
                        return;
                    }
                    final boolean paused = ((MyVideoProducer) videoProducer).isPaused();
                    startStopHold(!paused);
                }
                break;
            }
            // The torch toggles only for a sending camera view that reports flash as available.
            case FLASH: {
                final VideoModule videoModule = call.video();
                if (videoModule.isSending()) {
                    final VideoProducer videoProducer = videoModule.producer();
                    if (videoProducer instanceof MyVideoProducerCameraView) {
                        final MyVideoProducerCameraView videoProducerCameraView = (MyVideoProducerCameraView) videoProducer;
                        if (videoProducerCameraView.isFlashAvailable()) {
                            startStopLight(!videoProducerCameraView.isFlashEnabled());
                        }
                    }
                }
                break;
            }
            case ERASE:
                advancedAnnotationsWrapper.processDeleteAll();
                break;
            // One button with three outcomes: it stops an image or screen share if one is active,
            // stops the player if the player feeds the video, and otherwise opens the share
            // dialog.
            case SHARE_MEDIA:
                if (call.screenshare().isSending() || ProgressivexImageView.isRunning()) {
                    stopPicture();
                } else {
                    if (VideoProducerExtensionsKt.isMyVideoProducerPlayerView(call.video().producer())) {
                        stopPlayer();
                    } else {
                        showShareMediaDialog();
                    }
                }
                break;
            case SHARE_PHOTO: {
                onRequestPhotoFromCamera();
                break;
            }
            case HANGUP:
                com.lanmezo.universal.util.Utils.promptHangup(this);
                break;
            // A running image push is stopped and video restarted; otherwise stopGlobalShare ends
            // the other kinds of share.
            case SHARE_STOP:
                if (ProgressivexImageView.isRunning()) {
                    progressivexImageView.stop();
                    parameters.screenshareContentUri = null;
                    restartVideo();
                } else {
                    stopGlobalShare();
                }
                break;
            case SNAPSHOT:
                snapshot();
                break;
            // The first tap starts recording with CallStep's success-recording URL and mode. Later
            // taps alternate between pause and resume, and the case report receives the state from
            // before the change.
            case RECORDING_PAUSE_RESUME: {
                final RecordingModule recording = call.conference().recording();
                if (!recording.isStarted()) {
                    recording.start(CallStep.success.recording().getUrl(), CallStep.mode);
                } else {
                    CaseReportComponentKt.getCaseReportComponent().getCaseReportRepository().onRecordingPauseResume(recording.isPaused(), session.caseReportId());
                    if (recording.isPaused()) {
                        recording.resume();
                    } else {
                        recording.pause();
                    }
                }
                break;
            }
            // An own screencast, meaning a sending ScreenCastOverlay producer, is stopped by
            // unbinding the service and letting stopScreenCast clean up and refresh. Otherwise
            // startScreencast begins the permission chain.
            case SCREENCAST: {
                if (call.screenshare().isSending() && call.screenshare().producer() instanceof ScreenCastOverlay) {
                    screenCastRepository.unBindService();
                    ScreenShareServiceKt.stopScreenCast(this, call, session, dataChannel, () -> {
                        updateAll();
                        return Unit.INSTANCE;
                    });
                } else {
                    this.startScreencast();
                }
                break;
            }
            // Opening the full message dialog marks the overlay's messages as read.
            case MESSAGES:
                messagesOverlayAdapter.onMessagesRead();
                MessagesDialogFragment.show(getSupportFragmentManager());
                break;

        }
    }

    /**
     * Remote-bar taps mostly send a data-channel action chosen from the current remoteState;
     * erase, save, stop share and the geolocation popup act locally. Nothing happens without a
     * remoteState.
     */
    private void onCallButtonClickRemote(@NonNull CallButtonImageView view, @NonNull CallButton callButton) {
        if (remoteState == null) {
            return;
        }
        switch (callButton) {
            case MICRO: {
                if (remoteState.isMuted()) {
                    DataChannelAction.STOP_MUTE.send();
                } else {
                    DataChannelAction.START_MUTE.send();
                }
                break;
            }
            case SNAPSHOT: {
                // While an image is coming in, the button asks the remote side to stop it;
                // otherwise it requests a snapshot and prepares remoteState for it.
                if (call.screenshare().isReceiving() || ProgressivexImageView.isReceiving()) {
                    DataChannelAction.STOP_PICTURE.send();
                } else {
                    DataChannelAction.SNAPSHOT.send();
                    remoteState.prepareForSnapshot();
                }
                break;
            }
            case VIDEO:
                if (remoteState.isCameraEnabled()) {
                    DataChannelAction.STOP_CAMERA.send();
                } else {
                    DataChannelAction.START_CAMERA.send();
                }
                break;
            case VIDEO_SOURCE:
                // A side switch is requested only while the remote camera is on: FRONT goes to
                // rear, and any other source goes to front.
                if (remoteState.isCameraEnabled()) {
                    if (remoteState.cameraSource() == VideoModule.CameraSource.FRONT) {
                        DataChannelAction.SET_CAMERA_REAR.send();
                    } else {
                        DataChannelAction.SET_CAMERA_FRONT.send();
                    }
                }
                break;

            // Putting the remote camera on hold also pins this screen's orientation, and releasing
            // the hold frees it.
            case VIDEO_PAUSE_RESUME: {
                if (remoteState.isCameraPaused()) {
                    DataChannelAction.STOP_HOLD.send();
                    unlockOrientationScreen();
                } else {
                    DataChannelAction.START_HOLD.send();
                    lockOrientationScreen();
                }
                break;
            }
            case FLASH:
                if (remoteState.isFlashEnabled()) {
                    DataChannelAction.STOP_LIGHT.send();
                } else {
                    DataChannelAction.START_LIGHT.send();
                }
                break;
            case ERASE:
                advancedAnnotationsWrapper.processDeleteAll();
                break;
            case SHARE_MEDIA:
                if (call.screenshare().isReceiving() || ProgressivexImageView.isReceiving()) {
                    // When the incoming image is a running push from a JPEG source, the button
                    // asks for the remote camera instead of sending STOP_PICTURE.
                    if (ProgressivexImageView.isRunning() && progressivexImageView.getSource() == ProgressivexEvent.SOURCE_JPEG) {
                        DataChannelAction.START_CAMERA.send();
                    } else {
                        DataChannelAction.STOP_PICTURE.send();
                    }
                } else {
                    // With nothing coming in, a running remote player is stopped; otherwise the
                    // remote picker is requested and logged to the case report.
                    if (remoteState.isPlayerEnabled()) {
                        DataChannelAction.STOP_PLAYER.send();
                    } else {
                        CaseReportComponentKt.getCaseReportComponent().getCaseReportRepository().onRemotePickerRequested(session);
                        DataChannelAction.START_PICTURE.send();
                    }
                }
                break;
            case SHARE_PHOTO: {
                if (call.screenshare().isReceiving() || ProgressivexImageView.isReceiving()) {
                    DataChannelAction.STOP_PICTURE.send();
                } else {
                    DataChannelAction.SELECT_PHOTO.send();
                }
                break;
            }
            case SHARE_PICTURE:
                if (call.screenshare().isReceiving() || ProgressivexImageView.isReceiving()) {
                    DataChannelAction.STOP_PICTURE.send();
                } else {
                    DataChannelAction.SELECT_PICTURE.send();
                }
                break;
            // The frame is saved from the views as they are now, before stopShare tears the shares
            // down.
            case SAVE_MEDIA:
                saveMedia();
                stopShare();
                break;
            case SHARE_STOP:
                stopShare();
                break;
            case SCREENCAST:
                // A stop is sent only when a screen share is coming in and remoteState says it is
                // the screen; in every other case a start request goes out.
                if (call.screenshare().isReceiving() && remoteState.isSharingScreen()) {
                    screenCastRepository.unBindService();
                    DataChannelAction.STOP_SCREENCAST.send();
                } else {
                    DataChannelAction.START_SCREENCAST.send();
                }
                break;
            // The GPS popup is anchored to the tapped button view.
            case GEOLOCATION:
                GpsPopupWindow.show(this, session, view);
                break;
        }
    }

    /**
     * Tells the remote side that a media choice is in progress and flags the prompt as shown in
     * the session parameters. Any result from the dialog clears that flag, then the choice is
     * routed to the matching request, or to CANCELLED_MEDIA.
     */
    private void showShareMediaDialog() {
        DataChannelAction.SELECTING_MEDIA.send(dataChannel);
        if (session != null) {
            session.parameters.isSharePromptDisplayed = true;
        }
        CaseReportComponentKt.getCaseReportComponent().getCaseReportRepository().onShareStarted(session);
        ShareMediaDialog.INSTANCE.show(this, result -> {
            if (session != null) {
                session.parameters.isSharePromptDisplayed = false;
            }
            if (result instanceof ShareMediaDialog.Result.PhotoFromCamera) {
                onRequestPhotoFromCamera();
            } else if (result instanceof ShareMediaDialog.Result.PhotoFromGallery) {
                onRequestPhotoFromGallery();
            } else if (result instanceof ShareMediaDialog.Result.VideoFromGallery) {
                onRequestVideoFromGallery();
            } else if (result instanceof ShareMediaDialog.Result.Cancelled) {
                onShareDialogCancelled();
            }
            return null;
        });
    }


    /**
     * Applies the new role's user settings after a role switch: mute state, local bar layout and
     * camera. It is reached from SWITCH_ACK through onRoleSwitch, which expects a Unit result.
     */
    private Unit switchUserUi() {
        Session session = this.session;
        Usecase.User user = session.usecase.user(session.config);

        if (ProgressivexImageView.isRunning()) progressivexImageView.stop();

        Participant participant = call.conference().myself();
        // Both the recorder and the conference participant are set, so the mute state holds
        // whichever one the call type uses.
        call.audio().muteRecorder(user.muted);
        participant.mute(user.muted);

        callButtonBar.build(this.session, false);

        VideoModule video = call.video();
        if (user.camera) {
            // camera on

            VideoModule.CameraSource source = null;
            // FRONT is chosen only when the user setting asks for it and isCameraAvailable(0) is
            // true. Otherwise BACK is chosen when isCameraAvailable(1) is true. With neither,
            // video is not started.
            if (user.videoCapture == Usecase.VideoCapture.FRONT && CameraUtilsKt.isCameraAvailable(0)) {
                source = VideoModule.CameraSource.FRONT;
            } else if (CameraUtilsKt.isCameraAvailable(1)) {
                source = VideoModule.CameraSource.BACK;
            }
            if (source != null) {
                video.start();
                VideoModule.CameraSource finalSource = source;
                // The source is applied 500 ms after start, and only if the producer is a camera
                // view by then; otherwise it is left unchanged.
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    final VideoProducer videoProducer = video.producer();
                    if (!(videoProducer instanceof MyVideoProducerCameraView)) {
                        return;
                    }

                    ((MyVideoProducerCameraView) videoProducer).setSource(finalSource);
                    updateAll();
                }, 500L);
            }

        } else {
            // camera off

            video.stop();
        }

        // Refreshes at once; the delayed task refreshes again after setting the source.
        updateAll();

        return Unit.INSTANCE;
    }

    /**
     * Saves the frame now on screen to the case report with metadata. Only the HOST role gets past
     * the first check, and it also needs a SavePicture setting and a non-empty case-report id. The
     * first matching branch below picks the source view and the origin.
     */
    private void saveMedia() {
        final Session.Role role = session.config.role();
        if (role != Session.Role.HOST) {
            return;
        }

        final Usecase.SavePicture picture = session.usecase.savePicture();
        if (picture == null) {
            logger.w("Unable to saveMedia(): [SavePicture] is null");
            return;
        }

        final String caseReportId = session.caseReportId();
        if (TextUtils.isEmpty(caseReportId)) {
            logger.w("Unable to saveMedia(): [caseReportId] is null");
            return;
        }

        Metadata.Origin origin = Metadata.Origin.UNKNOWN;
        boolean withGpsFromRemote = false;
        Bitmap bitmap = null;
        Usecase usecase = session.usecase;

        final ScreenshareModule screenshareModule = call.screenshare();
        final ScreenshareProducer screenshareProducer = screenshareModule.producer();
        final VideoModule videoModule = call.video();
        final VideoProducer videoProducer = videoModule.producer();
        // The producer counts as back-facing when it is a camera view with a back source; the
        // player producer counts as back-facing too.
        final MyVideoProducerCameraView videoProducerCameraView = (videoProducer instanceof MyVideoProducerCameraView) ? (MyVideoProducerCameraView) videoProducer : null;
        final VideoModule.CameraSource source = videoProducerCameraView != null ? videoProducerCameraView.getSource() : null;
        final boolean isBackCamera = ((videoProducer instanceof MyVideoProducerCameraView) && source != null && source.isBack()) || VideoProducerExtensionsKt.isMyVideoProducerPlayerView(videoProducer);
        // When video flows both ways, a back camera or the player wins the producer snapshot, and
        // a front camera defers to the consumer. For example, a sending front camera plus received
        // video gives consumer true and producer false, and a back camera gives the reverse.
        // Sending only gives producer true for any camera.
        boolean shouldConsumerSnapshot = videoModule.isReceiving() && (!videoModule.isSending() || !isBackCamera);
        boolean shouldProducerSnapshot = videoModule.isSending() && (!videoModule.isReceiving() || isBackCamera);

        // Branch order sets the priority: local image push, received image, local screen share,
        // received screen share, local video, then remote video.
        if (ProgressivexImageView.isSending()) {
            bitmap = progressivexImageView.snapshot();

            // A null mode is treated as INVALID, which falls to default and is saved as PICTURE.
            // Only snapshot and camera images count as PHOTO.
            ScreenshareProducerMode mode = parameters.screenshareProducerMode;
            if (mode == null) {
                mode = ScreenshareProducerMode.INVALID;
            }
            switch (mode) {
                case IMAGE_SNAPSHOT:
                case IMAGE_CAMERA:
                    origin = Metadata.Origin.PHOTO;
                    break;
                case IMAGE_GALLERY:
                default:
                    origin = Metadata.Origin.PICTURE;
                    break;
            }

        } else if (ProgressivexImageView.isReceiving()) {
            bitmap = progressivexImageView.snapshot();
            // PICTURE when the remote side shares a picture and PHOTO in every other case; any
            // received image takes its GPS from the remote side.
            origin = remoteState.isSharingPicture() ? Metadata.Origin.PICTURE : remoteState.isSharingPhoto() ? Metadata.Origin.PHOTO : Metadata.Origin.PHOTO;
            withGpsFromRemote = true;

        } else if (screenshareModule.isSending()) {
            if (screenshareProducer instanceof MyScreenshareProducerWebView) {
                bitmap = ((MyScreenshareProducerWebView) screenshareProducer).snapshot();
                origin = Metadata.Origin.URL;
            } else {
                logger.w("Unsupported Screenshare producer for saveMedia: " + screenshareProducer);
                return;
            }

        } else if (screenshareModule.isReceiving()) {
            bitmap = myScreenshareConsumerView.snapshot();
            withGpsFromRemote = true;
            // URL comes first, then PICTURE, and anything else is PHOTO.
            origin = remoteState.isSharingUrl() ? Metadata.Origin.URL : remoteState.isSharingPicture() ? Metadata.Origin.PICTURE : remoteState.isSharingPhoto() ? Metadata.Origin.PHOTO : Metadata.Origin.PHOTO;

        } else if (shouldProducerSnapshot) {

            if (VideoProducerExtensionsKt.isMyVideoProducerPlayerView(videoProducer)) {
                bitmap = callViewModel.getVideoPlayerWrapper().snapshot();
                origin = Metadata.Origin.VIDEO;
            } else if (videoProducer instanceof MyVideoProducerCameraView) {
                bitmap = ((MyVideoProducerCameraView) videoProducer).snapshot();
                origin = Metadata.Origin.CAMERA;
            } else {
                logger.w("Unsupported Video producer for saveMedia: " + videoProducer);
                return;
            }

        } else if (shouldConsumerSnapshot) {
            bitmap = videoConsumerView.snapshot();
            origin = remoteState.isPlayerEnabled() ? Metadata.Origin.VIDEO : Metadata.Origin.CAMERA;
            withGpsFromRemote = true;
        }

        // A missing, recycled or zero-sized bitmap ends the save silently: no sound, no toast and
        // no task.
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }

        final int bitmapWidth = bitmap.getWidth();
        final int bitmapHeight = bitmap.getHeight();
        if (bitmapWidth == 0 || bitmapHeight == 0) {
            return;
        }

        Location location;
        // Received media uses the location from the remote GPS request, local media the device's
        // last stored location.
        if (withGpsFromRemote) {
            location = session.remoteState.gpsRequest().location();
        } else {
            location = session.parameters.lastLocation;
        }

        // Without a location, both coordinates are recorded as 0.
        final double latitude = location != null ? location.getLatitude() : 0;
        final double longitude = location != null ? location.getLongitude() : 0;

        final Metadata metadata = Metadata.create(call, session, caseReportId, origin, usecase, picture, latitude, longitude);

        // The sound and the toast come before the task starts. The task recycles the bitmap when
        // it finishes, so toastPicture scales its thumbnail first.
        playShutterSound();
        toastPicture(bitmap);
        new SaveMediaAndRecycleTask(getApplicationContext(), bitmap, metadata).execute();
    }

    /**
     * A new MediaActionSound plays the shutter click once for each save.
     */
    private static void playShutterSound() {
        final MediaActionSound mas = new MediaActionSound();
        mas.play(MediaActionSound.SHUTTER_CLICK);
    }

    /**
     * Asks the remote side to stop pictures and snapshots, unbinds the screencast service and
     * stops an incoming screen share. It then ends the local share: an image push is stopped and
     * video restarted, and anything else goes through stopGlobalShare.
     */
    private void stopShare() {
        DataChannelAction.STOP_PICTURE.send();
        DataChannelAction.STOP_SNAPSHOT.send();
        screenCastRepository.unBindService();
        if (call.screenshare().isReceiving() && remoteState.isSharingScreen()) {
            DataChannelAction.STOP_SCREENCAST.send();
        }
        if (ProgressivexImageView.isRunning()) {
            progressivexImageView.stop();
            parameters.screenshareContentUri = null;
            restartVideo();
        } else {
            this.stopGlobalShare();
        }
    }

    /**
     * Ends whatever this device shares. A player feeding the video is stopped and nothing else is
     * touched. With no screen share, the views are only refreshed. A null or INVALID mode leaves
     * everything as it is. Otherwise the mode is cleared, the matching content released, and
     * resumePendingScreenShareOrStop decides whether another share resumes before the refresh.
     */
    private void stopGlobalShare() {
        VideoModule video = call.video();
        if (video.isSending() && VideoProducerExtensionsKt.isMyVideoProducerPlayerView(video.producer())) {
            this.stopPlayer();
            return;
        }
        if (!call.screenshare().isSending()) {
            updateAll();
            return;
        }

        final ScreenshareProducerMode screenshareProducerMode = parameters.screenshareProducerMode;
        if (screenshareProducerMode == null || screenshareProducerMode == ScreenshareProducerMode.INVALID) {
            return;
        }
        parameters.screenshareProducerMode = null;

        switch (screenshareProducerMode) {
            case IMAGE_CAMERA:
            case IMAGE_SNAPSHOT:
            case IMAGE_GALLERY:
                parameters.screenshareContentUri = null;
                break;
            case WEB:
                screenshareProducerWebView.unloadUrl();
                parameters.screenshareWebUrl = null;
                break;
            case SCREEN:
                ScreenCastOverlay.unload(this);
                break;
        }

        ScreenShareServiceKt.resumePendingScreenShareOrStop(call, session, () -> {
            updateAll();
            return Unit.INSTANCE;
        });
    }

    /**
     * Acts only while video is being sent from the player producer. reset and unloadUri run before
     * the refresh, so updateVideoProducer checks the player URI again.
     */
    private void stopPlayer() {
        if (!call.video().isSending()) {
            return;
        }

        if (!VideoProducerExtensionsKt.isMyVideoProducerPlayerView(getVideoProducer())) {
            return;
        }

        callViewModel.getVideoPlayerWrapper().reset();
        callViewModel.getVideoPlayerWrapper().unloadUri();
        updateAll();
    }

    /**
     * Same preconditions as stopPlayer. Pause and resume do not refresh the views; the player
     * callbacks report the change instead.
     */
    private void pausePlayer() {
        if (!call.video().isSending()) {
            return;
        }

        final VideoProducer videoProducer = getVideoProducer();
        if (!VideoProducerExtensionsKt.isMyVideoProducerPlayerView(videoProducer)) {
            return;
        }
        callViewModel.getVideoPlayerWrapper().pause();
    }

    private void resumePlayer() {
        if (!call.video().isSending()) {
            return;
        }

        final VideoProducer videoProducer = getVideoProducer();
        if (!VideoProducerExtensionsKt.isMyVideoProducerPlayerView(videoProducer)) {
            return;
        }
        callViewModel.getVideoPlayerWrapper().resume();
    }

    /**
     * The data is a whole number of seconds passed to seekToRelative, so "-10" passes -10 and "15"
     * passes 15. Empty or non-numeric data, or a non-player producer, does nothing; otherwise the
     * player bar is shown as well.
     */
    private void seekPlayer(String data) {
        if (TextUtils.isEmpty(data)) {
            return;
        }

        int seconds;
        try {
            seconds = Integer.parseInt(data);
        } catch (NumberFormatException e) {
            logger.e(e);
            return;
        }

        if (!call.video().isSending()) {
            return;
        }

        final VideoProducer videoProducer = getVideoProducer();
        if (!VideoProducerExtensionsKt.isMyVideoProducerPlayerView(videoProducer)) {
            return;
        }

        callViewModel.getVideoPlayerWrapper().seekToRelative(seconds);
        callViewModel.getVideoPlayerWrapper().showBar();
    }

    /**
     * The level must be exactly four characters and is read as hexadecimal: "0064" gives 100 and
     * "00FF" gives 255. ViewUtils.intPercentToFloatPercent converts that value before zooming.
     */
    private void zoomCamera(@Nullable String level) {
        if (level == null) return;
        if (level.length() != 4) return;

        zoomCamera(ViewUtils.intPercentToFloatPercent(Integer.valueOf(level, 16)));
    }

    /**
     * Zoom applies only to a sending, unpaused camera view that supports zoom; every other case is
     * dropped without an answer.
     */
    private void zoomCamera(float zoom) {
        if (!call.video().isSending()) {
            return;
        }

        final VideoProducer videoProducer = getVideoProducer();
        if (!(videoProducer instanceof MyVideoProducerCameraView)) {
            return;
        }
        final MyVideoProducerCameraView videoProducerCameraView = (MyVideoProducerCameraView) videoProducer;

        if (videoProducerCameraView.isPaused()) {
            return;
        }

        if (!videoProducerCameraView.isZoomAvailable()) {
            return;
        }

        videoProducerCameraView.setZoom(zoom);
    }

    /**
     * While video is being received, the consumer view re-reads the remote camera zoom.
     */
    private void zoomedCamera() {
        if (!call.video().isReceiving()) {
            return;
        }
        videoConsumerView.updateCameraZoom();
    }

    /**
     * A remote request for the side the camera already faces is answered at once with
     * SETTED_CAMERA_FRONT or SETTED_CAMERA_REAR. A real change, or an unknown current side, needs
     * the user's consent through ChangeCameraSourceDialog. The answer returns in
     * onRequestCameraSourceConfirmation.
     */
    private void requestSwitchCamera(@Nullable VideoModule.CameraSource source) {
        if (source == null) {
            return;
        }

        VideoProducer videoProducer = call.video().producer();
        if (!(videoProducer instanceof MyVideoProducerCameraView)) {
            return;
        }

        final VideoModule.CameraSource currentSource = ((MyVideoProducerCameraView) videoProducer).getSource();
        if (currentSource == null || (currentSource.isFront() != source.isFront())) {
            ChangeCameraSourceDialog.show(getSupportFragmentManager(), source);
        } else {
            if (source.isFront()) {
                DataChannelAction.SETTED_CAMERA_FRONT.send(dataChannel);
            } else {
                DataChannelAction.SETTED_CAMERA_REAR.send(dataChannel);
            }
        }
    }

    /**
     * Only the front or back facing is compared, so another source on the same side is not
     * applied. The case report logs the switch even when nothing changed.
     */
    private void switchCameraSource(@Nullable VideoModule.CameraSource source) {
        if (source == null) {
            return;
        }

        VideoProducer videoProducer = call.video().producer();
        if (!(videoProducer instanceof MyVideoProducerCameraView)) {
            return;
        }

        final MyVideoProducerCameraView myVideoProducerCameraView = (MyVideoProducerCameraView) videoProducer;
        final VideoModule.CameraSource currentSource = myVideoProducerCameraView.getSource();
        if (currentSource == null || (currentSource.isFront() != source.isFront())) {
            myVideoProducerCameraView.setSource(source);
            updateAll();
        }
        CaseReportComponentKt.getCaseReportComponent().getCaseReportRepository().onCameraSwitch(session, source.isFront());
    }

    /**
     * Flips the camera between facing sides. An unknown current source counts as front, so it goes
     * to BACK.
     */
    private void switchCameraSource() {
        final VideoProducer videoProducer = call.video().producer();
        if (!(videoProducer instanceof MyVideoProducerCameraView)) {
            return;
        }

        final MyVideoProducerCameraView videoProducerCameraView = (MyVideoProducerCameraView) videoProducer;
        final VideoModule.CameraSource source = videoProducerCameraView.getSource();
        final VideoModule.CameraSource nextSource;
        if (source == null || source.isFront()) {
            nextSource = VideoModule.CameraSource.BACK;
        } else {
            nextSource = VideoModule.CameraSource.FRONT;
        }
        switchCameraSource(nextSource);
    }

    /**
     * Start asks the user through AcceptDenyDialog, and a start while already sending only answers
     * STARTED_CAMERA. Stop resets zoom on camera and UVC producers before stopping, or answers
     * STOPPED_CAMERA when nothing is sending.
     */
    private void startStopCamera(boolean start) {
        final VideoModule video = call.video();
        final boolean isVideoSending = video.isSending();
        if (start) {
            if (!isVideoSending) {
                AcceptDenyDialog.show(getSupportFragmentManager(), AcceptDenyDialog.ACTIVATE_CAMERA, new AcceptDenyDialog.OnAcceptDenyCallback() {
                    @Override
                    public void onAccept() {
                        video.start();
                        CaseReportComponentKt.getCaseReportComponent().getCaseReportRepository().onCameraStarted(session);
                        // updateVideoProducer stops video on a camera producer unless this flag is
                        // set, and restartVideo starts video only when it is set.
                        callViewModel.setShouldRestartCamera(true);
                    }

                    @Override
                    public void onDeny() {
                        // do nothing
                    }
                });
            } else {
                DataChannelAction.STARTED_CAMERA.send(dataChannel);
            }
        } else {
            if (isVideoSending) {
                final VideoProducer videoProducer = video.producer();
                if (videoProducer instanceof MyVideoProducerCameraView) {
                    ((MyVideoProducerCameraView) videoProducer).resetZoom();
                } else if (videoProducer instanceof UvcProducer) {
                    ((UvcProducer) videoProducer).resetZoom();
                }
                video.stop();
                CaseReportComponentKt.getCaseReportComponent().getCaseReportRepository().onCameraStopped(session);
                callViewModel.setShouldRestartCamera(false);
            } else {
                DataChannelAction.STOPPED_CAMERA.send(dataChannel);
            }
        }
    }

    /**
     * Pauses or resumes a sending MyVideoProducer. Asking for the state it already has answers
     * STARTED_HOLD or STOPPED_HOLD instead. Nothing happens when no video is sent.
     */
    private void startStopHold(boolean start) {
        final VideoModule videoModule = call.video();
        if (!videoModule.isSending()) {
            return;
        }
        final VideoProducer videoProducer = videoModule.producer();
        MyVideoProducer myVideoProducer = videoProducer instanceof MyVideoProducer ? (MyVideoProducer) videoProducer : null;
        if (myVideoProducer == null) {
            return;
        }
        final boolean paused = myVideoProducer.isPaused();
        if (start) {
            if (!paused) {
                myVideoProducer.pause();
                CaseReportComponentKt.getCaseReportComponent().getCaseReportRepository().onCameraPaused(session);
            } else {
                DataChannelAction.STARTED_HOLD.send(dataChannel);
            }
        } else {
            if (paused) {
                myVideoProducer.resume();
                CaseReportComponentKt.getCaseReportComponent().getCaseReportRepository().onCameraResumed(session);
            } else {
                DataChannelAction.STOPPED_HOLD.send(dataChannel);
            }
        }
    }

    /**
     * The torch is set and acknowledged only for a sending camera view; in every other case no
     * reply is sent.
     */
    private void startStopLight(boolean start) {
        final VideoModule videoModule = call.video();

        if (videoModule.isSending()) {
            final VideoProducer videoProducer = videoModule.producer();
            if (!(videoProducer instanceof MyVideoProducerCameraView)) {
                return;
            }
            final MyVideoProducerCameraView videoProducerCameraView = (MyVideoProducerCameraView) videoProducer;
            videoProducerCameraView.setFlashEnabled(start);

            (start ? DataChannelAction.STARTED_LIGHT : DataChannelAction.STOPPED_LIGHT).send(dataChannel);
            CaseReportComponentKt.getCaseReportComponent().getCaseReportRepository().onTorch(session, start);
        }
    }

    /**
     * Each share request first records whether the camera was on, so stopPicture can bring video
     * back afterwards.
     */
    public void onRequestPhotoFromCamera() {
        saveVideoState();
        startPhotoFromCamera();
    }

    public void onRequestPhotoFromGallery() {
        saveVideoState();
        startPhotoFromGallery();
    }

    public void onRequestVideoFromGallery() {
        saveVideoState();
        startVideoFromGallery();
    }

    /**
     * The dialog was dismissed without a choice, and the remote side learns it through
     * CANCELLED_MEDIA.
     */
    public void onShareDialogCancelled() {
        DataChannelAction.CANCELLED_MEDIA.send(dataChannel);
    }

    /**
     * Clears the picker flags, stores the photo URI, and pushes the photo as an image through
     * onActivityResultPicture.
     */
    private void onRequestPhotoSuccess(Uri uri) {
        DataChannelAction.SELECTED_PHOTO.send(dataChannel);

        parameters.isSharePictureGalleryDisplayed = false;
        parameters.screenshareContentUri = uri;
        parameters.isShareViewFinderDisplayed = false;

        onActivityResultPicture(uri);
    }

    /**
     * The viewfinder closed without a photo. The method reports CANCELLED_PHOTO, clears the
     * content URI, and either stops a running image push or lets resumePendingScreenShareOrStop
     * restore another share.
     */
    private void onRequestPhotoError() {
        DataChannelAction.CANCELLED_PHOTO.send(dataChannel);

        parameters.isShareViewFinderDisplayed = false;

        if (ProgressivexImageView.isRunning()) {
            progressivexImageView.stop();
            parameters.screenshareContentUri = null;
        } else {
            parameters.screenshareContentUri = null;
            ScreenShareServiceKt.resumePendingScreenShareOrStop(call, session, () -> {
                updateAll();
                return Unit.INSTANCE;
            });
        }
    }

    /**
     * The capture fragment needs the camera the call is using. While the call sends from a camera
     * view, the wrapper is hidden, the producer released and this method retried after 500 ms.
     * Once it is no longer in that state, it announces SELECTING_PHOTO, flags the viewfinder and
     * adds the fragment.
     */
    private void startPhotoFromCamera() {
        final VideoModule videoModule = call.video();
        final VideoProducer videoProducer = videoModule.producer();
        if (videoModule.isSending() && videoProducer instanceof MyVideoProducerCameraView) {
            // release the camera first, then retry once it is free
            myVideoProducerWrapper.setVisibility(View.GONE);
            videoModule.releaseProducer();
            videoProducerCameraView.postDelayed(this::startPhotoFromCamera, 500L);
        } else {
            DataChannelAction.SELECTING_PHOTO.send(dataChannel);

            parameters.isShareViewFinderDisplayed = true;

            final MediaCaptureFragment fragment = StartMediaCapture.INSTANCE.forCameraPhoto();
            // The capture result is pushed into view-model LiveData, so it still reaches the
            // activity after a recreation.
            MediaCaptureFragment.Companion.setResultListener(result -> {
                callViewModel.mediaCaptureEventFromCamera(result);
                return Unit.INSTANCE;
            });
            addFragment(fragment);
        }
    }

    /**
     * Announces the selection, flags the gallery as shown so back can cancel it, and adds the
     * picker; the result returns through view-model LiveData.
     */
    private void startVideoFromGallery() {
        final MediaCaptureFragment fragment = StartMediaCapture.INSTANCE.forGalleryVideo();
        MediaCaptureFragment.Companion.setResultListener(result -> {
            callViewModel.mediaCaptureEventVideoFromGallery(result);
            return Unit.INSTANCE;
        });
        DataChannelAction.SELECTING_VIDEO.send(dataChannel);
        parameters.isShareVideoGalleryDisplayed = true;

        addFragment(fragment);
    }

    /**
     * Same flow as startVideoFromGallery, but for pictures: the picture-gallery flag and
     * SELECTING_PICTURE.
     */
    private void startPhotoFromGallery() {
        final MediaCaptureFragment fragment = StartMediaCapture.INSTANCE.forGalleryPhoto();
        MediaCaptureFragment.Companion.setResultListener(result -> {
            callViewModel.mediaCaptureEventFromGallery(result);
            return Unit.INSTANCE;
        });

        DataChannelAction.SELECTING_PICTURE.send(dataChannel);
        parameters.isSharePictureGalleryDisplayed = true;

        addFragment(fragment);
    }

    /**
     * Asks the sending camera view for a snapshot, whose file returns through onCameraSnapshot and
     * is pushed as an image. Other producers ignore the request.
     */
    private void snapshot() {
        final VideoModule videoModule = call.video();
        if (!videoModule.isSending()) {
            return;
        }
        final VideoProducer videoProducer = videoModule.producer();
        if (videoProducer instanceof MyVideoProducerCameraView) {
            ((MyVideoProducerCameraView) videoProducer).requestSnapshot();
        }
    }

    /**
     * Expects JSON whose "agent" value is a decimal string, so {"agent":"3"} passes 3. A producer
     * that is not a sending, unpaused camera view, or a JSON error, answers OCR_ERROR.
     */
    private void ocr(String data) {
        final VideoModule video = call.video();
        final VideoProducer videoProducer = video.producer();
        if (!video.isSending() || !(videoProducer instanceof MyVideoProducerCameraView) || ((MyVideoProducerCameraView) videoProducer).isPaused()) {
            DataChannelAction.OCR_ERROR.send(dataChannel);
            return;
        }

        try {
            final JSONObject json = new JSONObject(data);
            int agent = Integer.parseInt(json.getString("agent"));
            ((MyVideoProducerCameraView) videoProducer).requestOcr(agent);
        } catch (JSONException e) {
            DataChannelAction.OCR_ERROR.send(dataChannel);
        }
    }

    /**
     * Live QR start and stop act only when the current producer is a camera view.
     */
    private void startLiveQr() {
        final MyVideoProducerCameraView videoProducerCameraView = getVideoProducerCameraView();
        if (videoProducerCameraView == null) {
            return;
        }

        videoProducerCameraView.startLiveQr();
    }

    private void stopLiveQr() {
        final MyVideoProducerCameraView videoProducerCameraView = getVideoProducerCameraView();
        if (videoProducerCameraView == null) {
            return;
        }

        videoProducerCameraView.stopLiveQr();
    }

    /**
     * Start and stop both report to the remote side through RTCC_RESPONSE_TRANSLATION, with the
     * second flag true or false, and log to the case report.
     */
    private void startLiveTranslation() {
        call.startTranslation();
        DataChannelAction.RTCC_RESPONSE_TRANSLATION.send(LiveTranslationResponse.Companion.toJson(new LiveTranslationResponse(true, true, null)));
        CaseReportComponentKt.getCaseReportComponent().getCaseReportRepository().onLiveTranslationStart(session);
    }

    private void stopLiveTranslation() {
        call.stopTranslation();
        DataChannelAction.RTCC_RESPONSE_TRANSLATION.send(LiveTranslationResponse.Companion.toJson(new LiveTranslationResponse(true, false, null)));
        CaseReportComponentKt.getCaseReportComponent().getCaseReportRepository().onLiveTranslationStopped(session);
    }

    /**
     * Returns the video producer only when it is a camera view, else null.
     */
    @Nullable
    private MyVideoProducerCameraView getVideoProducerCameraView() {
        final VideoProducer videoProducer = call.video().producer();
        if (!(videoProducer instanceof MyVideoProducerCameraView)) {
            return null;
        }
        return (MyVideoProducerCameraView) videoProducer;
    }

    @Nullable
    private VideoProducer getVideoProducer() {
        return call.video().producer();
    }

    /**
     * Binds the screencast service first, then asks for projection consent. Any result sends
     * SCREENCAST_ENTER. On consent, SCREENCAST_ACCEPT goes out, and if a screen share is already
     * coming in the service is unbound and nothing starts. Otherwise the service starts, the mode
     * becomes SCREEN, a share is requested and the overlay loaded with the consent data. A
     * cancelled prompt unbinds and sends SCREENCAST_DENY.
     */
    private void startScreenCastWithMediaProjection() {
        screenCastRepository.bindService(service -> {
            requestScreenCast((resultCode, data) -> {
                DataChannelAction.SCREENCAST_ENTER.send(dataChannel);
                if (resultCode == RESULT_OK) {
                    DataChannelAction.SCREENCAST_ACCEPT.send(dataChannel);

                    if (call.screenshare().isReceiving()) {
                        screenCastRepository.unBindService();
                        return;
                    }

                    screenCastRepository.startService(service);

                    parameters.screenshareProducerMode = ScreenshareProducerMode.SCREEN;
                    Utils.requestScreenshareWithOrWithoutVideo(session, call);
                    ScreenCastOverlay.load(this, resultCode, data, call.screenshare());
                    CaseReportComponentKt.getCaseReportComponent().getCaseReportRepository().onScreencastStarted(session);
                    updateAll();
                } else if (resultCode == RESULT_CANCELED) {
                    screenCastRepository.unBindService();
                    DataChannelAction.SCREENCAST_DENY.send(dataChannel);
                }
            });
            return null;
        });
    }

    /**
     * Reached after the overlay-permission settings screen; the permission is checked once more
     * before the screencast starts.
     */
    private void onActivityResultDrawOverlayPermission() {
        if (UiUtils.canDrawOverlays(this)) {
            startScreencast();
        } else {
            DataChannelAction.SCREENCAST_DENY.send(dataChannel);
        }
    }

    /**
     * Screen capture here needs the draw-over-apps permission. Without it, the user is asked
     * through OverlayPermissionDialog, then the system settings screen, and the chain returns here
     * through onActivityResultDrawOverlayPermission.
     */
    private void startScreencast() {
        if (UiUtils.canDrawOverlays(this)) {
            startScreenCastWithMediaProjection();
        } else {
            OverlayPermissionDialog.show(getSupportFragmentManager(), this);
        }
    }

    /**
     * Ignored for an empty URL or while a screen share is coming in. The URL is loaded and the
     * mode and URL are recorded before the share is requested; only a granted request answers
     * STARTED_SHARE and refreshes.
     */
    private void startShareWeb(@Nullable String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        final ScreenshareModule screenshareModule = call.screenshare();
        if (screenshareModule.isReceiving()) {
            return;
        }

        screenshareProducerWebView.loadUrl(url);
        parameters.screenshareProducerMode = ScreenshareProducerMode.WEB;
        parameters.screenshareWebUrl = url;

        if (Utils.requestScreenshareWithOrWithoutVideo(session, call)) {
            DataChannelAction.STARTED_SHARE.send(dataChannel);
            updateAll();
        }
    }

    /**
     * Tears down only a web share that is sending from the web view in WEB mode; any other state
     * just answers STOPPED_SHARE.
     */
    private void stopShareWeb() {
        final ScreenshareModule screenshareModule = call.screenshare();
        final ScreenshareProducer screenshareProducer = screenshareModule.producer();
        final boolean sending = screenshareModule.isSending();
        final ScreenshareProducerMode screenshareProducerMode = parameters.screenshareProducerMode;
        if (sending && screenshareProducer instanceof MyScreenshareProducerWebView && screenshareProducerMode == ScreenshareProducerMode.WEB) {
            ((MyScreenshareProducerWebView) screenshareProducer).unloadUrl();
            parameters.screenshareWebUrl = null;
            parameters.screenshareProducerMode = null;
            ScreenShareServiceKt.resumePendingScreenShareOrStop(call, session, () -> {
                updateAll();
                return Unit.INSTANCE;
            });
        } else {
            DataChannelAction.STOPPED_SHARE.send(dataChannel);
        }
    }

    /**
     * The view model runs the location service; this activity is passed as its context.
     */
    private void startLocationService() {
        callViewModel.startLocationService(this);
    }

    /**
     * Each image-push event from the engine replaces the shown image and its source, and records a
     * content URI. The views refresh only when the push is accepted, with or without video.
     */
    @Event
    public void onProgressivex(ProgressivexEvent event) {
        progressivexImageView.setSource(event.getSource());
        progressivexImageView.loadBitmap(event.getBitmap(), false);
        parameters.screenshareContentUri = Uri.parse("bitmap");
        if (Utils.requestProgressivexWithOrWithoutVideo(session, call, progressivexImageView)) {
            updateAll();
        }
    }

    /**
     * Acts only if a push is running; video is not restarted here.
     */
    @Event
    public void onStopProgressivex(ProgressivexStopEvent event) {
        if (ProgressivexImageView.isRunning()) {
            progressivexImageView.stop();
            parameters.screenshareContentUri = null;
        }
    }

    /**
     * Any screen-share change re-picks the views and shows the system UI briefly.
     */
    @Event
    public void onScreenshareEvent(ScreenshareEvent event) {
        updateAll();
        showAndHideSystemUi();
    }

    /**
     * Clears videoStopPending once sending stops and restartVideoAfterPicture once it starts, then
     * refreshes and checks USB camera access again.
     */
    @Event
    public void onVideoEvent(VideoEvent event) {
        if (!event.isSending()) {
            session.parameters.videoStopPending = false;
        }
        if (event.isSending()) {
            session.parameters.restartVideoAfterPicture = false;
        }

        updateAll();
        showAndHideSystemUi();

        Utils.requestUsbCameraIfNeeded(this, call, parameters);
    }

    /**
     * Central refresh, called after almost every state change and skipped while DESCENDING. The
     * views are reordered first, then image push, video producer, video consumers, screen-share
     * consumer and producer, the bars, and the status labels last.
     */
    private void updateAll() {
        if (lifecycle == Lifecycle.DESCENDING) {
            return;
        }

        ViewOrder.reorderIfNeeded(session, call, rootView, videoConsumerView, videoConsumerThumbnailContainer, myVideoProducerWrapper, advancedAnnotationsContainer);

        updateProgressivex();
        updateVideoProducer();
        updateVideoConsumers();
        updateScreenshareConsumer();
        updateScreenshareProducer();
        updateCallButtonBar();
        updateLabels();
    }

    /**
     * The push view is visible exactly while an image push runs.
     */
    private void updateProgressivex() {
        boolean isProgressiveXActive = ProgressivexImageView.isRunning();
        progressivexImageView.setVisibility(isProgressiveXActive ? View.VISIBLE : View.GONE);
    }

    /**
     * Picks the local video source view. A loaded player URI comes first, then a UVC device when
     * parameters allow USB cameras, then the built-in camera. With a UVC device present and
     * allowed but without permission, none of the three views is shown.
     */
    private void updateVideoProducer() {
        final Session session = this.session;
        final boolean videoStopPending = session != null && session.parameters.videoStopPending;
        final VideoModule video = call.video();
        // The producer stays hidden while a stop is pending, even if the call still reports
        // sending.
        final boolean shouldVideoProducerBeVisible = video.isSending() && !videoStopPending;

        boolean isUsingPlayer = false;
        boolean isUsingCamera = false;
        boolean isUsingUvc = false;

        final Uri playerUri = callViewModel.getVideoPlayerWrapper().getUri();
        if (playerUri != null) {
            isUsingPlayer = true;
        } else {
            final Device uvcDevice = DeviceManager.instance(this).getDevice();
            if (uvcDevice != null && parameters.allowUsbCamera) {
                isUsingUvc = uvcDevice.hasPermission();
            } else {
                isUsingCamera = true;
            }
        }

        // Releasing happens before any view is bound again below.
        if (!shouldVideoProducerBeVisible) {
            video.releaseProducer();
        }

        videoProducerCameraView.setVisibility(isUsingCamera && shouldVideoProducerBeVisible ? View.VISIBLE : View.GONE);
        if (isUsingCamera && shouldVideoProducerBeVisible) {
            myVideoProducerWrapper.setActiveProducer(videoProducerCameraView);
            video.producer(videoProducerCameraView);
            // Video stops right after the camera view is bound, unless the restart flag is set.
            // startStopCamera sets the flag on accept and clears it on stop.
            if (!callViewModel.getShouldRestartCamera()) {
                video.stop();
            }
        }
        uvcPreview.setVisibility(isUsingUvc && shouldVideoProducerBeVisible ? View.VISIBLE : View.GONE);
        // The UVC producer comes from the current CallStep. If the step holds none,
        // setActiveProducer and video.producer still receive null.
        if (isUsingUvc && shouldVideoProducerBeVisible) {
            final Step step = step();
            if (step instanceof CallStep) {
                final UvcProducer uvcProducer = ((CallStep) step).getUvcProducer();
                if (uvcProducer != null) {
                    uvcPreview.restore(uvcProducer);
                    uvcProducer.setOnCameraCallback(this);
                }
                myVideoProducerWrapper.setActiveProducer(uvcProducer);
                video.producer(uvcProducer);
                uvcPreview.trigger();
            }
        }
        // The player view shows only when the player is the chosen source and the producer should
        // be visible.
        callViewModel.getVideoPlayerWrapper().setVisibility(isUsingPlayer && shouldVideoProducerBeVisible ? View.VISIBLE : View.GONE);
        if (isUsingPlayer && shouldVideoProducerBeVisible) {
            myVideoProducerWrapper.setActiveProducer(callViewModel.getVideoPlayerWrapper().getVideoProducer());
            video.producer(callViewModel.getVideoPlayerWrapper().getVideoProducer());
        }

        myVideoProducerWrapper.setVisibility(shouldVideoProducerBeVisible ? View.VISIBLE : View.GONE);
        // The position is recomputed after the visibility changes above.
        myVideoProducerWrapper.updatePosition();
    }

    /**
     * Binds remote video to the main view and the thumbnails. In a conference of 3 participants
     * where the main consumer may go to a thumbnail, there are 3 thumbnails and no main view;
     * otherwise participant 0 fills the main view and 2 become thumbnails. A one-to-one call shows
     * the main view whenever video is received.
     */
    private void updateVideoConsumers() {
        final ConferenceModule conference = call.conference();
        final boolean isConference = call.isConference();
        final boolean isVideoReceiving = call.video().isReceiving();
        final Participant[] participants = conference.participants();
        final int participantCount = participants.length;
        final boolean canMainVideoConsumerGoThumbnail = Utils.canMainVideoConsumerGoThumbnail(session, call);
        final int displayableThumbnail = canMainVideoConsumerGoThumbnail ? participantCount : participantCount - 1;
        final boolean shouldMainConsumerBeVisible = isVideoReceiving && (!isConference || (!canMainVideoConsumerGoThumbnail && participantCount > 0));

        videoConsumerView.setVisibility(shouldMainConsumerBeVisible ? View.VISIBLE : View.GONE);
        if (shouldMainConsumerBeVisible) {
            if (isConference) {
                if (participants.length > 0) {
                    participants[0].videoConsumer(videoConsumerView);
                }
            } else {
                final Participant participant = call.participant();
                if (participant != null) {
                    participant.videoConsumer(videoConsumerView);
                }
            }
            videoConsumerView.updatePosition();
        }

        if (isConference) {
            // Thumbnails show only with at least one displayable participant and received video;
            // updateConsumers still gets the whole array.
            final boolean shouldThumbnailsBeVisible = displayableThumbnail > 0 && call.video().isReceiving();
            videoConsumerThumbnailContainer.setVisibility(shouldThumbnailsBeVisible ? View.VISIBLE : View.GONE);
            videoConsumerThumbnailContainer.updateConsumers(participants, canMainVideoConsumerGoThumbnail);
            videoConsumerThumbnailContainer.updatePosition();
        }
    }

    /**
     * The web view shows only while sending in WEB mode. In WEB mode, annotations are erased on
     * every refresh, and the web view is bound as producer while sending.
     */
    private void updateScreenshareProducer() {
        final ScreenshareModule screenshareModule = call.screenshare();
        final boolean sending = screenshareModule.isSending();
        final boolean web = ScreenshareProducerMode.isWeb(parameters.screenshareProducerMode);

        screenshareProducerWebView.setVisibility(sending && web ? View.VISIBLE : View.GONE);
        if (web) {
            eraseVideoDrawings();
            if (sending) {
                screenshareModule.producer(screenshareProducerWebView);
            }
        }
    }

    /**
     * While receiving, the annotation container is resized to the consumer's drawing zone, so
     * annotations line up with the shared image.
     */
    private void updateScreenshareConsumer() {
        final boolean receiving = call.screenshare().isReceiving();
        myScreenshareConsumerView.setVisibility(receiving ? View.VISIBLE : View.GONE);
        if (receiving) {
            myScreenshareConsumerView.setDrawingZoneListener(drawingZone -> {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) advancedAnnotationsContainer.getLayoutParams();
                layoutParams.width = (int) drawingZone.width();
                layoutParams.height = (int) drawingZone.height();
                advancedAnnotationsContainer.setLayoutParams(layoutParams);
            });
            call.screenshare().consumer(myScreenshareConsumerView);
        }
    }

    /**
     * Rebuilds both bars from the call. For the HOST role the orientation follows the remote hold:
     * locked while the remote camera is paused, released otherwise.
     */
    public void updateCallButtonBar() {
        callButtonBar.update(call);
        callButtonBarRemote.update(call);
        if (session.config.role() == Session.Role.HOST){
            if (remoteState.isCameraPaused()) {
                lockOrientationScreen();
            } else {
                unlockOrientationScreen();
            }
        }
    }

    /**
     * Two status icons, both only during an ACTIVE call. The screencasting icon shows when the
     * only media is this device's ScreenCastOverlay in SCREEN mode. The no-media icon shows when
     * nothing is sent, received or pushed.
     */
    private void updateLabels() {
        final boolean active = call.status() == Call.Status.ACTIVE;
        final VideoModule videoModule = call.video();
        final ScreenshareModule screenshareModule = call.screenshare();
        final boolean screencasting = !videoModule.isSending()
                && !videoModule.isReceiving()
                && !screenshareModule.isReceiving()
                && screenshareModule.isSending()
                && screenshareModule.producer() instanceof ScreenCastOverlay
                && session.parameters.screenshareProducerMode == ScreenshareProducerMode.SCREEN;
        final boolean no_media =
                !(videoModule.isSending() || videoModule.isReceiving())
                        && !screenshareModule.isReceiving()
                        && !screenshareModule.isSending()
                        && !ProgressivexImageView.isRunning();
        applyVisibilityWithDelayedFadeIn(callStatusScreencasting, active && screencasting ? View.VISIBLE : View.GONE);
        applyVisibilityWithDelayedFadeIn(callStatusNoMedia, active && no_media ? View.VISIBLE : View.GONE);
    }

    /**
     * Acts only when the visibility really changes, so repeated refreshes do not restart the fade.
     * Showing starts at alpha 0 and fades to 1 after a 500 ms delay, and starts an animated
     * drawable. Hiding is immediate and stops the animation.
     */
    private static void applyVisibilityWithDelayedFadeIn(@NonNull ImageView view, int visibility) {
        if (view.getVisibility() != visibility) {
            final Drawable drawable = view.getDrawable();
            final Animatable animatable = drawable instanceof Animatable ? (Animatable) drawable : null;
            if (visibility == View.VISIBLE) {
                view.setAlpha(0f);
                view.setVisibility(View.VISIBLE);
                view.animate().alpha(1f).setStartDelay(500).start();
                if (animatable != null && !animatable.isRunning()) {
                    animatable.start();
                }
            } else {
                view.setVisibility(View.GONE);
                if (animatable != null && animatable.isRunning()) {
                    animatable.stop();
                }
            }
        }
    }


    /**
     * Lets the floating video views adjust when the system UI or the bars appear or disappear.
     */
    private void updateFloatingContainers() {
        videoConsumerView.onVisibilityChange();
        videoConsumerThumbnailContainer.onVisibilityChange();
        myVideoProducerWrapper.onVisibilityChange();
    }

    /**
     * Releases only the call's consumers and producers that are views inside this activity;
     * bindings to any other view are kept.
     */
    private void releaseUi() {
        if (call == null) {
            return;
        }
        final ScreenshareModule screenshareModule = call.screenshare();
        final ScreenshareConsumer screenshareConsumer = screenshareModule.consumer();
        if (screenshareConsumer instanceof View && UiUtils.isViewChildOf((View) screenshareConsumer, this)) {
            screenshareModule.releaseConsumer();
        }
        final ScreenshareProducer screenshareProducer = screenshareModule.producer();
        if (screenshareProducer instanceof View && UiUtils.isViewChildOf((View) screenshareProducer, this)) {
            screenshareModule.releaseProducer();
        }

        if (call.isConference()) {
            final Participant[] participants = call.conference().participants();
            for (final Participant participant : participants) {
                releaseParticipantUi(participant);
            }
        } else {
            final Participant participant = this.call.participant();
            releaseParticipantUi(participant);
        }
    }

    /**
     * A participant's consumer is kept while the local producer is a paused MyVideoProducer.
     * Otherwise it is released only when the consumer view belongs to this activity.
     */
    private void releaseParticipantUi(@Nullable Participant participant) {
        if (participant == null) {
            return;
        }
        final VideoConsumer videoConsumer = participant.videoConsumer();
        final VideoProducer videoProducer = call.video().producer();
        if (videoProducer instanceof MyVideoProducer && ((MyVideoProducer) videoProducer).isPaused()) {
            return;
        }
        if (videoConsumer instanceof View && UiUtils.isViewChildOf((View) videoConsumer, this)) {
            participant.releaseVideoConsumer();
        }
    }

    /**
     * Shows the system UI and schedules the hide after the resource timeout, unless
     * shouldKeepButtonBarDisplayed requires the bar to stay.
     */
    private void showAndHideSystemUi() {
        if (systemUiHelper == null) {
            return;
        }
        systemUiHelper.show();
        if (!shouldKeepButtonBarDisplayed(call, session)) {
            systemUiHelper.delayHide(getResources().getInteger(R.integer.universal_call_button_bar_timeout_millis));
        }
    }

    /**
     * Hides when showing, and otherwise shows with the usual delayed hide.
     */
    private void toggleSystemUi() {
        if (systemUiHelper == null) {
            return;
        }
        if (systemUiHelper.isShowing()) {
            systemUiHelper.hide();
        } else {
            showAndHideSystemUi();
        }
    }

    /**
     * True in any of these cases: no scenario, no step, a non-call step, a call step without a
     * session, an engine that is disconnecting or idle, or an ended call. A null call by itself
     * does not finish.
     */
    private static boolean shouldFinish(Call call) {
        final Scenario scenario = Universal.scenario().get();
        if (scenario == null) {
            return true;
        }
        final Step step = scenario.step();
        if (step == null) {
            return true;
        }

        if (!(step instanceof CallStep)) {
            return true;
        }

        if (((CallStep) step).session() == null) {
            return true;
        }

        final Rtcc.Status rtccStatus = Rtcc.instance().status();

        return rtccStatus == Rtcc.Status.DISCONNECTING || rtccStatus == Rtcc.Status.IDLE || (call != null && call.status() == Call.Status.ENDED);
    }

    /**
     * Syncs the bars with system-UI visibility. For a HOST, a REMOTE bar marked always-visible is
     * never hidden, and an always-visible LOCAL bar is noted for the check below. Without a
     * touchscreen nothing is hidden.
     */
    @Override
    public void onVisibilityChange(boolean visible) {
        boolean keepHostButtonBar = false;
        if (session.config.role() == Session.Role.HOST) {
            boolean keepRemoteButtonBar = false;
            for (Usecase.Bar bar : session.usecase.bars()) {
                if (bar.role == Usecase.Bar.Role.LOCAL && bar.alwaysvisible) {
                    keepHostButtonBar = true;
                }
                if (bar.role == Usecase.Bar.Role.REMOTE && bar.alwaysvisible) {
                    keepRemoteButtonBar = true;
                }
            }
            if (keepRemoteButtonBar) {
                callButtonBarRemote.show();
            } else if (visible) {
                callButtonBarRemote.show();
            } else if (hasTouchScreen) {
                callButtonBarRemote.hide();
            }
        }
        // The local bar and the player bar stay when the host's local flag or the guest's
        // always-visible flag is set; otherwise they follow visibility, and showing schedules the
        // next hide.
        if (keepHostButtonBar || session.usecase.guest().alwaysVisible) {
            callButtonBar.show();
            callViewModel.getVideoPlayerWrapper().showBar();
        } else {
            if (visible) {
                showAndHideSystemUi();
                callButtonBar.show();
                callViewModel.getVideoPlayerWrapper().showBar();
            } else if (hasTouchScreen) {
                callButtonBar.hide();
                callViewModel.getVideoPlayerWrapper().hideBar();
            }
        }

        updateFloatingContainers();
    }

    /**
     * Keeps the bars only during an ACTIVE call with no video in either direction and no incoming
     * screen share. An outgoing share keeps them only if it is the ScreenCastOverlay in SCREEN
     * mode. For example, an audio-only call keeps the bar, and sending video lets it hide.
     */
    private static boolean shouldKeepButtonBarDisplayed(@Nullable Call call, @Nullable Session session) {
        if (call == null || call.status() != Call.Status.ACTIVE || session == null) {
            return false;
        }
        final VideoModule videoModule = call.video();
        final ScreenshareModule screenshareModule = call.screenshare();
        if (videoModule.isSending() || videoModule.isReceiving()) {
            return false;
        }
        if (screenshareModule.isReceiving()) {
            return false;
        }
        if (screenshareModule.isSending()) {
            return screenshareModule.producer() instanceof ScreenCastOverlay
                    && session.parameters.screenshareProducerMode == ScreenshareProducerMode.SCREEN;
        }
        return true;
    }

    /**
     * An ENDED call stops the image push and closes the screen; other statuses are ignored.
     */
    @Event
    public void onCallStatusEvent(StatusEvent event) {
        switch (event.status()) {
            case ENDED:
                progressivexImageView.stop();
                finishAndRemoveTaskOrFinishAffinity();
                break;
        }
    }

    /**
     * Floor changes can change who fills the main view, so the consumers are bound again.
     */
    @Event
    public void onFloorEvent(FloorEvent event) {
        updateVideoConsumers();
    }

    /**
     * Participant changes affect both the bar buttons and the consumer layout.
     */
    @Event
    public void onParticipantsEvent(ParticipantsEvent event) {
        updateCallButtonBar();
        updateVideoConsumers();
    }

    @Event
    public void onParticipantEvent(ParticipantEvent event) {
        updateCallButtonBar();
        updateVideoConsumers();
    }

    @Event
    public void onRecordingEvent(RecordingEvent event) {
        updateCallButtonBar();
    }

    /**
     * Camera callbacks come from the camera view and the UVC producer. Start and resume erase
     * annotations and let the sensor choose orientation, pause locks the orientation, and stop
     * only releases it.
     */
    @Override
    public void onCameraStart() {
        eraseVideoDrawings();
        updateCallButtonBar();
        UiUtils.requestOrientation(this, ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    }

    @Override
    public void onCameraPause() {
        eraseVideoDrawings();
        updateCallButtonBar();
        UiUtils.lockOrientation(this);
    }

    @Override
    public void onCameraResume() {
        eraseVideoDrawings();
        updateCallButtonBar();
        UiUtils.requestOrientation(this, ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    }

    @Override
    public void onCameraStop() {
        updateCallButtonBar();
        UiUtils.requestOrientation(this, ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    }

    /**
     * The snapshot file is pushed as an image, the same way as a picked photo.
     */
    @Override
    public void onCameraSnapshot(File file) {
        onActivityResultPicture(Uri.fromFile(file));
    }

    private void eraseVideoDrawings() {
        advancedAnnotationsWrapper.processDeleteAll();
    }

    /**
     * Null URIs are ignored. The image is loaded into the push view and its URI stored. A full
     * refresh follows only when the push is accepted; otherwise only the bars update.
     */
    private void onActivityResultPicture(@Nullable Uri uri) {
        if (uri == null) {
            return;
        }

        progressivexImageView.loadUri(uri, true);

        parameters.screenshareContentUri = uri;

        if (Utils.requestProgressivexWithOrWithoutVideo(session, call, progressivexImageView)) {
            updateAll();
        } else {
            updateCallButtonBar();
        }
    }

    private void onActivityResultEnableGps(int resultCode) {
        switch (resultCode) {
            case RESULT_OK:
                callViewModel.sendLocationStatus(GeolocationStatus.FirstUsagePopupAccepted.INSTANCE);
                startLocationService();
                break;
            // On cancel, GPS may still have been switched on in settings, so the view model's
            // check chooses between accepted and declined.
            case RESULT_CANCELED:
                if (callViewModel.isGPSEnabled()) {
                    callViewModel.sendLocationStatus(GeolocationStatus.FirstUsagePopupAccepted.INSTANCE);
                    startLocationService();
                } else {
                    callViewModel.sendLocationStatus(GeolocationStatus.FirstUsagePopupDeclined.INSTANCE);
                }
                break;
        }
    }

    /**
     * Fragments go into the fitSystemWindows container and onto the back stack under their own
     * tag, so back and popBackStack remove them.
     */
    private void addFragment(Fragment fragment) {
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.universal_fitSystemWindows, fragment, fragment.getTag())
                .addToBackStack(fragment.getTag())
                .commit();
    }


    /**
     * Scales a thumbnail whose longer side equals the toast dimension. With a size of 200, a
     * 1600x900 bitmap has ratio 0.5625 and gives 200x113, a 900x1600 bitmap has ratio 1.78 and
     * gives 113x200, and a square stays 200x200.
     */
    private void toastPicture(@NonNull Bitmap bmp) {
        int wPx = getResources().getDimensionPixelSize(R.dimen.universal_toast_thumbnail_size);
        int hPx = wPx;

        final int w = bmp.getWidth();
        final int h = bmp.getHeight();
        if (w == 0 || h == 0) {
            return;
        }

        final float ratio = (float) h / w;
        if (w == h) {
            // square
        } else if (w > h) {
            hPx = Math.round(wPx * ratio);
        } else {
            hPx = wPx;
            wPx = Math.round(wPx / ratio);
        }

        // The scaled copy is made before the save task recycles the source bitmap.
        final Bitmap scaledBmp = Bitmap.createScaledBitmap(bmp, wPx, hPx, false);

        final LayoutInflater inflater = getLayoutInflater();
        final View layout = inflater.inflate(R.layout.universal_toast_picture_saved, (ViewGroup) findViewById(R.id.container));
        final ImageView image = layout.findViewById(R.id.image);
        image.setImageBitmap(scaledBmp);

        final Toast toast = new Toast(getApplicationContext());
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.show();
    }

    /**
     * The settings intent targets this package, and the outcome returns through the
     * overlay-permission launcher.
     */
    @Override
    public void onRequestOverlayPermissionConfirmation(boolean confirm) {
        if (confirm) {
            final Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
            overlayPermissionLauncher.launch(intent);
        } else {
            DataChannelAction.SCREENCAST_DENY.send(dataChannel);
        }
    }

    /**
     * Accept logs and starts the location service. Decline and timeout each send their own status
     * and stop the service.
     */
    @Override
    public void onRequestLocationConfirmation(LocationDialog.LocationDialogResult locationDialogResult) {
        switch (locationDialogResult) {
            case ACCEPTED:
                CaseReportComponentKt.getCaseReportComponent().getCaseReportRepository().onGpsAccepted(session);
                callViewModel.sendLocationStatus(GeolocationStatus.FirstUsagePopupAccepted.INSTANCE);
                startLocationService();
                break;
            case DECLINED:
                CaseReportComponentKt.getCaseReportComponent().getCaseReportRepository().onGpsDeclined(session);
                callViewModel.sendLocationStatus(GeolocationStatus.Declined.INSTANCE);
                callViewModel.stopLocationService();
                break;
            case TIMEOUT:
                callViewModel.sendLocationStatus(GeolocationStatus.Timeout.INSTANCE);
                callViewModel.stopLocationService();
                break;
        }
    }

    /**
     * A newly attached USB device triggers the camera access request again.
     */
    @Override
    public void onDeviceAttached(@NonNull Device device) {
        Logger.INSTANCE.d("onDeviceAttached() called with: device = [" + device + "]", null);
        Utils.requestUsbCameraIfNeeded(this, call, this.parameters);
    }

    /**
     * Detach and permission grant refresh through the UI handler, so updateVideoProducer picks the
     * source again; a denied permission changes nothing.
     */
    @Override
    public void onDeviceDetached(@NonNull Device device) {
        Universal.uiHandler().post(new Runnable() {
            @Override
            public void run() {
                refreshAll(CallActivity.this);
            }
        });
    }

    @Override
    public void onDevicePermissionDenied(@NonNull Device device) {
    }

    @Override
    public void onDevicePermissionGranted(@NonNull Device device) {
        Logger.INSTANCE.d("onDevicePermissionGranted() called with: device = [" + device + "]", null);
        Universal.uiHandler().post(new Runnable() {
            @Override
            public void run() {
                refreshAll(CallActivity.this);
            }
        });
    }

    /**
     * Lets the anonymous dialog callbacks read the call field when the user answers, rather than
     * capturing it when the dialog opened.
     */
    static Call getCall(CallActivity activity) {
        return activity.call;
    }

    /**
     * Used by runnables posted to the UI handler to run a full refresh.
     */
    static void refreshAll(CallActivity activity) {
        activity.updateAll();
    }

    /**
     * Answer from ChangeCameraSourceDialog; only a confirmation switches the source.
     */
    @Override
    public void onRequestCameraSourceConfirmation(VideoModule.CameraSource cameraSource, boolean confirm) {
        if (confirm) {
            switchCameraSource(cameraSource);
        }
    }

    /**
     * Player callbacks erase annotations drawn over earlier frames, refresh the bars and report
     * the new state to the remote side.
     */
    @Override
    public void onPlayerStart() {
        eraseVideoDrawings();
        updateCallButtonBar();
        DataChannelAction.STARTED_PLAYER.send(dataChannel);
    }

    @Override
    public void onPlayerPause() {
        eraseVideoDrawings();
        updateCallButtonBar();
        DataChannelAction.PAUSED_PLAYER.send(dataChannel);
    }

    @Override
    public void onPlayerResume() {
        eraseVideoDrawings();
        updateCallButtonBar();
        DataChannelAction.RESUMED_PLAYER.send(dataChannel);
    }

    @Override
    public void onPlayerStop() {
        eraseVideoDrawings();
        updateCallButtonBar();
        DataChannelAction.STOPPED_PLAYER.send(dataChannel);
    }

    /**
     * isShowing is read after show, so the floating views adjust only if the system UI really came
     * up.
     */
    @Override
    public void onPlayerBarShown() {
        showAndHideSystemUi();
        if (systemUiHelper.isShowing()) {
            updateFloatingContainers();
        }
    }

    @Override
    public void onPlayerStartSeek() {
        eraseVideoDrawings();
    }

    /**
     * Orientation is locked while a proposition dialog is up and handed back to the sensor when it
     * is dismissed.
     */
    @Override
    public void onPropositionDialogShown() {
        logger.d("onPropositionDialogShown()");
        UiUtils.lockOrientation(this);
    }

    @Override
    public void onPropositionDialogDismissed() {
        logger.d("onPropositionDialogDismissed()");
        UiUtils.requestOrientation(this, ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    }

    /**
     * Propositions from the bus go through the same CREATED check as a pending one.
     */
    @Event
    public void onPropositionEvent(@NonNull Proposition proposition) {
        handleProposition(proposition);
    }

    /**
     * Quick replies send a fixed localized string and mark the overlay's messages as read.
     */
    @Override
    public void onQuickActionPositive() {
        messaging.send(getString(R.string.universal_messages_quick_action_positive), session);
        messagesOverlayAdapter.onMessagesRead();
    }

    @Override
    public void onQuickActionNegative() {
        messaging.send(getString(R.string.universal_messages_quick_action_negative), session);
        messagesOverlayAdapter.onMessagesRead();
    }

    @Override
    public void onQuickActionReply() {
        messagesOverlayAdapter.onMessagesRead();
        MessagesDialogFragment.show(getSupportFragmentManager());
    }

    @Override
    public void onMessageClick(@NonNull Message.Incoming message, @NonNull MessagesOverlayAdapter.MessageViewHolder holder) {
        messagesOverlayAdapter.onMessagesRead();
        MessagesDialogFragment.show(getSupportFragmentManager());
    }

    /**
     * Copies the message content and consumes the long click.
     */
    @Override
    public boolean onMessageLongClick(@NonNull Message.Incoming message, @NonNull MessagesOverlayAdapter.MessageViewHolder holder) {
        Context context = getApplicationContext();
        com.lanmezo.universal.util.Utils.copyToClipboard(context, message.content());
        Toast.makeText(context, R.string.universal_messages_copied_to_clipboard, Toast.LENGTH_SHORT).show();
        return true;
    }

    /**
     * Only a proposition still in CREATED state opens the dialog; null and other states are
     * ignored.
     */
    private void handleProposition(@Nullable Proposition proposition) {
        if (proposition == null || !proposition.is(Proposition.State.CREATED)) {
            return;
        }
        PropositionDialogFragment.show(getSupportFragmentManager(), proposition);
    }

    /**
     * Nothing is added while the full message dialog is shown. If the overlay is hidden, it is
     * made visible and the same message is posted again. The add then runs on a later main-loop
     * pass, after the visibility change, and that second call finds the overlay visible and adds
     * it.
     */
    @Event
    public void onIncomingMessage(@NonNull Message.Incoming message) {
        if (MessagesDialogFragment.isShown(getSupportFragmentManager())) {
            // do nothing
            return;
        }

        if (messagesOverlay.getVisibility() != View.VISIBLE) {
            messagesOverlay.setVisibility(View.VISIBLE);
            messagesOverlay.post(new Runnable() {
                @Override
                public void run() {
                    CallActivity.this.onIncomingMessage(message);
                }
            });
            return;
        }

        messagesOverlayAdapter.onMessageAdded(message);

        updateCallButtonBar();
    }

    /**
     * True only when sending from a camera view; the UVC and player producers do not count.
     */
    private void saveVideoState() {
        final VideoModule video = call.video();
        final VideoProducer videoProducer = video.producer();
        isVideoStateOn = video.isSending() && videoProducer instanceof MyVideoProducerCameraView;
    }

    private void handleVideoStateAfterShare() {
        if (isVideoStateOn) {
            restartVideo();
        }
    }

    /**
     * Starts video only for an ACTIVE call that is not already sending and whose restart flag is
     * set; the refresh always runs.
     */
    private void restartVideo() {
        final VideoModule video = call.video();
        if (call.status() == Call.Status.ACTIVE
                && !video.isSending() && callViewModel.getShouldRestartCamera()) {
            Universal.logger().d("Restarting video");
            video.start();
        }
        updateAll();
    }

    /**
     * Does nothing unless locked, and then returns the orientation to UNSPECIFIED.
     */
    private void unlockOrientationScreen() {
        if (isScreenOrientationLocked) {
            isScreenOrientationLocked = false;
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
    }

    /**
     * Pins the orientation to the current rotation: ROTATION_0 to portrait, 90 to landscape, 180
     * to reverse portrait, and 270 or any other value to reverse landscape.
     */
    private void lockOrientationScreen() {
        if (isScreenOrientationLocked) {
            return;
        }
        isScreenOrientationLocked = true;
        int rotation = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
        switch (rotation) {
            case Surface.ROTATION_0:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
            case Surface.ROTATION_90:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
            case Surface.ROTATION_180:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                break;
            case Surface.ROTATION_270:
            default:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                break;
        }
    }

    /**
     * A successful camera result pushes the photo, and an error cancels it. The capture fragment
     * is then popped and the LiveData reset to null, so the same result is not handled twice.
     */
    private void executeMediaCaptureEventFromCamera(com.lanmezo.pratik.Result<Media, MediaCaptureError> result) {
        if (result != null) {
            if (result instanceof com.lanmezo.pratik.Result.Success) {
                final Media media = (Media) ((com.lanmezo.pratik.Result.Success) result).getSuccess();
                onRequestPhotoSuccess(media.getUri());
            } else {
                final MediaCaptureError error = (MediaCaptureError) ((com.lanmezo.pratik.Result.Error) result).getError();
                Logger.INSTANCE.e(error.toString(), null);
                onRequestPhotoError();
            }
            getSupportFragmentManager().popBackStack();
            callViewModel.mediaCaptureEventFromCamera(null);
        }
    }

    /**
     * Either way the gallery flag is cleared. Success pushes the picture, and an error sends
     * CANCELLED_PICTURE.
     */
    private void executeMediaCaptureEventFromGallery(com.lanmezo.pratik.Result<Media, MediaCaptureError> result) {
        if (result != null) {
            if (result instanceof com.lanmezo.pratik.Result.Success) {
                final Media media = (Media) ((com.lanmezo.pratik.Result.Success) result).getSuccess();
                parameters.isSharePictureGalleryDisplayed = false;
                onActivityResultPicture(media.getUri());
            } else {
                final MediaCaptureError error = (MediaCaptureError) ((com.lanmezo.pratik.Result.Error) result).getError();
                Logger.INSTANCE.e(error.toString(), null);
                parameters.isSharePictureGalleryDisplayed = false;
                DataChannelAction.CANCELLED_PICTURE.send(dataChannel);
            }
            getSupportFragmentManager().popBackStack();
            callViewModel.mediaCaptureEventFromGallery(null);
        }
    }

    /**
     * Success clears the picture-gallery flag here and the video flag in onRequestVideoSuccess. An
     * error clears the video flag and sends CANCELLED_VIDEO.
     */
    private void executeMediaCaptureVideoFromGalleryObserver(com.lanmezo.pratik.Result<Media, MediaCaptureError> result) {
        if (result != null) {
            if (result instanceof com.lanmezo.pratik.Result.Success) {
                final Media media = (Media) ((com.lanmezo.pratik.Result.Success) result).getSuccess();
                parameters.isSharePictureGalleryDisplayed = false;
                onRequestVideoSuccess(media.getUri());
            } else {
                final MediaCaptureError error = (MediaCaptureError) ((com.lanmezo.pratik.Result.Error) result).getError();
                parameters.isShareVideoGalleryDisplayed = false;
                DataChannelAction.CANCELLED_VIDEO.send(dataChannel);
                Logger.INSTANCE.e(error.toString(), null);
            }
            getSupportFragmentManager().popBackStack();
            callViewModel.mediaCaptureEventVideoFromGallery(null);
        }
    }

    /**
     * Loads the picked video into the player. When not sending, the producer is released and video
     * started, with no explicit refresh on that path. When already sending, a refresh runs now, so
     * updateVideoProducer switches to the player.
     */
    private void onRequestVideoSuccess(Uri uri) {
        DataChannelAction.SELECTED_VIDEO.send(dataChannel);
        parameters.isShareVideoGalleryDisplayed = false;
        callViewModel.getVideoPlayerWrapper().newState(uri);
        callViewModel.getVideoPlayerWrapper().resetState();
        callViewModel.getVideoPlayerWrapper().loadUri(uri);

        final VideoModule video = call.video();
        if (!video.isSending()) {
            video.releaseProducer();
            video.start();
        } else {
            updateAll();
        }
    }

    /**
     * Without a MediaProjectionManager nothing is launched, and the stored callback is never
     * called.
     */
    public void requestScreenCast(ScreenCastCallback screenCastPermissionListener) {
        this.screenCastPermissionListener = screenCastPermissionListener;
        final MediaProjectionManager mediaProjectionManager = ContextCompat.getSystemService(this, MediaProjectionManager.class);
        if (mediaProjectionManager != null) {
            final Intent intent = mediaProjectionManager.createScreenCaptureIntent();
            startMediaProjection.launch(intent);
        }
    }

    /**
     * Recycles the bitmap once the base class has handled the save result, so callers must not use
     * the bitmap after execute.
     */
    private static class SaveMediaAndRecycleTask extends SaveMediaTask {
        private SaveMediaAndRecycleTask(@NonNull Context context, @NonNull Bitmap bitmap, @NonNull Metadata metadata) {
            super(context, bitmap, metadata);
        }

        @Override
        protected void onPostExecute(com.lanmezo.universal.media.Media media) {
            super.onPostExecute(media);
            bitmap.recycle();
        }
    }

    /**
     * Logs the command extra of each speech event it receives; only the registered action is
     * handled.
     */
    private BroadcastReceiver asrBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.realwear.wearhf.intent.action.SPEECH_EVENT")) {
                String command = intent.getStringExtra("command");
                Log.e("asrBroadcastReceiver", "VoiceCommand " + command);
            }
        }
    };

    /**
     * ASCENDING while the screen is coming to the front or shown, DESCENDING while it is leaving.
     */
    private enum Lifecycle {
        ASCENDING,
        DESCENDING
    }

    /**
     * Receives the result code and data of the media-projection consent prompt.
     */
    interface ScreenCastCallback {
        void onResult(int resultCode, Intent data);
    }

    /**
     * Saves a list of metadata, then hands the same list to the callback after the base
     * completion.
     */
    private static class OverwriteMetadataTask extends SaveMetadataListTask {
        private final Callback callback;

        @Override
        protected void onPostExecute(List<Metadata> list) {
            super.onPostExecute(list);
            callback.postSave(list);
        }

        public OverwriteMetadataTask(@NonNull Context context, @NonNull List<Metadata> list, Callback callback) {
            super(context, list);
            this.callback = callback;
        }

        interface Callback {
            void postSave(List<Metadata> list);
        }
    }

    /**
     * Delegate handed to the CallStep. Each call resolves the activity and does nothing once it
     * has been collected.
     */
    public static class CallActivityWeakReference extends WeakReference<CallActivity> implements CallStep.Delegate {
        CallActivityWeakReference(CallActivity referant) {
            super(referant);
        }

        @Override
        public void onForwardInbandDataChannel(@NonNull DataChannelAction action, @Nullable String data) {
            final CallActivity activity = get();
            if (activity != null) {
                activity.onForwardInbandDataChannel(action, data);
            }
        }

        @Override
        public void onRefreshCallButtons() {
            final CallActivity activity = get();
            if (activity != null) {
                activity.updateCallButtonBar();
            }
        }
    }

    /**
     * Dispatches in-band actions from the remote side. Most cases end with a bar refresh; the
     * cases that return (seek, switch requests, SDF) skip it.
     */
    public void onForwardInbandDataChannel(@NonNull DataChannelAction action, @Nullable String data) {
        switch (action) {
            case SET_CAMERA_FRONT:
                requestSwitchCamera(VideoModule.CameraSource.FRONT);
                break;
            case SET_CAMERA_REAR:
                requestSwitchCamera(VideoModule.CameraSource.BACK);
                break;
            case START_PICTURE:
                showShareMediaDialog();
                break;
            case STOP_PICTURE:
                stopPicture();
                break;
            case STOPPED_PICTURE:
                // Video restarts 100 ms later, on a Handler bound to the looper of the calling
                // thread.
                new android.os.Handler().postDelayed(this::restartVideo, 100);
                break;
            case SEEK_PLAYER:
                seekPlayer(data);
                return;
            case RESUME_PLAYER:
                resumePlayer();
                break;
            case RESUMED_PLAYER:
                eraseVideoDrawings();
                break;
            case PAUSE_PLAYER:
                pausePlayer();
                break;
            case PAUSED_PLAYER:
                eraseVideoDrawings();
                break;
            case STOP_PLAYER:
                stopPlayer();
                break;
            case SELECT_PHOTO:
                onRequestPhotoFromCamera();
                break;
            case SELECT_VIDEO:
                onRequestVideoFromGallery();
                break;
            case SELECT_PICTURE:
                onRequestPhotoFromGallery();
                break;
            case START_CAMERA:
                startStopCamera(true);
                break;
            case STOP_CAMERA:
                startStopCamera(false);
                break;
            case START_SHARE:
                startShareWeb(data);
                break;
            case STOP_SHARE:
                // Three stops run in order: the web share, the player, then the global share. Each
                // ignores states it does not own.
                stopShareWeb();
                stopPlayer();
                stopGlobalShare();
                break;
            case START_SCREENCAST:
                startScreencast();
                break;
            case STOP_SCREENCAST:
                screenCastRepository.unBindService();
                ScreenShareServiceKt.stopScreenCast(this, call, session, dataChannel, () -> {
                    updateAll();
                    return Unit.INSTANCE;
                });
                break;
            case ZOOM_CAMERA:
                zoomCamera(data);
                break;
            case ZOOMED_CAMERA:
                zoomedCamera();
                break;
            case START_HOLD:
                startStopHold(true);
                break;
            case STOP_HOLD:
                startStopHold(false);
                break;
            case STARTED_HOLD:
                eraseVideoDrawings();
                videoConsumerView.paused();
                break;
            case STOPPED_HOLD:
                eraseVideoDrawings();
                videoConsumerView.resumed();
                break;
            case START_LIGHT:
                startStopLight(true);
                break;
            case STOP_LIGHT:
                startStopLight(false);
                break;
            case REQUEST_GEOLOCATION:
                // An in-band request replaces any pending flag. Its data goes to the view model,
                // and the dialog uses the request's timeout.
                parameters.isPendingLocationRequest = false;
                callViewModel.updateDataInBandFromGeoLocationRequest(data);
                LocationDialog.show(getSupportFragmentManager(), callViewModel.getDataInBandRequestTimeout());
                break;
            case START_COLLIMATOR:
                // The collimator state is stored in capabilities even when not drawn; the overlay
                // appears only on a sending camera view.
                capabilitiesRepository.activateCollimator();
                showCollimator(true);
                break;
            case OCR:
                ocr(data);
                break;
            case STOP_COLLIMATOR:
                capabilitiesRepository.stopCollimator();
                showCollimator(false);
                break;
            case START_SNAPSHOT:
                DataChannelAction.STARTED_SNAPSHOT.send(dataChannel);
                break;
            case SNAPSHOT:
                snapshot();
                break;
            case STOP_SNAPSHOT:
                stopPicture();
                restartVideo();
                break;
            case FOCUS:
                onRequestAutoFocus();
                break;
            case USB_CAMERA_ENABLE:
                updateAll();
                Utils.requestUsbCameraIfNeeded(this, call, parameters);
                break;
            case USB_CAMERA_DISABLE:
                updateAll();
                break;
            case AR_START:
                Universal.ar().startActivity(this);
                break;
            case LIVE_QR_START:
                startLiveQr();
                break;
            case LIVE_QR_STOP:
                stopLiveQr();
                break;
            case START_MUTE:
                // Mutes only when the recorder is not already muted; in a conference the own
                // participant is muted instead. An already muted recorder answers STARTED_MUTE.
                if (!call.audio().isRecorderMuted()) {
                    if (call.isConference()) {
                        call.conference().myself().mute(true);
                    } else {
                        call.audio().muteRecorder(true);
                    }
                } else {
                    DataChannelAction.STARTED_MUTE.send(dataChannel);
                }
                break;
            case STOP_MUTE:
                // Unmuting needs the user's consent. An ATTENDEE reads "pid" from the JSON data:
                // its own id or "*" opens the dialog, and missing or unreadable data leaves pid
                // empty. Other roles act only on empty data and answer STOPPED_MUTE when not
                // muted.
                if (session.config.role() == Session.Role.ATTENDEE && call.audio().isRecorderMuted()) {
                    String pid;
                    if (data != null) {
                        try {
                            pid = new JSONObject(data).getString("pid");
                        } catch (JSONException e) {
                            e.printStackTrace();
                            pid = "";
                        }
                    } else {
                        pid = "";
                    }
                    Participant participant = call.conference().myself();
                    // "*" addresses every participant
                    if (pid.equals("" + participant.id()) || pid.equals("*")) {
                        AcceptDenyDialog.show(getSupportFragmentManager(), AcceptDenyDialog.ACTIVATE_MICROPHONE, new AcceptDenyDialog.OnAcceptDenyCallback() {
                            @Override
                            public void onAccept() {
                                getCall(CallActivity.this).audio().muteRecorder(false);
                                participant.mute(false);
                            }

                            @Override
                            public void onDeny() {
                                // do nothing
                            }
                        });
                    }
                } else if (session.config.role() != Session.Role.ATTENDEE && TextUtils.isEmpty(data)) {
                    if (call.audio().isRecorderMuted()) {
                        AcceptDenyDialog.show(getSupportFragmentManager(), AcceptDenyDialog.ACTIVATE_MICROPHONE, new AcceptDenyDialog.OnAcceptDenyCallback() {
                            @Override
                            public void onAccept() {
                                getCall(CallActivity.this).audio().muteRecorder(false);
                                if (getCall(CallActivity.this).isConference()) {
                                    getCall(CallActivity.this).conference().myself().mute(false);
                                }
                            }

                            @Override
                            public void onDeny() {
                                // do nothing
                            }
                        });
                    } else {
                        DataChannelAction.STOPPED_MUTE.send(dataChannel);
                    }
                }
                break;
            case SWITCH_REQUEST:
                // A switch is offered only to an ATTENDEE with a user whose local uid equals the
                // uid in the data. Accept or deny goes to the SwitchRequest singleton with the raw
                // data.
                if (call.rtcc().user() != null && session.config.role() == Session.Role.ATTENDEE
                        && call.rtcc().user().uidLocal().equals(SwitchRequest.extractUid(data))) {
                    AcceptDenyDialog.show(getSupportFragmentManager(), AcceptDenyDialog.SWITCH_GUEST, new AcceptDenyDialog.OnAcceptDenyCallback() {
                        @Override
                        public void onAccept() {
                            SwitchRequest.getInstance().accept(getCall(CallActivity.this).rtcc().user().uidLocal(), data);
                        }

                        @Override
                        public void onDeny() {
                            SwitchRequest.getInstance().deny(data);
                        }
                    });
                }
                return;
            case SWITCH_CANCEL:
                // A cancel clears the stored request only when it carries the same id.
                if (SwitchRequest.getInstance().isSameId(data)) {
                    SwitchRequest.getInstance().clear();
                }
                return;
            case SWITCH_ACK:
                // The view model handles the role switch and calls switchUserUi to rebuild the UI.
                callViewModel.onRoleSwitch(data, this::switchUserUi);
                return;
            case SDF_OPEN:
                try {
                    // The data is mapped to an SDF URI and its fragment added. An unknown URL, a
                    // JSON error or a bad argument answers SDF_OPEN_ERROR. The opened flag makes
                    // onResume send SDF_CLOSED if the activity comes back.
                    addFragment(LanmeZo.INSTANCE.getExperience(OpenSdfMappersKt.toSDFUri(data)));
                    DataChannelAction.SDF_OPENED.send(dataChannel);
                    callViewModel.setSDFOpened(true);
                } catch (LanmeZoUnknownUrlException | JsonException | IllegalArgumentException e) {
                    DataChannelAction.SDF_OPEN_ERROR.send(dataChannel);
                    Logger.INSTANCE.e("", e);
                }
                return;

            case SDF_CLOSE:
                callViewModel.setSDFOpened(false);
                // Closing pops the top back-stack entry and clears the opened flag.
                getSupportFragmentManager().popBackStack();
                DataChannelAction.SDF_CLOSED.send(dataChannel);
                return;

            case RTCC_REQUEST_TRANSLATE_REMOTE:
                // The request's translation flag is passed to enableLiveTranslation.
                if (LiveTranslationRequest.Companion.fromJson(data).getTranslation()) {
                    liveTranslationAPI.enableLiveTranslation(true);
                } else {
                    liveTranslationAPI.enableLiveTranslation(false);
                }
                break;
        }
        updateCallButtonBar();
    }

    /**
     * Focus is requested only on a started, unpaused camera view.
     */
    private void onRequestAutoFocus() {
        final VideoProducer videoProducer = call.video().producer();
        if (videoProducer instanceof MyVideoProducerCameraView) {
            final MyVideoProducerCameraView producer = ((MyVideoProducerCameraView) videoProducer);
            if (!producer.isStarted() || producer.isPaused()) {
                return;
            }

            producer.onRequestFocus();
        }
    }

    /**
     * The collimator is shown or hidden only while video is sent from a camera view.
     */
    private void showCollimator(boolean show) {
        final VideoModule video = call.video();
        final VideoProducer videoProducer = video.producer();

        if (video.isSending() && videoProducer instanceof MyVideoProducerCameraView) {
            myVideoProducerWrapper.showCollimator(show);
        }
    }

    /**
     * Stopping a running push clears its URI and restarts video if the camera was on before the
     * share; with nothing running, it only acknowledges STOPPED_PICTURE.
     */
    private void stopPicture() {
        if (ProgressivexImageView.isRunning()) {
            progressivexImageView.stop();
            parameters.screenshareContentUri = null;
            handleVideoStateAfterShare();
        } else {
            DataChannelAction.STOPPED_PICTURE.send(dataChannel);
        }
    }

}
