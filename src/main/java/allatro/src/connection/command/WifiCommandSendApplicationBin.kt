package allatro.src.connection.command

import allatro.src.connection.Subjects
import allatro.src.connection.bluetooth.model.Update.DfuUpdateMessage
import allatro.src.connection.bluetooth.own.ByteOperations
import allatro.src.connection.errors.ParserException
import allatro.src.connection.parser.Parser
import allatro.src.connection.wifi.CommandPriority

/**
 * Wifi command send application bin
 *
 * @param offset offset of file to flash
 * @param packetCounter current packet number
 * @param totalNumberPackets total number of packet to be written
 * @param data bytes of this packet
 */
class WifiCommandSendApplicationBin(offset : Int, packetCounter : Int, totalNumberPackets : Int, data: List<Byte>) : WifiCommand<Int>(
    CommandPriority.COMMAND,
    "@HD:${ByteOperations.intToHexChars(offset, 8).toString(Charsets.UTF_8)}${ByteOperations.intToHexChars(data.size, 4).toString(Charsets.UTF_8)}${ByteOperations.byteArrayToHexString(data.toByteArray())}",
    1,
    30
){
    companion object{
        /**
         * Links one command per packet after previousCommand. With an empty list, previousCommand
         * is returned unchanged.
         */
        fun getChain(list: List<List<Byte>>, previousCommand : WifiCommand<Int>) :  WifiCommand<Int> {

            val totalNumberPackets = list.size

            //current offset and packetCounter, starting after the previous command
            var accumulator =  PacketSent(0,0,previousCommand)

            for (packet in list) {
                // Counting starts at 1, so the last packet equals totalNumberPackets and reports
                // 100%.
                accumulator.packetCounter = accumulator.packetCounter + 1
                val command = WifiCommandSendApplicationBin(accumulator.offset, accumulator.packetCounter, totalNumberPackets, packet)
                accumulator.command.followup = command
                // Each offset is the sum of the earlier packet sizes. Packets of 128, 128 and 50
                // bytes get offsets 0, 128 and 256.
                accumulator = PacketSent(accumulator.offset + packet.size, accumulator.packetCounter, command)
            }

            // This returns the last command of the chain, not the first.
            return accumulator.command
        }
    }

    init{
        this.setResponseMatcher("@hd:((error)|(.*))")
        this.parser = (
            //for ease of implementation of parser interface return values are hardcoded with = 1 and 0
            object: Parser<Int>() {
                override fun applyResults(result: Int){
                    if(result == 1){
                        // For example, packet 3 of 4 reports 75.0.
                        val percentage = (packetCounter / totalNumberPackets.toFloat() * 100.0).toFloat()
                        Subjects.wifiFrogUpdateSubject.onNext(DfuUpdateMessage(DfuUpdateMessage.STATUS_UPDATE,percentage))
                    }
                    else{
                        // A single "error" reply aborts the whole update.
                        Subjects.wifiFrogUpdateSubject.onNext(DfuUpdateMessage(DfuUpdateMessage.STATUS_ABORT))
                    }
                }
                override fun parseResponse(response: String): Int {
                    // Anything except exactly "error" counts as success, including an empty
                    // payload.
                    return if(response != "error"){
                        1
                    } else 0
                }
                @Throws(ParserException::class)
                override fun preprocess(data: String): String {
                    // This drops the first four characters, the length of "@hd:", so only the
                    // payload is compared.
                    return super.preprocess(data).substring(4)
                }
            })
    }

}
