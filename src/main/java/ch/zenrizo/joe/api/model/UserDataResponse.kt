/*
 * Holds the user profile that Gson parses from the server, including saved products, addresses,
 * coffee machines and app settings.
 */
package ch.zenrizo.joe.api.model

import ch.zenrizo.joe.room.UserCoffeeMachine

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable with a null default, so callers must handle absent keys; addresses and
 * coffee machines reuse the Room entity classes directly.
 */
data class UserDataResponse(
        @SerializedName("user_id")
        val userId: String? = null,
        @SerializedName("email_verified")
        val emailVerified: String? = null,
        @SerializedName("preferred_username")
        val preferredUsername: String? = null,
        @SerializedName("given_name")
        val givenName: String? = null,
        @SerializedName("last_name")
        val lastName: String? = null,
        @SerializedName("email")
        val email: String? = null,
        @SerializedName("customized_products")
        val customizedProducts: List<CustomizedProductResponse>? = null,
        @SerializedName("addresses")
        val addresses: List<UserAddressList>? = null,
        @SerializedName("coffee_machines")
        val coffeeMachines: List<UserCoffeeMachine>? = null,
        @SerializedName("app_settings")
        val appSettings: List<AppSetting>? = null
)
