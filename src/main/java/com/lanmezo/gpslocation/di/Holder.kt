package com.lanmezo.gpslocation.di

import com.google.android.gms.location.FusedLocationProviderClient

/**
 * The Play services location client, or null where Play services are not available.
 */
class Holder(val fusedLocationProviderClient: FusedLocationProviderClient?)
