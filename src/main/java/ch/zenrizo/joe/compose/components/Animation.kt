/*
 * Embeds a Rive animation in Compose and provides a blink effect driven by a shared flag.
 * RiveAnimation builds the native view from a raw resource and passes the view to onInit on every
 * update pass. blinkingAnimation watches a MutableStateFlow, runs a fade loop while it is true,
 * then writes false back so callers can set it true again.
 */
package ch.zenrizo.joe.compose.components

import androidx.annotation.RawRes
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView

import app.rive.runtime.kotlin.RiveAnimationView
import app.rive.runtime.kotlin.core.Alignment
import app.rive.runtime.kotlin.core.Fit

import kotlinx.coroutines.flow.MutableStateFlow

const val ANIMATION_REPEAT_COUNT = 3

const val ANIMATION_DURATION = 150

@Composable
fun RiveAnimation(
    modifier: Modifier = Modifier,
    @RawRes animation: Int,
    stateMachineName: String? = null,
    alignment: Alignment = Alignment.CENTER,
    fit: Fit = Fit.CONTAIN,
    onInit: (RiveAnimationView) -> Unit = {}
) {
    AndroidView(
        modifier = modifier,
        factory = { context ->
            RiveAnimationView(context).apply {
                // This runs only inside factory, so later changes to animation, fit or alignment
                // do not reach a view that already exists.
                setRiveResource(
                    animation,
                    stateMachineName = stateMachineName,
                    fit = fit,
                    alignment = alignment
                )
            }
        },
        update = { view -> onInit(view) }
    )
}

/**
 * While [shouldBlink] is true, fades the returned alpha out and in [repeatCount] times,
 * then resets [shouldBlink] to false.
 */
@Composable
fun blinkingAnimation(
    repeatCount: Int = ANIMATION_REPEAT_COUNT,
    shouldBlink: MutableStateFlow<Boolean>,
    onBlink: suspend () -> Unit = {},
): Float {
    val blinking by shouldBlink.collectAsState(false)
    val animatedAlpha = rememberSaveable(saver = AnimatableSaver()) { Animatable(1f) }
    if (blinking) {
        // The Unit key starts the effect each time blinking turns true and cancels it when
        // blinking turns false. With the defaults it runs 3 cycles of two 150 ms tweens, which
        // takes 900 ms.
        LaunchedEffect(Unit) {
            onBlink()
            repeat(repeatCount) {
                animatedAlpha.animateTo(
                    targetValue = 0f,
                    animationSpec = tween(durationMillis = ANIMATION_DURATION)
                )
                animatedAlpha.animateTo(
                    targetValue = 1f,
                    animationSpec = tween(durationMillis = ANIMATION_DURATION)
                )
            }
            // Setting the flag to false removes this effect on the next recomposition.
            shouldBlink.value = false
        }
    }
    return animatedAlpha.value
}

/**
 * Only the current float is saved, so a restored Animatable starts at that value with no animation
 * running.
 */
private fun AnimatableSaver(): Saver<Animatable<Float, AnimationVector1D>, Float> {
    return Saver<Animatable<Float, AnimationVector1D>, Float>(
        save = { animatable -> animatable.value },
        restore = { restored ->
            Animatable(restored)
        }
    )
}
