// Stand-in for the Rive renderer (app.rive:rive-android; its native library can't load here).
package app.rive.runtime.kotlin.core

enum class Fit { FILL, CONTAIN, COVER, FIT_WIDTH, FIT_HEIGHT, NONE, SCALE_DOWN }
