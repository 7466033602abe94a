package com.lanmezo.libraries.network

/**
 * The SDK's one network access point, shared by its feature components (live translation,
 * advanced annotations); SdkModule provides one per SDK component.
 */
class NetworkConnector
