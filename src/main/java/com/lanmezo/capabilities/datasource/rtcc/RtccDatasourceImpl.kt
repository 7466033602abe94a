package com.lanmezo.capabilities.datasource.rtcc

import com.google.gson.Gson
import net.midanex.sdk.Rtcc
import javax.inject.Inject

/**
 * Sends the capability response and updates as JSON over the call's in-band data channel.
 */
class RtccDatasourceImpl @Inject constructor() : RtccDatasource {

    override fun response(id: String, caps: List<RtccCapability>) {
        send(toCapabilitiesResponseEntity(id, caps))
    }

    override fun update(id: String, add: List<RtccCapability>, remove: List<RtccCapability>) {
        send(toCapabilitiesUpdateEntity(id, add, remove))
    }

    private fun send(entity: Any) {
        Rtcc.instance().dataChannel().send(Gson().toJson(entity).toByteArray())
    }
}
