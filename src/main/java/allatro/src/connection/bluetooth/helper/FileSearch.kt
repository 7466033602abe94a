package allatro.src.connection.bluetooth.helper

import java.io.File

/**
 * Collects the absolute paths of the files named fileNameToSearch in a directory and all its
 * subdirectories, in [result].
 */
class FileSearch {

    val result: MutableList<String> = ArrayList()

    fun searchDirectory(directory: File, fileNameToSearch: String) {
        directory.listFiles()?.forEach { file ->
            if (file.isDirectory) {
                searchDirectory(file, fileNameToSearch)
            } else if (file.name == fileNameToSearch) {
                result.add(file.absolutePath)
            }
        }
    }
}
