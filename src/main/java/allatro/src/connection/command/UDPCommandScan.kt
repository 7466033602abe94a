/*
 * A UDP command whose bytes all come from one fixed hex string.
 */
package allatro.src.connection.command

class UDPCommandScan : UDPCommand("0010A5F3000000000000000000000000") {
}
