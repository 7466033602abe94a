/*
 * Plain holder for one settings entry: two nullable integer keys, three flags, and three optional
 * callbacks taking a switch, a view with a boolean, or a context.
 */
package ch.zenrizo.joe.model

import android.view.View
import androidx.appcompat.widget.SwitchCompat
import allatro.src.bluetooth.Context
import kotlinx.coroutines.Job

class SettingDisplayElement(
    val textKey: Int?,
    val stringKey: Int? = null,
    val isPrivacy: Boolean? = null,
    val isVersion: Boolean = false,
    val isName: Boolean = false,
    val switchState: ((SwitchCompat) -> Job?)? = null,
    val switchLambda: ((View, Boolean) -> Unit)? = null,
    val lambda: ((Context) -> Unit)? = null
)
