/*
 * Keeps a tree of coordinators, each holding its attached children on a stack with the newest on
 * top. A child joins or leaves its parent through attachTo/detachFrom, which call the parent's
 * protected methods. Back presses and permission results go to the children before the
 * coordinator's own listener. release() tears down the subtree before calling onRelease.
 */
package com.lanmezo.libraries.archi.coordinator

import android.content.pm.PackageManager
import java.util.ArrayDeque
import java.util.Deque
import kotlin.reflect.KClass

abstract class Coordinator<C>(protected val component: C) {

    private val childrenStack: Deque<Coordinator<*>> = ArrayDeque()

    /**
     * Only the first grant result is checked, and an empty array counts as DENIED.
     */
    private fun determinePermissionState(grantResults: IntArray) =
            if (grantResults.isEmpty() || grantResults[0] != PackageManager.PERMISSION_GRANTED)
                PermissionState.DENIED
            else PermissionState.GRANTED

    /**
     * Matches the exact runtime class, not subclasses; if the class is attached twice, the most
     * recently attached one wins.
     */
    private fun findFromKClass(type: KClass<out Coordinator<*>>): Coordinator<*>? {
        childrenStack.forEach {
            if (it::class == type) {
                return it
            }
        }
        return null
    }


    protected fun attachCoordinator(coordinator: Coordinator<*>) {
        childrenStack.push(coordinator)
    }

    fun attachTo(coordinator: Coordinator<*>) {
        coordinator.attachCoordinator(this)
    }

    // The top child gets the event first; this coordinator handles it only if the child did not
    fun backPressed(): Boolean = (childrenStack.peek()?.backPressed() ?: false)
        .takeIf { it } ?: (this as? BackPressedListener)?.onBackPressed() == true

    /**
     * Releases the child's subtree before removing it; a class that is not attached is ignored.
     */
    protected fun detachCoordinator(coordinator: KClass<out Coordinator<*>>) {
        findFromKClass(coordinator)?.let {
            it.release()
            childrenStack.removeFirstOccurrence(it)
        }
    }

    fun detachFrom(coordinator: Coordinator<*>) {
        coordinator.detachCoordinator(this::class)
    }


    fun <T : Coordinator<*>> findChildCoordinator(type: KClass<T>)
            : T = (findFromKClass(type)
            ?: throw IllegalStateException("Required coordinator is not a child of this coordinator")) as T

    fun <T : Coordinator<*>> isCoordinatorAttached(type: KClass<T>) = findFromKClass(type) != null

    protected abstract fun onRelease()
    protected abstract fun onStart()

    /**
     * Children are released first, from the top of the stack down, so onRelease runs after the
     * whole subtree is released.
     */
    fun release(): Coordinator<C> {
        childrenStack.forEach { it.release() }
        childrenStack.clear()
        onRelease()
        return this
    }

    // Children get the result first; this coordinator handles it only if none of them did
    fun requestPermissionsResult(requestCode: Int, grantResults: IntArray): Boolean = childrenStack.any {
        // any() stops at the first child that returns true, so children after it never see the
        // result.
        it.requestPermissionsResult(requestCode, grantResults)
    }.takeIf { it }
            ?: (this as? PermissionListener)?.onRequestPermissionsResult(Permission(requestCode, determinePermissionState(grantResults))) == true

    fun start(): Coordinator<C> {
        onStart()
        return this
    }
}
