/*
 * Genson builds this through the annotated constructor, reading the JSON field "response" into
 * phoneResponse.
 */
package ch.zenrizo.joe.helpers.service.model

import com.owlike.genson.annotation.JsonCreator
import com.owlike.genson.annotation.JsonProperty

class PhoneNumberRedirect @JsonCreator() constructor(@param:JsonProperty("response") val phoneResponse: PhoneNumberResponse)
