/*
 * The two outcomes of a permission request.
 */
package com.lanmezo.libraries.archi.coordinator

enum class PermissionState {
    GRANTED,
    DENIED
}
