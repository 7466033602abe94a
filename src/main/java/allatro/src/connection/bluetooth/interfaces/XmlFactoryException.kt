/*
 * Checked exception raised when no XML pull-parser factory has been configured.
 */
package allatro.src.connection.bluetooth.interfaces

class XmlFactoryException(message: String?) : Exception(message)
