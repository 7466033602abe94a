/*
 * Reads one machine setting by sending "@TM:" plus its storage key, and PModeSettingsParser parses
 * the reply. The companion links one read per setting through followup and makes the last one emit
 * on pmodeSubject.
 */
package allatro.src.connection.command

import allatro.src.connection.Subjects
import allatro.src.connection.errors.CommandGenerationException
import allatro.src.connection.parser.PModeSettingsParser
import allatro.src.connection.wifi.CommandPriority
import allatro.src.shared_model.CoffeeMachine
import allatro.src.shared_model.settings.SettingElement

/**
 * Wifi command read p mode
 *
 * @param setting setting whose value is read
 */
class WifiCommandReadPMode(setting : SettingElement) : WifiCommand<Pair<String, String>>(

    CommandPriority.PMODE,
    "@TM:" + setting.storageKey
){
    init{
        this.setResponseMatcher("@tm:${setting.storageKey}.*")
        this.parser = PModeSettingsParser(setting, null)
    }

    companion object{

        /** Reads all settings of the current machine as a chain of commands
         *
         * @param coffeeMachine
         * @return the first command of the chain
         */
        @Throws(CommandGenerationException::class)
        fun readAllPModeItemArguments(coffeeMachine : CoffeeMachine) : WifiCommandReadPMode {
            // Without settings no chain can be built, so generation throws instead of returning
            // null.
            val machineSettings = coffeeMachine.machineSettings ?: throw CommandGenerationException()
            var lastCommand : WifiCommandReadPMode? = null
            var firstCommand : WifiCommandReadPMode? = null
            // Each command becomes the followup of the one before: for settings A, B, C the chain
            // is A→B→C and A is returned.
            for (element in machineSettings.settingsList) {
                val command = WifiCommandReadPMode(element)
                if (lastCommand != null) {
                    lastCommand.followup = command
                } else {
                    firstCommand = command
                }
                lastCommand = command
            }

            // Both stay null only when settingsList is empty, so an empty list also throws.
            if(lastCommand == null || firstCommand == null){
                throw CommandGenerationException()
            }
            // Only the final read pushes true to pmodeSubject, which marks the whole chain as
            // done.
            lastCommand.executeAfterSend  = {
                Subjects.pmodeSubject.onNext(true)
            }

            return firstCommand
        }
    }
}
