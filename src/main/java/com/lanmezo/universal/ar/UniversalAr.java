/*
 * Forwards every ArBridge call to an AR implementation that the host app names in its manifest
 * meta-data, loaded by reflection on first use. The loaded bridge, or ArBridge.NOOP if lookup
 * fails, is kept in a static field shared by all instances, so lookup succeeds or fails only once.
 * The constructor injects capabilitiesRepository, which startActivity updates before launching.
 * upload() sends an ArPictureUpload for the session's case through Retrofit and reports the
 * outcome to a callback.
 */
package com.lanmezo.universal.ar;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanmezo.capabilities.CapabilitiesRepository;
import com.lanmezo.universal.api.ApiCallback;
import com.lanmezo.universal.api.Apis;
import com.lanmezo.universal.api.Headers;
import com.lanmezo.universal.api.JsonApi;
import com.lanmezo.universal.di.SDKInjector;
import com.lanmezo.universal.model.Session;

import javax.inject.Inject;

import net.midanex.sdk.util.OldLogger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class UniversalAr implements ArBridge {

    private static final OldLogger logger = OldLogger.get("UniversalAr");

    /**
     * Marked volatile so that the double-checked lookup in bridge() publishes a fully constructed
     * bridge to other threads.
     */
    private static volatile ArBridge bridge;


    @Inject
    CapabilitiesRepository capabilitiesRepository;

    @NonNull
    private final Context context;

    public UniversalAr(@NonNull Context context) {
        this.context = context;
        // Injection must run here, before startActivity reads capabilitiesRepository.
        SDKInjector.getSdkInjector().inject(this);
    }

    static OldLogger getLogger() {
        return logger;
    }

    @NonNull
    private ArBridge bridge() {
        // The unlocked read avoids locking once a bridge is cached. The second check inside the
        // lock stops two threads that both saw null from each creating a bridge.
        if (bridge == null) {
            synchronized (ArBridge.class) {
                if (bridge == null) {
                    bridge = findBridge(context);
                }
            }
        }

        return bridge;
    }

    @NonNull
    private static ArBridge findBridge(@NonNull Context context) {
        final String name = "com.lanmezo.universal.ar.ArBridge";
        logger.d("Searching meta-data for [%s]", name);
        final Context applicationContext = context.getApplicationContext();
        try {
            final ApplicationInfo applicationInfo = applicationContext.getPackageManager()
                .getApplicationInfo(applicationContext.getPackageName(), PackageManager.GET_META_DATA);
            // If the app declares no meta-data, metaData is null and the resulting exception is
            // caught below, ending in NOOP like any other failure.
            final String bridgeName = applicationInfo.metaData.getString(name);
            if (!TextUtils.isEmpty(bridgeName)) {
                // The named class needs a public constructor taking a Context and must implement
                // ArBridge. Otherwise NOOP is returned, without a log line when only the type
                // check fails.
                final Class<?> bridgeClass = Class.forName(bridgeName);
                final Object instance = bridgeClass.getConstructor(Context.class)
                    .newInstance(applicationContext);
                if (instance instanceof ArBridge) {
                    logger.d("Found: %s", instance);
                    return (ArBridge)instance;
                }
            } else {
                logger.d("[%s] is not defined.", name);
            }
        } catch (Exception e) {
            logger.w("%s creation error: %s", name, e.getMessage());
        }

        // bridge() caches NOOP like a real bridge, so a failed lookup is never retried.
        return ArBridge.NOOP;
    }

    @Override
    public void checkArCoreAvailability() {
        bridge().checkArCoreAvailability();
    }

    @Nullable
    @Override
    public Class<? extends Activity> getActivityClass() {
        return bridge().getActivityClass();
    }

    @NonNull
    @Override
    public ArCoreState getArCoreState() {
        return bridge().getArCoreState();
    }

    @Override
    public boolean isArCoreUnsupported() {
        return bridge().isArCoreUnsupported();
    }

    @Override
    public void startActivity(@NonNull final Activity from) {
        // The capability is marked active before launching, whichever bridge was found.
        capabilitiesRepository.activateAr();
        bridge().startActivity(from);
    }

    public void upload(@NonNull Session session, @NonNull ArPictureUpload request, @NonNull ArPictureUploadCallback callback) {
        // Without a case id nothing is sent, and the error reaches the callback synchronously on
        // the caller's thread.
        if (session.caseReportId() == null) {
            callback.onUploadPictureError(new ArPictureUploadCallback.Error());
            return;
        }

        // The bearer token comes from the session config hash, and the request goes to the API for
        // the session's environment inside a JSON:API envelope.
        final Call<JsonApi.Wrapper<ArPictureUpload>> call = Apis.get(ArApi.class, session.environment())
            .upload(
                Headers.Authorization.Bearer.with(session.config().hash()),
                JsonApi.wrap(request)
            );

        call.enqueue(new Callback<JsonApi.Wrapper<ArPictureUpload>>() {
            @Override
            public void onFailure(@NonNull Call<JsonApi.Wrapper<ArPictureUpload>> call, @NonNull Throwable t) {
                logger.e(t);
                callback.onUploadPictureError(new ArPictureUploadCallback.Error());
            }

            @Override
            public void onResponse(@NonNull Call<JsonApi.Wrapper<ArPictureUpload>> call, @NonNull Response<JsonApi.Wrapper<ArPictureUpload>> response) {
                // A non-2xx status, a missing body and a body that unwraps to null all produce the
                // same generic error.
                if (!response.isSuccessful()) {
                    callback.onUploadPictureError(new ArPictureUploadCallback.Error());
                    return;
                }

                final JsonApi.Wrapper<ArPictureUpload> body = response.body();
                final ArPictureUpload upload = body != null ? body.unwrap() : null;
                if (upload == null) {
                    callback.onUploadPictureError(new ArPictureUploadCallback.Error());
                    return;
                }

                // Success carries the call and response alongside the resource returned by the
                // server.
                callback.onUploadPictureSuccess(new ArPictureUploadCallback.Success(
                    ApiCallback.Holder.hold(call, response), upload
                ));
            }
        });
    }
}
