/*
 * Runs the SDK's startup work from a content provider, which Android creates and calls attachInfo
 * then onCreate on before Application.onCreate runs. attachInfo rejects a null ProviderInfo and
 * the library's own placeholder authority. onCreate then starts core, builds the SDK component
 * from the core, capabilities and case-report components, registers it, checks features and calls
 * Universal.init. The data methods serve nothing: query, getType and insert return null, while
 * delete and update return 0.
 */
package com.lanmezo.universal.internal.provider;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.lanmezo.capabilities.di.CapabilitiesComponentKt;
import com.lanmezo.core.InitLanmezoKt;
import com.lanmezo.httpclient.di.HttpClientModule;
import com.lanmezo.universal.Universal;
import com.lanmezo.universal.di.DaggerSdkComponent;
import com.lanmezo.universal.di.SDKInjectorI;
import com.lanmezo.universal.di.SdkComponent;
import com.lanmezo.universal.di.SdkModule;
import com.lanmezo.universal.internal.report.di.CaseReportComponentKt;
import com.lanmezo.universal.util.Feature;

@Keep
public class UniversalInitProvider extends ContentProvider {

    @Override
    public void attachInfo(Context context, ProviderInfo info) {
        // This check must come before info.authority is read below, which would otherwise fail
        // with a bare NullPointerException.
        if (info == null) {
            throw new NullPointerException("UniversalInitProvider providerInfo cannot be null");
        }
        //So if the authorities equal the library internal ones this initProvider has not been injected into the project with the fixed application id
        if ("com.lanmezo.universal.universalinitprovider".equals(info.authority)) {
            throw new IllegalStateException("Incorrect provider authority in manifest. Most likely due to a missing applicationId variable in application's build.gradle.");
        }
        // super.attachInfo is reached only after both checks pass, so a provider with a rejected
        // authority is never attached.
        super.attachInfo(context, info);
    }

    @Override
    public boolean onCreate() {
        final Context context = getContext();

        // Core init runs ahead of the builder, which takes its component from
        // InitLanmezoKt.getLanmeZoComponent().
        InitLanmezoKt.initLanmezo((Application) context.getApplicationContext());

        // getLanmeZoComponent is read here, after initLanmezo, so the builder receives the
        // component that call set up.
        final SdkComponent sdkComponent = DaggerSdkComponent.builder()
                .lanmeZoComponent(InitLanmezoKt.getLanmeZoComponent())
                .capabilitiesComponent(CapabilitiesComponentKt.newCapabilitiesModuleComponent())
                .caseReportComponent(CaseReportComponentKt.getCaseReportComponent())
                .sdkModule(new SdkModule(context))
                .httpClientModule(new HttpClientModule(net.midanex.sdk.BuildConfig.VERSION_NAME,
                                net.midanex.sdk.BuildConfig.VERSION_MUCL))
                .build();

        // The component is registered before Feature.ensureCompatibility and Universal.init, so it
        // is in place when they run.
        SDKInjectorI.Companion.create(sdkComponent);

        Feature.ensureCompatibility(context);

        Universal.init(context);

        // Returning true tells Android the provider loaded successfully.
        return true;
    }

    @Override
    public Cursor query(@NonNull Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // No data is exposed; every query returns a null cursor.
        return null;
    }

    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Override
    public Uri insert(@NonNull Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(@NonNull Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(@NonNull Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

}
