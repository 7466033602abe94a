/*
 * Creates the optional wrapper implementations that Manager needs, calling each one's no-argument
 * constructor through reflection. Four of the classes are looked up by name at runtime, so a
 * module left out of the app ends in a caught exception and a null result instead of a crash. The
 * visual assistance class is referenced directly. Every failure is logged under the DigitalFlow
 * tag.
 */
package com.lanmezo.core.experiences

import android.util.Log
import com.lanmezo.core.experiences.wrapper.DebugWrapper
import com.lanmezo.core.experiences.wrapper.DigitalFlowWrapper
import com.lanmezo.core.experiences.wrapper.FeatureWrapper
import com.lanmezo.core.experiences.wrapper.LoginWrapper
import com.lanmezo.core.experiences.wrapper.VisualAssistanceWrapper
import com.lanmezo.universal.VisualAssistanceWrapperImpl

fun initDigitalFlow(): DigitalFlowWrapper? {
    return try {
        // If no class has this name, ClassNotFoundException is thrown and caught below.
        val cls               = Class.forName("com.lanmezo.digitalflow.DigitalFlowWrapperImpl")
        val constructor       = cls.getDeclaredConstructor()
        // Lets a non-public constructor be invoked.
        constructor.isAccessible = true
        val instance          = constructor.newInstance()
        // A class that exists but does not implement the interface throws ClassCastException,
        // which is also caught and gives null.
        instance as DigitalFlowWrapper
    } catch (e: Exception) {
        Log.e("DigitalFlow", "unable to instantiate digital flow", e)
        null
    }
}

fun initFeatureWrapper(): FeatureWrapper? {
    return try {
        val cls               = Class.forName("com.lanmezo.agent.FeatureWrapperImpl")
        val constructor       = cls.getDeclaredConstructor()
        constructor.isAccessible = true
        val instance          = constructor.newInstance()
        instance as FeatureWrapper
    } catch (e: Exception) {
        Log.e("DigitalFlow", "unable to instantiate feature", e)
        null
    }
}

fun initDebugWrapper() : DebugWrapper? {
    return try {
        val cls               = Class.forName("com.lanmezo.extras.debug.DebugWrapperImpl")
        val constructor       = cls.getDeclaredConstructor()
        constructor.isAccessible = true
        val instance          = constructor.newInstance()
        instance as DebugWrapper
    } catch (e: Exception) {
        Log.e("DigitalFlow", "unable to instantiate debug", e)
        null
    }
}
fun initLoginWrapper() : LoginWrapper? {
    return try {
        val cls               = Class.forName("com.lanmezo.login.LoginWrapperImpl")
        val constructor       = cls.getDeclaredConstructor()
        constructor.isAccessible = true
        val instance          = constructor.newInstance()
        instance as LoginWrapper
    } catch (e: Exception) {
        Log.e("DigitalFlow", "unable to instantiate Login", e)
        null
    }
}
fun initVisualAssistanceWrapper() : VisualAssistanceWrapper? {
    return try {

        // Because the class is referenced directly, it must be present at compile time, and only
        // its construction goes through reflection.
        val cls               = VisualAssistanceWrapperImpl::class.java
        val constructor       = cls.getDeclaredConstructor()
        constructor.isAccessible = true
        val instance          = constructor.newInstance()
        instance
    } catch (e: Exception) {
        Log.e("DigitalFlow", "unable to instantiate visual assistance", e)
        null
    }
}
