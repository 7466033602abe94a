/*
 * Holds one product's details; price is numeric while quantity is kept as a String.
 */
package ch.zenrizo.joe.api.requests

data class Product(
    val productID : String,
    val name : String,
    val description : String,
    val article_number: String,
    val image_link : String,
    val price : Double,
    val quantity : String
)
