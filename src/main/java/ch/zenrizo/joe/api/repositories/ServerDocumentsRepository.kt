/*
 * Keeps versioned document files on local storage and picks between them, bundled app assets and
 * server downloads. Each document sits in a folder under rootDir named after its type folder and
 * the upper-cased file name, and each version is one file whose name carries the version number. A
 * download goes to a temp path, is renamed into the documents tree, and then all but the highest
 * version are deleted. checkVersionAndDownloadFiles sends the stored global version to the server,
 * downloads every changed file it lists, and records the new global version only when every
 * download succeeds.
 */
package ch.zenrizo.joe.api.repositories

import android.content.Context
import android.content.res.AssetManager
import ch.zenrizo.joe.api.FileService
import ch.zenrizo.joe.api.ServerDocumentsService
import ch.zenrizo.joe.api.model.ChangedFile
import ch.zenrizo.joe.api.model.VersionCheckResponse
import com.skydoves.sandwich.ApiResponse
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import javax.inject.Inject
import javax.inject.Named
import allatro.src.connection.bluetooth.interfaces.Logger
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

class ServerDocumentsRepository @Inject constructor(
    private val serverDocumentsService: ServerDocumentsService,
    private val fileService: FileService,
    @ApplicationContext private val context: Context,
    @Named("rootDir") private val rootDir: File,
) {
    companion object {
        private const val TAG = "ServerDocumentsRepository"
    }

    /**
     * Names that VERSION_REGEX does not match, or whose first captured group is not a number,
     * count as version 0, so they lose to any real version.
     */
    private fun getVersionNumberFromFileName(fileName: String): Float {
        return VERSION_REGEX.find(fileName)?.groupValues?.get(1)?.toFloatOrNull() ?: 0f
    }

    private fun getServerFilesWithVersionNumber(
        rootDirectory: File,
        documentType: DocumentType,
        fileName: String,
    ): List<Pair<File, Float>> {
        // A missing folder makes listFiles return null, and orEmpty turns that into an empty list.
        return getServerFilePath(rootDirectory, documentType, fileName).listFiles().orEmpty().filterNotNull()
            .map { file -> file to getVersionNumberFromFileName(file.name) }
    }

    private fun getServerFilePath(
        rootDirectory: File,
        documentType: DocumentType,
        fileName: String,
        version: String? = null,
        isTemporary: Boolean = false,
    ): File {
        val file = File(
            rootDirectory,
            "${if (isTemporary) "temp" else "documents"}/${documentType.folder}/${fileName.uppercase()}"
        )
        // Asking for a version also creates the parent folders, so the temp and documents paths
        // both exist before anything is written to them.
        if (version != null) {
            file.mkdirs()
            return File(file, "$version${documentType.dotExtension()}")
        }
        return file
    }

    /**
     * The names are canonicalised, so segments like ".." are resolved first. A fileName of "../X"
     * resolves to documents/X, outside the type folder, and gives false. An empty fileName
     * resolves to the folder itself and is rejected as well.
     */
    private fun isInsideDocumentFolder(
        rootDirectory: File,
        documentType: DocumentType,
        fileName: String,
    ): Boolean {
        val folder = File(rootDirectory, "documents/${documentType.folder}").canonicalFile
        val target = getServerFilePath(rootDirectory, documentType, fileName).canonicalFile
        return target != folder && target.toPath().startsWith(folder.toPath())
    }

    /**
     * The sort is stable, so if two files share the top version, the one listed first is kept and
     * the other is deleted.
     */
    private fun deleteALLFilesExceptHighestVersion(
        documentType: DocumentType,
        fileName: String,
        rootDirectory: File = rootDir
    ) {
        getServerFilesWithVersionNumber(rootDirectory, documentType, fileName)
            .sortedByDescending { it.second }
            .drop(1)
            .forEach { (file, _) ->
                file.deleteRecursively()
            }
    }

    /**
     * Each asset's version is the text before its first dot, so "7.ext" gives 7.0. Text that does
     * not parse gives Float.MIN_VALUE. If two names give the same version, associateBy keeps the
     * later one. An empty listing gives null.
     */
    fun loadPreinstalledFile(
        assetManager: AssetManager,
        documentType: DocumentType,
        fileName: String
    ): Pair<InputStream, Float>? {
        val folderPath: String = "documents/${documentType.folder}/${fileName.uppercase()}"
        return assetManager.list(folderPath)?.associateBy(
            { it.split(".").first().toFloatOrNull() ?: Float.MIN_VALUE },
            { it }
        )?.maxByOrNull { it.key }?.let { (version, file) ->
            assetManager.open("$folderPath/$file") to version
        }
    }

    /**
     * Ties go to the bundled asset. The stream that is not returned is closed, so the caller owns
     * exactly one open stream.
     */
    fun loadHighestVersionFile(documentType: DocumentType, fileName: String): Pair<InputStream, Float>? {
        val preinstalledFile = loadPreinstalledFile(context.assets, documentType, fileName)
        val serverFile = loadServerFile(context.filesDir, documentType, fileName)
        return when {
            preinstalledFile != null &&
                    (serverFile == null || preinstalledFile.second >= serverFile.second) ->
                preinstalledFile.also { serverFile?.first?.close() }
            else -> serverFile.also { preinstalledFile?.first?.close() }
        }
    }

    fun loadServerFile(
        rootDir: File,
        documentType: DocumentType,
        fileName: String
    ): Pair<InputStream, Float>? {
        // This takes the newest stored version, with no check that the folder path stays inside
        // the documents tree.
        val serverFile: Pair<File, Float>? = getServerFilesWithVersionNumber(rootDir, documentType, fileName).maxByOrNull { it.second }
        return if (serverFile != null) {
            Pair(FileInputStream(serverFile.first), serverFile.second)
        } else {
            null
        }
    }

    suspend fun storeServerFile(
        inputStream: InputStream,
        documentType: DocumentType,
        fileName: String,
        version: Float,
    ): Boolean {
        // A name that escapes the type folder is refused before anything touches the disk, and the
        // stream is still closed.
        if (!isInsideDocumentFolder(rootDir, documentType, fileName)) {
            inputStream.close()
            return false
        }
        val tempFile = getServerFilePath(rootDir, documentType, fileName, version.toString(), true)
        val successFile = getServerFilePath(rootDir, documentType, fileName, version.toString())

        return withContext(Dispatchers.IO) {
            try {
                // Both streams close when the block ends. The rename and the pruning run inside
                // that block, so they happen only after the copy finishes.
                inputStream.use { inputStream ->
                    FileOutputStream(tempFile).use { fileOutputStream ->

                        inputStream.copyTo(fileOutputStream)
                        tempFile.renameTo(successFile)

                        deleteALLFilesExceptHighestVersion(documentType, fileName)
                        return@use true
                    }
                }
            } catch (e: IOException) {
                // Only IOException is caught; it is logged and turned into false.
                Logger.debug(TAG, e.message, e)
                return@withContext false
            }
        }
    }

    private fun checkIfFileWithMinVersionExists(documentType: DocumentType, fileName: String, minVersion: Float): Boolean {
        return getServerFilesWithVersionNumber(rootDir, documentType, fileName).any { it.second >= minVersion }
    }

    /**
     * Returns true without any network call when a stored version already meets minVersion. It
     * returns false when the type has no apiPath.
     */
    suspend fun downloadFile(documentType: DocumentType, fileName: String, minVersion: Float): Boolean {
        if (!isInsideDocumentFolder(rootDir, documentType, fileName)) return false
        if (checkIfFileWithMinVersionExists(documentType, fileName, minVersion)) return true

        val fileEndpointType: String = documentType.apiPath ?: return false

        return when (val response = fileService.downloadFile(fileEndpointType, fileName)) {
            is ApiResponse.Success -> {
                val version = response.headers.get("X-File-Version")?.toFloatOrNull()

                // The version comes from the X-File-Version response header. With minVersion 2.0,
                // a header of "1.5", or no header at all, stores nothing and returns false.
                if (version != null && version >= minVersion) {
                    response.response.body()?.byteStream()?.let { inputStream ->
                        storeServerFile(inputStream, documentType, fileName, version)
                    } ?: false
                } else {
                    false
                }
            }
            is ApiResponse.Failure.Error, is ApiResponse.Failure.Exception -> false
        }
    }

    /**
     * Entries that lack a file name or a version are skipped. coroutineScope waits for every async
     * child before it returns, so the files in one list download concurrently but the returned
     * Deferreds are already complete.
     */
    private suspend fun downloadFileList(documentType: DocumentType, fileList: List<ChangedFile?>?): List<Deferred<Boolean>> = coroutineScope {
        fileList.orEmpty().mapNotNull { changedFile ->
            changedFile?.fileName?.let { fileName ->
                changedFile.version?.let { version ->
                    async {
                        downloadFile(documentType, fileName, version.toFloat())
                    }
                }
            }
        }
    }

    private fun deleteTemporaryFiles() {
        File(rootDir, "temp").takeIf { it.isDirectory }?.listFiles()?.forEach {
            it.deleteRecursively()
        }
    }

    suspend fun checkVersionAndDownloadFiles(): ApiResponse<VersionCheckResponse> = coroutineScope {
        // The stream is closed at once, because only the version number is needed. If nothing is
        // stored, DEFAULT_GLOBAL_VERSION is sent instead.
        val globalVersion = loadHighestVersionFile(DocumentType.VERSION, "global")?.let { it.first.close(); it.second } ?: DEFAULT_GLOBAL_VERSION

        val response = serverDocumentsService.checkVersion(globalVersion)
        when (response) {
            is ApiResponse.Success -> {
                val currentGlobalVersion = response.data.currentGlobalVersion
                val newGlobalVersion = response.data.newGlobalVersion

                when {
                    // Nothing is downloaded if either version is missing or the two are equal.
                    currentGlobalVersion == null || newGlobalVersion == null || currentGlobalVersion == newGlobalVersion -> {}
                    else -> {
                        val downloadTasks = listOf(
                            downloadFileList(DocumentType.XML, response.data.changedXmlFiles),
                            downloadFileList(DocumentType.LEGAL_DOC, response.data.changedLegalDocs),
                            downloadFileList(DocumentType.DCS_LEGAL_DOC, response.data.changedDcsLegalDocs)
                        ).flatten().awaitAll()


                        // The marker is written only when every download returns true, so a failed
                        // file is fetched again on the next check. If all three lists are empty,
                        // all returns true and the marker is still written.
                        if (downloadTasks.all { it }) {
                            // An empty file whose version records the new global document version
                            storeServerFile(
                                inputStream = ByteArrayInputStream("".toByteArray()),
                                documentType = DocumentType.VERSION,
                                fileName = "global",
                                version = newGlobalVersion
                            )
                            Logger.debug(TAG, "Set global version to $newGlobalVersion")
                        }
                    }
                }
            }
            is ApiResponse.Failure -> {

            }
        }
        // Temp files are cleared after every check, whether it succeeded, failed or downloaded
        // nothing. The server response is then returned unchanged.
        deleteTemporaryFiles()
        return@coroutineScope response
    }
}
