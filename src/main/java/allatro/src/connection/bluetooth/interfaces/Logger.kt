package allatro.src.connection.bluetooth.interfaces

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import allatro.src.connection.Subjects

/**
 * Logging facade delegating to the configured [ILogger]
 */
object Logger {

    /**
     * Any logging call before setLogger throws UninitializedPropertyAccessException. error always
     * throws then; debug and info do so while isDebugBuild is true.
     */
    private lateinit var logger: ILogger


    private const val defaultMsg = ""
    private const val defaultTAG = "Logger"

    /**
     * When false, debug, info and logAdvanced do nothing; error always logs.
     */
    private var isDebugBuild = true

    val simpleDateFormat: SimpleDateFormat = SimpleDateFormat("dd.MM.yyyy HH:mm:ss:SSS", Locale.ROOT)

    fun setLogger(logger: ILogger, isDebugBuild: Boolean = true) {
        this.logger = logger
        this.isDebugBuild = isDebugBuild

    }

    fun debug(tag: String?, msg: String?) {
        if (isDebugBuild) logger.debug(tag ?: defaultTAG, msg ?: defaultMsg)
    }

    fun error(tag: String?, msg: String?) {
        logger.error(tag ?: defaultTAG, msg ?: defaultMsg)
    }

    fun info(tag: String?, msg: String?) {
        if (isDebugBuild) logger.info(tag ?: defaultTAG, msg ?: defaultMsg)
    }

    fun error(tag: String?, msg: String?, tr: Throwable) {
        logger.error(tag ?: defaultTAG, msg ?: defaultMsg, tr)
    }

    fun debug(tag: String?, msg: String?, tr: Throwable) {
        if (isDebugBuild) logger.debug(tag ?: defaultTAG, msg ?: defaultMsg, tr)
    }

    fun info(tag: String?, msg: String?, tr: Throwable) {
        if (isDebugBuild) logger.info(tag ?: defaultTAG, msg ?: defaultMsg, tr)
    }

    fun logAdvanced(tag: String, message: String) {
        if (isDebugBuild) {
            debug(tag, message)
            // Publishes "<time> - <tag> <=> <message>" plus a newline to advancedLogSubject.
            Subjects.advancedLogSubject.onNext(simpleDateFormat.format(Date())
                .plus(" - ").plus(tag).plus(" <=> ").plus(message).plus("\n"))
        }
    }

    /**
     * Некоторые буквы сообщения приема убираются на некоторых устройствах
     * в этом случае в массиве буквы заменяются на \00 и нужно их убрать
     *
     * Для начала идет посимвольное сравнение и если текст действительно просходит на \00\00\00\00\00\00
     * - в этом случае ищется первое вхождение \00 и от него обрезаем все что за ним идет
     * Если симвоов \00 не оказалось, то передается изначальный массив байт, без изменения
     * */
    fun removeAllUnnecessaryZeros(inputByteArray: ByteArray): ByteArray {
        var firstIndexOfZeros: Int = 0
        var needCut: Boolean = false
        // Finds where the trailing run of zero bytes begins. A non-zero byte resets the search, so
        // earlier zeros are ignored.
        for (index in inputByteArray.indices) {
            if (inputByteArray[index].toInt() == 0) {
                if (!needCut)
                    firstIndexOfZeros = index
                needCut = true
            } else {
                firstIndexOfZeros = 0
                needCut = false
            }
        }
        // A run starting at index 0, such as an all-zero or empty array, returns the input
        // unchanged. Example: [65, 66, 0, 0, 0] gives start 2, so indices 0..3 remain: [65, 66, 0,
        // 0].
        if (firstIndexOfZeros != 0)
            return inputByteArray.slice(IntRange(0, minOf(firstIndexOfZeros + 1, inputByteArray.lastIndex))).toByteArray() // correct msg without spaces
        return inputByteArray
    }

}
