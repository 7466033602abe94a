/*
 * Shares a file from the app's external files directory through a system chooser, handing it out
 * as a FileProvider content URI.
 */
package ch.zenrizo.joe.helpers

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.content.FileProvider
import java.io.File

object FileShareHelper {

    fun share(context: Context, dir: String, fileName: String, fileType: String) {
        val filesDir = context.getExternalFilesDir(dir)
        val file = File(filesDir, fileName)
        val uri: Uri

        try{
            // The authority is the package name plus .fileprovider; if this or any later step
            // fails, the error is printed and the share is skipped.
            uri = FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file)

            val intent = Intent()
            intent.action = Intent.ACTION_SEND
            intent.putExtra(Intent.EXTRA_STREAM, uri)
            intent.type = fileType
            context.startActivity(Intent.createChooser(intent, null))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
