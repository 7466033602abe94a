/*
 * The abstract base for setting values, which keeps only the default value as text.
 */
package allatro.src.shared_model.product

import com.owlike.genson.annotation.JsonCreator

abstract class Value @JsonCreator protected constructor(val defaultValue: String)
