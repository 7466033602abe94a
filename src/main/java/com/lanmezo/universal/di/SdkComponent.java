package com.lanmezo.universal.di;

import android.content.Context;

import com.lanmezo.capabilities.di.CapabilitiesComponent;
import com.lanmezo.core.di.LanmeZoComponent;
import com.lanmezo.httpclient.di.HttpClientModule;
import com.lanmezo.libraries.network.NetworkConnector;
import com.lanmezo.universal.CallComponent;
import com.lanmezo.universal.ReferenceComponent;
import com.lanmezo.universal.ar.UniversalAr;
import com.lanmezo.universal.internal.report.di.CaseReportComponent;
import com.lanmezo.universal.internal.ui.ScreenCastOverlay;
import com.lanmezo.universal.internal.view.MyScreenshareConsumerView;
import com.lanmezo.universal.scenario.steps.AgentUsecaseStep;
import com.lanmezo.universal.scenario.steps.FetchReferenceStep;

import dagger.Component;

import io.reactivex.rxjava3.core.Scheduler;

/**
 * The SDK's root component (UniversalInitProvider builds it at the app's start): the shared
 * context, schedulers and network connector, the builders of the per-reference and per-call
 * subcomponents, and the injection of the SDK parts that live outside a call.
 */
@SdkScope
@Component(
        modules = {SdkModule.class, HttpClientModule.class},
        dependencies = {LanmeZoComponent.class, CapabilitiesComponent.class, CaseReportComponent.class})
public interface SdkComponent {

    Context getApplicationContext();

    Scheduler getMainScheduler();

    Scheduler getIoScheduler();

    NetworkConnector getNetworkConnector();

    ReferenceComponent.Builder referenceComponent();

    CallComponent.Builder callComponent();

    void inject(UniversalAr universalAr);

    void inject(ScreenCastOverlay screenCastOverlay);

    void inject(MyScreenshareConsumerView myScreenshareConsumerView);

    void inject(FetchReferenceStep fetchReferenceStep);

    void inject(AgentUsecaseStep agentUsecaseStep);
}
