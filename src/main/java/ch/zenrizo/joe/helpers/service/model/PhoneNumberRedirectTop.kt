/*
 * The outermost Genson target: the JSON field "redirect" is parsed into a PhoneNumberRedirect.
 */
package ch.zenrizo.joe.helpers.service.model

import com.owlike.genson.annotation.JsonCreator
import com.owlike.genson.annotation.JsonProperty

class PhoneNumberRedirectTop @JsonCreator() constructor (@param:JsonProperty("redirect") val redirect: PhoneNumberRedirect)
