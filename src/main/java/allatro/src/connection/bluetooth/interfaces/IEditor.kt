package allatro.src.connection.bluetooth.interfaces

/**
 * put and clear calls are buffered and take effect only when apply is called. Each returns this
 * editor so calls can be chained. Keys are nullable in every put.
 */
interface IEditor {
    /**
     * Set a String value in the preferences editor, to be written back once
     * {@link #apply} is called.
     *
     * @param key The name of the preference to modify.
     * @param value The new value for the preference.
     *
     * @return Returns a reference to the same Editor object, so you can
     * chain put calls together.
     */
    fun putString(key: String?, value: String?): IEditor

    /**
     * Set an int value in the preferences editor, to be written back once
     * {@link #apply} is called.
     *
     * @param key The name of the preference to modify.
     * @param value The new value for the preference.
     *
     * @return Returns a reference to the same Editor object, so you can
     * chain put calls together.
     */
    fun putInt(key: String?, value: Int): IEditor

    /**
     * Set a long value in the preferences editor, to be written back once
     * {@link #apply} is called.
     *
     * @param key The name of the preference to modify.
     * @param value The new value for the preference.
     *
     * @return Returns a reference to the same Editor object, so you can
     * chain put calls together.
     */
    fun putLong(key: String?, value: Long): IEditor

    /**
     * Set a boolean value in the preferences editor, to be written back
     * once {@link #apply} is called.
     *
     * @param key The name of the preference to modify.
     * @param value The new value for the preference.
     *
     * @return Returns a reference to the same Editor object, so you can
     * chain put calls together.
     */
    fun putBoolean(key: String?, value: Boolean): IEditor

    /**
     * Mark in the editor that all preferences will be removed once
     * {@link #apply} is called.
     *
     * @return Returns a reference to the same Editor object, so you can
     * chain put calls together.
     */
    fun clear(): IEditor

    /**
     * Commits the preference changes back to the preferences object
     * it is editing.
     */
    fun apply()

}
