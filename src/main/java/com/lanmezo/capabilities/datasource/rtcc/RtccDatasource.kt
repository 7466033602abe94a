/*
 * The contract for reporting one id's capabilities, whole or as changes.
 */
package com.lanmezo.capabilities.datasource.rtcc

interface RtccDatasource {
    fun response(id: String, caps: List<RtccCapability>)
    fun update(id: String, add: List<RtccCapability>, remove: List<RtccCapability>)
}
