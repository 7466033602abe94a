/*
 * Gathers voice help commands as strings and broadcasts them in a help-update intent that names
 * this app's package as the source.
 */
package com.lanmezo.universal.util

import android.content.Context
import android.content.Intent
import com.lanmezo.universal.R
import com.lanmezo.universal.internal.view.CallButton

const val ACTION_SPEECH_EVENT = "com.realwear.wearhf.intent.action.SPEECH_EVENT"
const val EXTRA_RESULT = "command"
private const val actionUpdateHelp = "com.realwear.wearhf.intent.action.UPDATE_HELP_COMMANDS"
private const val extraSource = "com.realwear.wearhf.intent.extra.SOURCE_PACKAGE"
private const val extraText = "com.realwear.wearhf.intent.extra.HELP_COMMANDS"

/**
 * With call buttons, each button's voiceCommands resource ids are resolved and flattened in button
 * order; only a null array falls back to the universal_help_voice_commands array, and an empty one
 * yields an empty list.
 */
internal fun updateHelpVoiceCommands(context: Context, callButtons: Array<CallButton>? = null) {
    // An ArrayList is built because putStringArrayListExtra takes that type.
    ArrayList<String>().also { commands ->
        val voiceCommands = callButtons?.flatMap { callButton -> callButton.voiceCommands.map { id -> context.resources.getString(id) } }
            ?: context.resources.getStringArray(R.array.universal_help_voice_commands).toList()
        commands.addAll(voiceCommands)
    }.also { commands ->
        context.applicationContext.sendBroadcast(Intent(actionUpdateHelp).apply {
            putStringArrayListExtra(extraText, commands)
            putExtra(extraSource, context.packageName)
        })
    }
}
