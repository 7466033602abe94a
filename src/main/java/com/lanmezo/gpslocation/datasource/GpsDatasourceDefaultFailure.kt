/*
 * Failure handler that ignores every exception passed to it.
 */
package com.lanmezo.gpslocation.datasource

internal data object GpsDatasourceDefaultFailure : (Exception) -> Unit {
    override fun invoke(exception: Exception) {
        // do nothing
    }
}
