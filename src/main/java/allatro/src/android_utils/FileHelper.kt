package allatro.src.android_utils

import java.io.File

/**
 * File helpers of the library: the export screens make sure their target folder exists before
 * they write into it.
 */
object FileHelper {

    fun createDirectoryIfNotExist(directory: File) {
        if (!directory.exists()) {
            directory.mkdirs()
        }
    }
}
