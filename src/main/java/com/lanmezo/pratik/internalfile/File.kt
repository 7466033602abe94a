/*
 * Helpers that save an input stream into the app's internal files directory, list files there or
 * in a subfolder, and delete a file by name. Each call works straight on the filesystem with no
 * shared state. Any exception is logged through Logger and turned into null, an empty list or
 * false, so callers never see a throw.
 */
package com.lanmezo.pratik.internalfile

import android.content.Context
import com.lanmezo.pratik.logs.Logger
import java.io.File
import java.io.InputStream

/** Returns the saved filename. Returns null if all goes wrong. */
fun saveInInternalFile(context: Context, body: InputStream, fileName: String, path: String? = null): String? {
    return try {
        // With a path such as "docs/a" and fileName "x.pdf", this is the absolute path
        // filesDir/docs/a/x.pdf. With no path it is only the bare name, so callers get two
        // different forms back.
        val absoluteFileName = if (path != null) {
            File(context.filesDir, path).mkdirs() // create subfolders.
            File(context.filesDir, "$path/$fileName").absolutePath
        } else {
            fileName
        }

        // When there is no path, the bare name is resolved against filesDir here, so both branches
        // write inside internal storage.
        val destinationFile = if (path != null) File(absoluteFileName) else File(context.filesDir, fileName)
        try {
            val bufferedReader = body
            // use closes the caller's stream after the copy, and also on failure, so the stream
            // cannot be reused after this call.
            bufferedReader.use {
                val bufferedWriter = destinationFile.outputStream()
                bufferedWriter.use {
                    bufferedReader.copyTo(bufferedWriter)
                }
            }
            // The returned value comes from the branch above, not from destinationFile.
            absoluteFileName
        }
        catch (e: java.lang.Exception) {
            Logger.e(e.toString())
            null
        }

    }
    catch (e: java.lang.Exception) {
        Logger.e(e.toString())
        null
    }
}


fun retrieveInInternalFiles(context: Context, folderPath: String? = null, extension: String? = null, includeAbsolutePath: Boolean = false): List<String> {
    return try {
        if (folderPath != null) {
            // The folder chain is created first, so asking for a new folder gives an empty list
            // rather than a missing folder.
            createSubfolder(context, folderPath)
            val folder = File(context.filesDir, folderPath)
            // listFiles can return null, so it falls back to an empty array. Only regular files
            // pass the filter, and the extension test is a plain suffix match.
            if (folder.exists() && folder.isDirectory) {
                (folder.listFiles() ?: arrayOf<File>())
                    .filter { it.isFile && if (extension != null) it.name.endsWith(extension) else true }
                    .map { if (includeAbsolutePath) it.absolutePath else it.name }
            } else {
                listOf<String>()
            }
        } else {
            // With no folder, the top-level names come from the context, and the extension filter
            // is not applied.
            context.fileList().toList().map { if (includeAbsolutePath) context.getFileStreamPath(it).absolutePath else it }
        }
    }
    catch (e: java.lang.Exception) {
        Logger.e(e.toString())
        listOf<String>()
    }
}


/** Creates each non-blank folder of the path under the internal files directory and returns the deepest one. */
private fun createSubfolder(context: Context, path: String): File {
    // Splitting "a//b" gives "a", "" and "b". The blank part is skipped, and filesDir/a and then
    // filesDir/a/b are created one level at a time.
    return path.split("/").fold(context.filesDir) { file, childPath ->
        if (childPath.isBlank()) file
        else File(file, childPath).apply { if (!this.exists()) this.mkdir() }
    } ?: throw IllegalArgumentException("Invalid path.")
}


fun deleteInternalFileByName(context: Context, path: String? = null, fileName: String): Boolean {
    return try {
        // A null path looks the name up directly under filesDir. A file that is missing returns
        // false without calling delete.
        File(context.filesDir, path?.let { "$path/$fileName" } ?: fileName).let {
            if (it.exists()) it.delete() else false
        }
    }
    catch (e: java.lang.Exception) {
        Logger.e(e.toString())
        false
    }
}
