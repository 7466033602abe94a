/*
 * Stores a user address both as a Room row in the UserAddress table and as a Gson-mapped API
 * object, so one class serves the database and the network payload.
 */
package ch.zenrizo.joe.api.model

import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters

import ch.zenrizo.joe.room.CustomConverters

import com.google.gson.annotations.SerializedName

/**
 * A uid of 0 leaves the key for Room to generate on insert.
 */
@Entity(tableName = "UserAddress")
@TypeConverters(CustomConverters::class)
class UserAddressList(
        @SerializedName("id")
        @PrimaryKey(autoGenerate = true)
        var uid: Int = 0,
        @SerializedName("addressId")
        var addressId: String? = "",
        @SerializedName("userId")
        var userId: String? = "",
        @SerializedName("addressName")
        var addressName: String?,
        @SerializedName("title")
        var title: String?,
        @SerializedName("firstName")
        var firstName: String?,
        @SerializedName("lastName")
        var surName: String?,
        @SerializedName("company")
        var company: String?,
        @SerializedName("address")
        var streetNo: String?,
        @SerializedName("postCode")
        var postCode: String?,
        @SerializedName("city")
        var city: String?,
        @SerializedName("country")
        var country: String?,
        @SerializedName("state")
        var state: String?,
        @SerializedName("phoneNumber")
        var phone: String?,
        ) {
    /**
     * Joins first name, surname, post code, country, street and address name with no separator;
     * Kotlin's nullable concatenation writes a null field as the text null, so a missing first
     * name yields a key starting with null.
     */
    fun getUniqueAddressKey() : String {
        return firstName + surName + postCode + country + streetNo + addressName
    }
}
