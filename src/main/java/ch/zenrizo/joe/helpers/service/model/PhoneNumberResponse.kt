package ch.zenrizo.joe.helpers.service.model

import com.owlike.genson.annotation.JsonCreator
import com.owlike.genson.annotation.JsonProperty

/**
 * Inner object: Genson reads the "phonenumber" field of the redirect's "response".
 */
class PhoneNumberResponse @JsonCreator() constructor(@param:JsonProperty("phonenumber") val phoneNumber: String?)
