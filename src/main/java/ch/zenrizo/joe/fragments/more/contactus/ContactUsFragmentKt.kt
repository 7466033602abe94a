/*
 * Defines mailto and tel URI scheme prefixes as compile-time constants.
 */
@file:JvmName("ContactUsFragmentKt")

package ch.zenrizo.joe.fragments.more.contactus

const val MAILTO_URI = "mailto:"
const val TEL_URI = "tel:"
