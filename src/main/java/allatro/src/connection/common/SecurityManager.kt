/*
 * Holds the hash and pin maps for each device and a callback that saves them, all set together by
 * initialize. Until initialize runs, or after clear, both getters return an empty string and store
 * does nothing. store calls the callback before it updates either map.
 */
package allatro.src.connection.common

/**
 * The SecurityManager is responsible to handle maps that store the hash and pin for each device.
 */
object SecurityManager {
    var deviceName = ""

    var storeLambda: ((String, String, String) -> Unit)? = null
    private var hashMap: MutableMap<String, String>? = null
    private var pinMap: MutableMap<String, String>? = null

    fun clear() {
        storeLambda = null
        hashMap = null
        pinMap = null
    }

    fun store(uniqueName: String, hash: String? = null, pin: String? = null) {
        // The callback always gets all three values. An argument left null is filled from its map,
        // or from an empty string, so a call that only sets a pin still passes the stored hash.
        storeLambda?.invoke(
            uniqueName,
            hash ?: hashMap?.get(uniqueName) ?: "",
            pin ?: pinMap?.get(uniqueName) ?: ""
        )

        // Only non-null arguments are written, so passing null never erases a stored value.
        hashMap?.let { map ->
            hash?.let { map[uniqueName] = it }
        }

        pinMap?.let { map ->
            pin?.let { map[uniqueName] = it }
        }
    }

    fun getHash(uniqueName: String): String {
        return hashMap?.get(uniqueName) ?: ""
    }

    fun getPin(uniqueName: String): String {
        return pinMap?.get(uniqueName) ?: ""
    }

    fun initialize(
        deviceName: String,
        pairMap: Pair<MutableMap<String, String>, MutableMap<String, String>>,
        storeLambda: (String, String, String) -> Unit
    ) {
        this.storeLambda = storeLambda
        this.hashMap = pairMap.first
        this.pinMap = pairMap.second
        this.deviceName = deviceName
    }
}
