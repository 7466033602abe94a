/*
 * Gives the SDK's classes access to the dependency graph. SDKInjectorI.create wraps the root
 * component in an SDKInjector and stores it in a companion field that getSdkInjector reads, and
 * SdkModule calls create when the injector is requested. Reference and call components are built
 * on demand and kept until the next build replaces them. getReferenceComponent and
 * getCallComponent therefore work only after the matching create call has run.
 */
package com.lanmezo.universal.di

import com.lanmezo.advancedannotations.AdvancedAnnotationsAPI
import com.lanmezo.livetranslation.LiveTranslationAPI
import com.lanmezo.session.Reference
import com.lanmezo.universal.CallComponent
import com.lanmezo.universal.ReferenceComponent
import com.lanmezo.universal.ar.UniversalAr
import com.lanmezo.universal.model.Config
import com.lanmezo.universal.scenario.steps.AgentUsecaseStep
import com.lanmezo.universal.scenario.steps.FetchReferenceStep

/**
 * How the SDK's classes reach its components: the root component, the reference component of the
 * session being prepared and the call component of the call running.
 */
interface SDKInjectorI {

    /**
     * Field injection is delegated unchanged to the root component.
     */
    fun inject(fetchReferenceStep: FetchReferenceStep)

    fun inject(agentUsecaseStep: AgentUsecaseStep)

    fun inject(universalAr: UniversalAr)

    /** Builds the reference component of a new session; it stays the current one. */
    fun createReferenceComponent(
        liveTranslation: Reference.UseCase.LiveTranslation,
        role: LiveTranslationAPI.Role,
        localeLanguage: LiveTranslationAPI.LocaleLanguage,
        baseUrl: String,
    ): ReferenceComponent

    /**
     * Throws IllegalStateException until createReferenceComponent has run, and returns the latest
     * component built after that.
     */
    fun getReferenceComponent(): ReferenceComponent

    /** Builds the call component of a new call; it stays the current one. */
    fun createCallComponent(
        sessionConfig: Config,
        initialSenderColor: AdvancedAnnotationsAPI.InitialSenderColor,
        newAnnotationSender: AdvancedAnnotationsAPI.MessageSender,
        senderIdGetter: AdvancedAnnotationsAPI.SenderIdGetter,
        stateHandler: AdvancedAnnotationsAPI.StateHandler,
        settingsUrl: AdvancedAnnotationsAPI.AdvancedAnnotationsSettingsUrl,
    ): CallComponent

    /**
     * Throws IllegalStateException until createCallComponent has run, and returns the latest call
     * component built.
     */
    fun getCallComponent(): CallComponent

    companion object {
        /** Registers the injector of the SDK's component, which SDKInjector.getSdkInjector() gives. */
        fun create(sdkComponent: SdkComponent): SDKInjectorI =
            SDKInjector(sdkComponent).also { SDKInjector.sdkInjector = it }
    }
}

class SDKInjector internal constructor(private val sdkComponent: SdkComponent) : SDKInjectorI {

    /**
     * Each stays null until its first create call, and a later create overwrites it. Nothing here
     * clears it again.
     */
    private var referenceComponent: ReferenceComponent? = null
    private var callComponent: CallComponent? = null

    override fun inject(fetchReferenceStep: FetchReferenceStep) = sdkComponent.inject(fetchReferenceStep)

    override fun inject(agentUsecaseStep: AgentUsecaseStep) = sdkComponent.inject(agentUsecaseStep)

    override fun inject(universalAr: UniversalAr) = sdkComponent.inject(universalAr)

    /**
     * The base URL is wrapped in LiveTranslationLanguagesUrl before binding, and the built
     * component is stored before it is returned.
     */
    override fun createReferenceComponent(
        liveTranslation: Reference.UseCase.LiveTranslation,
        role: LiveTranslationAPI.Role,
        localeLanguage: LiveTranslationAPI.LocaleLanguage,
        baseUrl: String,
    ): ReferenceComponent = sdkComponent.referenceComponent()
        .useCaseSettings(liveTranslation)
        .userRole(role)
        .localeLanguage(localeLanguage)
        .liveTranslationUrl(LiveTranslationAPI.LiveTranslationLanguagesUrl(baseUrl))
        .build()
        .also { referenceComponent = it }

    override fun getReferenceComponent(): ReferenceComponent =
        referenceComponent ?: throw IllegalStateException("No session reference yet")

    /**
     * Each argument is bound into a fresh call component, which replaces any earlier one once
     * built.
     */
    override fun createCallComponent(
        sessionConfig: Config,
        initialSenderColor: AdvancedAnnotationsAPI.InitialSenderColor,
        newAnnotationSender: AdvancedAnnotationsAPI.MessageSender,
        senderIdGetter: AdvancedAnnotationsAPI.SenderIdGetter,
        stateHandler: AdvancedAnnotationsAPI.StateHandler,
        settingsUrl: AdvancedAnnotationsAPI.AdvancedAnnotationsSettingsUrl,
    ): CallComponent = sdkComponent.callComponent()
        .sessionConfig(sessionConfig)
        .initialSenderColor(initialSenderColor)
        .newAnnotationSender(newAnnotationSender)
        .senderIdGetter(senderIdGetter)
        .stateHandler(stateHandler)
        .settingsUrl(settingsUrl)
        .build()
        .also { callComponent = it }

    override fun getCallComponent(): CallComponent =
        callComponent ?: throw IllegalStateException("No call yet")

    companion object {
        // Assigned by SDKInjectorI.create, so it holds the last injector created. It stays null
        // until then.
        internal var sdkInjector: SDKInjectorI? = null

        // @JvmStatic lets Java call SDKInjector.getSdkInjector() directly instead of through
        // Companion.
        @JvmStatic
        fun getSdkInjector(): SDKInjectorI =
            sdkInjector ?: throw IllegalStateException("The SDK is not initialised (UniversalInitProvider)")
    }
}
