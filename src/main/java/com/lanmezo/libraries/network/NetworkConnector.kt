package com.lanmezo.libraries.network

/**
 * Hands the SDK's feature modules their network access (the SDK module provides one).
 */
open class NetworkConnector
