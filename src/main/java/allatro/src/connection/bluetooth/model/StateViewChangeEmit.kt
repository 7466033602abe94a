/*
 * Mutable wrapper around a single state code string.
 */
package allatro.src.connection.bluetooth.model

class StateViewChangeEmit(var code: String)
