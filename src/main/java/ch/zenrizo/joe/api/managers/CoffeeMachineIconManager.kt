package ch.zenrizo.joe.api.managers

import android.util.Log
import ch.zenrizo.joe.api.CoffeeMachineIconApiService
import com.skydoves.sandwich.ApiResponse
import com.skydoves.sandwich.message
import com.skydoves.sandwich.onError
import com.skydoves.sandwich.onException
import com.skydoves.sandwich.suspendOnSuccess
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import javax.inject.Inject
import javax.inject.Named
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody

/**
 * Local Caching Manager for CM Icons based on API.
 */
class CoffeeMachineIconManager @Inject constructor(
    private val coffeeMachineIconApiService: CoffeeMachineIconApiService,
    @Named("rootDir") private val rootDir: File
){

    private suspend fun getCoffeeMachineIconFromApi(size: String, articleNumber: String) : ApiResponse<ResponseBody>{
        return coffeeMachineIconApiService.getCoffeeMachineIcons(size, articleNumber)
    }

    /**
     * Returns the cached icon's absolute path, or null when no file exists for this article
     * number.
     */
    private fun getImageFromLocalStorage(articleNumber: String) : String? {
        val rootFolder = File(rootDir, CM_ICON_FILE_NAME)
        val imageFile = File(rootFolder, "$articleNumber.png")

        if(imageFile.exists()){
            return imageFile.absoluteFile.toString()
        }

        return null
    }

    /**
     * Returns true only when a new file was written; false if the folder cannot be created, the
     * file already exists, or an I/O error occurs.
     */
    private suspend fun saveImageToLocaleStorage(body : ResponseBody?, articleNumber: String) : Boolean {
        return withContext(Dispatchers.IO){
            try {
                //Build folder in the context of app
                val rootFolder = File(rootDir, CM_ICON_FILE_NAME)

                //Mkdir check the folder structure if not exists create it
                if(!rootFolder.exists() && !rootFolder.mkdirs()){
                    return@withContext false
                }

                //Build the file that is saving the image (if it already exists directly return false)
                val imageFile = File(rootFolder, "$articleNumber.png")
                // An existing icon is kept as is and never overwritten.
                if(imageFile.exists()){
                    return@withContext false
                }

                var inputStream: InputStream? = null
                var outputStream: FileOutputStream? = null
                try {
                    // Copies in 4096-byte chunks so the whole image is never held in memory; read
                    // returns -1 at end of stream.
                    val fileReader = ByteArray(4096)
                    inputStream = body?.byteStream()
                    outputStream = FileOutputStream(imageFile)

                    //Write the file to Folder
                    while (true) {
                        val read = inputStream!!.read(fileReader)
                        if (read == -1) {
                            break
                        }
                        outputStream.write(fileReader, 0, read)
                    }
                    outputStream.flush()

                    return@withContext true
                } catch (exception: IOException) {
                    outputStream?.close()
                    imageFile.delete()
                    return@withContext false
                } finally {
                    // Closing in finally releases both streams after success and after an I/O
                    // error.
                    inputStream?.close()
                    outputStream?.close()
                }
            }catch (exception: IOException){
                return@withContext false
            }
        }
    }

    companion object {
        /**
         * Subfolder of rootDir that holds one "<articleNumber>.png" per machine.
         */
        const val CM_ICON_FILE_NAME = "cmIcons"
    }

    /**
     * Function is trying to load the requested image from local storage and if there is no image available the caller can fetch the image from API
     * @param viewModelLifecycle viewModelLifecycle to start care about the Coroutine
     * @param articleNumber ArticleNumber that should be checked and retrieved
     * @param onSuccess receives the path of the image, or null if it could not be loaded
     */
    fun getCoffeeMachineIcons(viewModelLifecycle : CoroutineScope, articleNumber: String, onSuccess: (String?) -> Unit) {
        //Is the caller of the function that handling the image loading if its local or from api
        viewModelLifecycle.launch {
            // A cached file answers the caller without any network request.
            val imageLink = getImageFromLocalStorage(articleNumber)
            if(!imageLink.isNullOrEmpty()){
                onSuccess(imageLink)
                return@launch
            }else{
                // Always requested at 256x256, and the cache file name does not include the size.
                val remoteImage = getCoffeeMachineIconFromApi("256x256", articleNumber)
                // The path is read back from disk, so onSuccess gets null if nothing was written.
                remoteImage.suspendOnSuccess {
                    //Save now the image to Locale storage remember to double check the follow call that its worked
                    saveImageToLocaleStorage(data, articleNumber)
                    //Try again to get the Image from local storage
                    onSuccess(getImageFromLocalStorage(articleNumber))
                }
                // Download failures give the caller null instead of an exception.
                remoteImage.onException {
                    onSuccess(null)
                    Log.d("CoffeeMachine", "failed: $this")
                }
                remoteImage.onError {
                    //If something went wrong expose unknown image
                    onSuccess(null)
                    Log.d("CoffeeMachine", "error: ${this.message()}")
                }
            }
        }
    }
}
