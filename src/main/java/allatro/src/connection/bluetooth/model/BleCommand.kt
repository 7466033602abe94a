/*
 * Describes one BLE read or write on a service characteristic, carries flags for the GATT callback
 * that runs it, and reports the outcome through an RxJava MaybeSubject. Commands chain through
 * follow-ups, and the chain reports once, through the subject of its last link, so
 * completedSubject must be fetched after the chain is built. Results arrive through onCompleted,
 * onCompletedForceNull or onError.
 */
package allatro.src.connection.bluetooth.model

import io.reactivex.Maybe
import io.reactivex.subjects.MaybeSubject
import java.util.UUID
import allatro.src.connection.bluetooth.own.BasicBluetoothGattCallbackImpl
import allatro.src.connection.parser.Parser
import allatro.src.shared_helpers.toSuspendOnErrorNull

class BleCommand<T, S>(
    writeOrRead: Int,
    serviceUUIDToUse: UUID,
    characteristicUUIDToUse: UUID,
    val data: ByteArray?
) {
    val mode = writeOrRead
    val service = serviceUUIDToUse
    val characteristic = characteristicUUIDToUse

    companion object {
        const val WRITE_MODE = 0;
        val READ_MODE = 1;
        val WRITE_MODE_DESCRIPTOR = 2;

        /**
         * Priority values: init gives PRIORITY_WRITE to WRITE_MODE, every other mode keeps
         * PRIORITY_READ, and setFollowUpCommand assigns PRIORITY_FOLLOWUP.
         */
        val PRIORITY_EMPTY = -1
        val PRIORITY_READ = 1
        val PRIORITY_WRITE = 2
        val PRIORITY_FOLLOWUP = 3
        val PRIORITY_READ_LOOP = 0
    }

    var commandCode: String = "";
    var checkCode: String = "";

    var isWaitForAnswer: Boolean = true
        private set;

    var isConnectFinished: Boolean = false;
    var delayAfterInMillis = 0
        private set;
    var descriptor: UUID? = null
        private set;
    var isEnableNotification: Boolean = false
        private set;
    var followUpCommand: BleCommand<*, *>? = null
    var isCancelled: Boolean = false;
    var isReadWriteToCM: Boolean = false
        private set;
    var isShouldCancel: Boolean = false;
    var isOverrideKey: Boolean = false
        private set;

    var parser: Parser<S>? = null;

    var isPinCommand: Boolean = false
        private set;
    var run: Long = 0;
    var isSkipDecoding: Boolean = false
        private set;
    var after: Runnable? = null;
    var isDisconnected: Boolean = false;
    var statisticCode: Int = -1
        private set;
    var statisticsShouldIgnoreData = false;
    var isSuccess: Boolean = false
    var isReschedule: Boolean = false
        private set;
    var required = true;
    var isStopped: Boolean = false
        private set
    var isUnstoppable: Boolean = false
        private set;
    private var result: T? = null;
    private var internalCompletedSubject: MaybeSubject<T> = MaybeSubject.create<T>();

    var priority = PRIORITY_READ

    constructor(writeOrRead: Int, serviceUUIDToUse: UUID, characteristicUUIDToUse: UUID) : this(writeOrRead, serviceUUIDToUse, characteristicUUIDToUse, null) {
    }

    /**
     * Runs after the priority initializer, so it overrides the PRIORITY_READ default for
     * WRITE_MODE only.
     */
    init {
        if (mode == WRITE_MODE) {
            priority = PRIORITY_WRITE
        }
    }

    /**
     * Evaluated on each access, so it points to whichever link is last at that moment; a reference
     * taken before adding a follow-up will not receive the chain's result.
     */
    val completedSubject: MaybeSubject<T> get() = deepFollowUpCommand.internalCompletedSubject

    var max_retries = 3

    // Last command of the follow-up chain
    val deepFollowUpCommand: BleCommand<T, *> get() {
        var command: BleCommand<*, *> = this;
        while (command.followUpCommand != null) {
            command = command.followUpCommand!!;
        }
        return command as BleCommand<T, *>;
    }

    fun executeWith(gattCallback: BasicBluetoothGattCallbackImpl): Maybe<T> {
        gattCallback.enqueueCommand(this);

        return completedSubject;
    }

    suspend fun executeSuspendingOnErrorNull(
        gattCallback: BasicBluetoothGattCallbackImpl?
    ): T? {
        // Yields null without waiting when there is no callback or enqueueCommand returns null;
        // otherwise suspends on the chain's subject through toSuspendOnErrorNull.
        return if (gattCallback != null) {
            if (gattCallback.enqueueCommand(this) != null)
                (completedSubject as Maybe<Any>).toSuspendOnErrorNull() as T?
            else null
        } else null;
    }

    fun setDelayAfterInMilis(delayAfterInMilis: Int): BleCommand<T, S> {
        this.delayAfterInMillis = delayAfterInMilis
        return this;
    }

    fun setDescriptor(descriptor: UUID): BleCommand<T, S> {
        this.descriptor = descriptor
        return this;
    }

    fun setEnableNotification(enableNotification: Boolean): BleCommand<T, S> {
        this.isEnableNotification = enableNotification
        return this;
    }

    /**
     * Attaches the follow-up directly to this link, replacing any earlier one, and returns the
     * follow-up so later setters configure the new link; to extend a longer chain, call it on the
     * current tail.
     */
    fun <S> setFollowUpCommand(followUpCommand: BleCommand<T, S>): BleCommand<T, S> {
        followUpCommand.setPriority(PRIORITY_FOLLOWUP)
        this.followUpCommand = followUpCommand
        return followUpCommand;
    }

    fun setIsReadWriteToCM(isReadWriteToCM: Boolean): BleCommand<T, S> {
        this.isReadWriteToCM = isReadWriteToCM
        return this;
    }

    fun setOverrideKey(overrideKey: Boolean): BleCommand<T, S> {
        this.isOverrideKey = overrideKey
        return this;
    }

    fun setPinCommand(pinCommand: Boolean): BleCommand<T, S> {
        this.isPinCommand = pinCommand
        return this;
    }

    fun setReschedule(reschedule: Boolean): BleCommand<T, S> {
        this.isReschedule = reschedule
        return this;
    }

    fun setSkipDecoding(skipDecoding: Boolean): BleCommand<T, S> {
        this.isSkipDecoding = skipDecoding
        return this;
    }

    fun setStatisticCode(statisticCode: Int): BleCommand<T, S> {
        this.statisticCode = statisticCode
        return this;
    }

    /**
     * Propagates down the chain, but an unstoppable link returns at once, so neither it nor any
     * later link changes.
     */
    fun setStopped(stopped: Boolean) {
        if (isUnstoppable) return;
        isStopped = stopped;
        followUpCommand?.setStopped(stopped);
    }

    fun setSuccess(success: Boolean): BleCommand<T, S> {
        this.isSuccess = success
        return this;
    }

    /**
     * Marks only follow-ups already attached; one added later stays stoppable.
     */
    fun setUnstoppable(): BleCommand<T, S> {
        isUnstoppable = true;
        followUpCommand?.setUnstoppable();
        return this;
    }

    fun setWaitForAnswer(waitForAnswer: Boolean): BleCommand<T, S> {
        this.isWaitForAnswer = waitForAnswer
        return this;
    }

    fun setPriority(priority: Int): BleCommand<T, S> {
        this.priority = priority

        return this;
    }

    /**
     * Non-null values go to the last link; only a link without a follow-up emits, via onSuccess if
     * a result is stored, else onComplete. E.g. for A -> B, A.onCompleted(x) only stores x in B,
     * and a later B.onCompleted(null) emits x.
     */
    fun onCompleted(value: Any?) {
        if (value != null) deepFollowUpCommand.result = value as T;
        if (followUpCommand == null) {
            result?.let { completedSubject.onSuccess(it) } ?: completedSubject.onComplete()
        }
    }

    // Stores the value even when it is null
    fun onCompletedForceNull(value: Any?) {
        // Overwrites the last link's result even with null, discarding any earlier stored value
        // before onCompleted runs.
        deepFollowUpCommand.result = value as T?;
        onCompleted(value);
    }

    fun onError(e: Throwable) {
        // Errors the chain's subject only if it has not finished and this link holds no result,
        // keeping a finished subject from a second terminal event.
        completedSubject.let { subject -> if (!subject.hasComplete() && !subject.hasThrowable() && result == null) subject.onError(e) };
    }
}
