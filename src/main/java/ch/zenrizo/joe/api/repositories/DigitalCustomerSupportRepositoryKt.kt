/*
 * Declares string keys for connection types that are private to this file.
 */
@file:JvmName("DigitalCustomerSupportRepositoryKt")

package ch.zenrizo.joe.api.repositories

private const val WIFI = "wifi"

private const val BLUETOOTH = "bluetooth"

private const val SMART_CONNECT = "smartConnect"

private const val WIFI_CONNECT = "wifiConnect"
