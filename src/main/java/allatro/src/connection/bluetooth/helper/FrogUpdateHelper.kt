/*
 * Downloads a package description file and firmware and bootloader archives over HTTP into the
 * context's files directory, unpacks the archives there, and reports results through Subjects
 * streams. startFrogUpdateFileLoading fetches the package XML on an IO coroutine, parses it into
 * versionInfoList and then emits true or false on frogUpdateSubject.
 * startFileLoadFirmwareAndBootloader takes one Package, downloads and unzips its firmware archive
 * and then its bootloader archive, and emits true or an error on
 * firmwareAndBootloaderDownloadSubject. getFirmwareVersionFile and getMetaDataFile then look in
 * the files directory for the unpacked image and metadata files.
 */
package allatro.src.connection.bluetooth.helper

import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream

import allatro.src.connection.Subjects
import allatro.src.connection.bluetooth.interfaces.IContext
import allatro.src.connection.bluetooth.interfaces.Logger
import allatro.src.connection.bluetooth.model.Update.Bootloader
import allatro.src.connection.bluetooth.model.Update.Firmware
import allatro.src.connection.bluetooth.model.Update.Package

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * The constructor is private, so callers go through getInstance and all read the same
 * versionInfoList.
 */
class FrogUpdateHelper private constructor() {
    var frogUpdateStarted = false
    /**
     * Stays empty until the first package download succeeds; each successful download clears it
     * and refills it.
     */
    var versionInfoList: MutableList<Package>

    /**
     * Extracts every entry of path+zipName into path, so path must end with a separator (callers
     * pass filesDir plus "/"). Returns true only when all entries were written; otherwise it
     * reports an error on firmwareAndBootloaderDownloadSubject and returns false. The archive file
     * itself is left in place.
     */
    private fun unpackZip(path: String, zipName: String): Boolean {
        var zis: ZipInputStream? = null
        var fout: FileOutputStream? = null
        try {
            val `is` = FileInputStream(path + zipName)
            zis = ZipInputStream(BufferedInputStream(`is`))
            val buffer = ByteArray(1024)
            var ze: ZipEntry? = zis.getNextEntry()
            while (ze != null) {
                val filename: String = ze.getName()
                // Directory entries only create folders; a file entry whose parent folder does not
                // exist makes FileOutputStream throw an IOException, which ends extraction.
                if (ze.isDirectory()) {
                    val fmd = resolveZipEntry(path, filename)
                    fmd.mkdirs()
                    ze = zis.getNextEntry()
                    continue
                }
                fout = FileOutputStream(resolveZipEntry(path, filename))
                // read returns -1 at the end of the current entry, not the whole archive, so each
                // file gets only its own bytes, copied in 1024-byte chunks.
                var count: Int = zis.read(buffer)
                while (count != -1) {
                    fout.write(buffer, 0, count)
                    count = zis.read(buffer)
                }
                fout.close()
                zis.closeEntry()
                ze = zis.getNextEntry()
            }
            zis.close()
            return true
        } catch (ioex: IOException) {
            ioex.printStackTrace()
            Subjects.firmwareAndBootloaderDownloadSubject.onError(UnzipException("Unzip failed", ioex))
        } catch (sex: SecurityException) {
            sex.printStackTrace()
            Subjects.firmwareAndBootloaderDownloadSubject.onError(sex)
        } finally {
            try { fout?.close() } catch (e: IOException) { e.printStackTrace() }
            try { zis?.close() } catch (e: IOException) { e.printStackTrace() }
        }
        return false
    }

    /**
     * Canonicalizes both paths and requires the target to lie under the base plus a separator.
     * Example: with path "/data/files/", the entry "../x" resolves to "/data/x", which does not
     * start with "/data/files/" and throws. The trailing separator also rejects a sibling folder
     * such as "/data/files2/".
     */
    private fun resolveZipEntry(path: String, filename: String): File {
        val target = File(path + filename)
        val base = File(path).getCanonicalPath() + File.separator
        if (!target.getCanonicalPath().startsWith(base)) {
            throw SecurityException("Invalid filename in zip: $filename")
        }
        return target
    }

    inner class UnzipException : IOException {

        constructor(message: String?, cause: Exception?) : super(message, cause)
    }

    /**
     * Runs synchronously inside an IO coroutine; saves the response body as PACKAGE_FILE in
     * filesDir, replacing any earlier copy, then parses it.
     */
    private inner class DownloadPackageFileFromURL(private val context: IContext, private val fileUrl: String) : Runnable {
        override fun run() {
            var output: FileOutputStream? = null
            var input: InputStream? = null
            var connection: HttpURLConnection? = null
            try {
                val url = URL(fileUrl)
                connection = url.openConnection() as HttpURLConnection
                connection.connect()
                input = url.openStream()
                output = FileOutputStream(context.filesDir.absolutePath + "/" + PACKAGE_FILE)
                val data = ByteArray(1024)
                var count: Int
                while (input!!.read(data).also { count = it } != -1) {
                    output.write(data, 0, count)
                }
                output.flush()
                output.close()
                input.close()
            } catch (e: Exception) {
                Logger.debug(TAG, "FAILED_TO_LOAD_FROM_NETWORK: " + e.printStackTrace())
                Subjects.frogUpdateSubject.onNext(false)
                return
            } finally {
                try {
                    input?.close()
                    output?.close()
                    connection?.disconnect()
                } catch (e2: Exception) {
                    e2.printStackTrace()
                }
            }
            // Runs only after the finally block has closed the output, so the parser reads the
            // complete file; true is emitted only once the list has been rebuilt.
            buildPackageList()
            Subjects.frogUpdateSubject.onNext(true)
        }

        private fun buildPackageList() {
            // Clearing first makes the parsed packages replace the old list instead of being
            // appended to it.
            versionInfoList.clear()
            val updateFile = File(context.filesDir, PACKAGE_FILE)
            val parser = FrogUpdateXmlParser()
            parser.buildPackageList(updateFile, versionInfoList)
        }
    }

    /**
     * fileUrl is a base URL, and each image name is appended after "/". failed is shared by both
     * startDownload calls, so once the firmware step fails, neither the bootloader download nor
     * the success signal happens.
     */
    private inner class DownloadFirmwareAndBootLoaderFileFromURL(private val context: IContext, private val fileUrl: String, private val p: Package) : Runnable {
        private var failed = false

        override fun run() {
            val firmware: Firmware? = p.firmware
            val bootLoader: Bootloader? = p.bootloader
            // Both parts are required; a package that lacks either one produces an
            // IllegalStateException error and nothing is downloaded.
            if (firmware != null && bootLoader != null) {
                startDownload(fileUrl + "/" + firmware.name, FIRM_WARE_FILE)
                if (!failed) startDownload(fileUrl + "/" + bootLoader.name, BOOT_LOADER_FILE)
                if (!failed) Subjects.firmwareAndBootloaderDownloadSubject.onNext(true)
            } else {
                Subjects.firmwareAndBootloaderDownloadSubject.onError(IllegalStateException("Package has no firmware or bootloader"))
            }
        }

        /**
         * Saves the archive into filesDir under fileName and then unzips it into filesDir itself.
         * A network failure emits the exception here, while an unzip failure has already emitted
         * its own error inside unpackZip; both set failed.
         */
        private fun startDownload(urlLong: String, fileName: String) {
            val unzipPath: String = context.filesDir.absolutePath + "/"
            var input: InputStream? = null
            var output: FileOutputStream? = null
            var connection: HttpURLConnection? = null
            try {
                val url = URL(urlLong)
                connection = url.openConnection() as HttpURLConnection
                connection.connect()
                input = url.openStream()
                output = FileOutputStream("$unzipPath$fileName")
                val data = ByteArray(1024)
                var count: Int
                while (input!!.read(data).also { count = it } != -1) {
                    output.write(data, 0, count)
                }
                output.flush()
                output.close()
                input.close()
            } catch (e: Exception) {
                Logger.debug(TAG, "FAILED_TO_LOAD_FROM_NETWORK")
                failed = true
                Subjects.firmwareAndBootloaderDownloadSubject.onError(e)
                return
            } finally {
                try {
                    input?.close()
                    output?.close()
                    connection?.disconnect()
                } catch (e2: Exception) {
                    e2.printStackTrace()
                }
            }
            if (!unpackZip(unzipPath, fileName)) failed = true
        }
    }

    /**
     * Looks up "application.bin" (FIRMWARE_VERSION without its slash) under filesDir and returns
     * the first path FileSearch found, or null if it found none. It only finds something after a
     * firmware archive has been unpacked.
     */
    fun getFirmwareVersionFile(context: IContext): File? {
        val firmwarePathFile = File(context.filesDir.absolutePath)
        val fileSearch = FileSearch()
        fileSearch.searchDirectory(firmwarePathFile, FIRMWARE_VERSION.replace("/", ""))
        return if (fileSearch.result.size > 0) File(fileSearch.result.get(0)) else null
    }

    /**
     * Same lookup as getFirmwareVersionFile, but for "application.dat".
     */
    fun getMetaDataFile(context: IContext): File? {
        val metaDataPathFile = File(context.filesDir.absolutePath)
        val fileSearch = FileSearch()
        fileSearch.searchDirectory(metaDataPathFile, FIRMWARE_METADATA.replace("/", ""))
        return if (fileSearch.result.size > 0) File(fileSearch.result.get(0)) else null
    }

    /**
     * Returns at once; the outcome arrives only on firmwareAndBootloaderDownloadSubject.
     */
    fun startFileLoadFirmwareAndBootloader(context: IContext, p: Package) {
        GlobalScope.launch(Dispatchers.IO) {
            val downloadFirmwareAndBootLoaderFileFromURL = DownloadFirmwareAndBootLoaderFileFromURL(context, "https://assets.vendor.example/mobileapp/JOE", p)
            downloadFirmwareAndBootLoaderFileFromURL.run()
        }
    }

    init {
        versionInfoList = ArrayList<Package>()
    }

    /**
     * Returns at once; the result arrives on frogUpdateSubject as true after versionInfoList has
     * been rebuilt, or false on failure.
     */
    fun startFrogUpdateFileLoading(context: IContext) {
        GlobalScope.launch(Dispatchers.IO) {
            DownloadPackageFileFromURL(context, "https://assets.vendor.example/mobileapp/JOE" + XML_URL_SUFFIX).run()
        }
    }

    companion object {
        val TAG = "FrogUpdateHelper"
        /**
         * Local names for the downloaded files in filesDir; a new download under the same name
         * overwrites the old file.
         */
        val PACKAGE_FILE = "PACKAGE_FILE"
        val FIRM_WARE_FILE = "FIRM_WARE_FILE"
        val BOOT_LOADER_FILE = "BOOT_LOADER"
        val UNZIP_FOLDER = "/unzip/"

        // Appended to the base URL to get the package XML
        val XML_URL_SUFFIX = "/BFR_all.xml"
        val FIRMWARE_VERSION = "/application.bin"
        val FIRMWARE_METADATA = "/application.dat"
        private var instance: FrogUpdateHelper? = null

        /**
         * Creates the instance on the first call; every later call returns that same object.
         */
        fun getInstance(): FrogUpdateHelper {
            var helper = instance
            if (helper == null) {
                helper = FrogUpdateHelper()
                instance = helper
            }
            return helper
        }
    }
}
