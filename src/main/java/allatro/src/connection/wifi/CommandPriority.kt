package allatro.src.connection.wifi

/**
 * Spezielle Sortierung bzw. Priorisierung von Kommandos auf der Command-Queue
 */
enum class CommandPriority {
    /**
     * Entries are listed from lowest to highest; reordering them changes each entry's ordinal.
     */
    NO_EXECUTION,
    LOW,
    COMMAND,
    UNLOCK,
    PMODE,
    VALIDATE_LOCK,
    LOCK,
    CONNECTION_SETUP,
    CLOSE
}
