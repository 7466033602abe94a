/*
 * Genson-bound JSON record of one product argument: its name, a mutable value and a waterArg flag.
 */
package allatro.src.shared_helpers.legacy

import com.owlike.genson.annotation.JsonCreator
import com.owlike.genson.annotation.JsonProperty

class Arguments @JsonCreator constructor(@JsonProperty("argument") val argument: String, @JsonProperty("value") var value: String, @JsonProperty("waterArg") val waterArg: Boolean)
