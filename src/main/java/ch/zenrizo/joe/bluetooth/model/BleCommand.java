/*
 * Describes one Bluetooth LE GATT operation (a characteristic read, a characteristic write or a
 * descriptor write), together with flags for scheduling it, chaining it and recording its outcome.
 * Setters that return this can be chained while a command is built. setFollowUpCommand links
 * commands into a single chain, and getDeepFollowUpCommand walks that chain to its end. setStopped
 * and setUnstoppable pass their effect down the chain, so a whole sequence can be stopped or
 * protected through its first command.
 */
package ch.zenrizo.joe.bluetooth.model;

import java.util.UUID;

@SuppressWarnings({"unused", "SameParameterValue"})
public class BleCommand {
    /**
     * Writing a value to a Ble characteristic
     */
    public static final int WRITE_MODE = 0;

    /**
     * Reading a value from a Ble characteristic
     */
    public static final int READ_MODE = 1;

    /**
     * A write mode to enable the descriptor command involved
     * in notify requests
     */
    public static final int WRITE_MODE_DESCRIPTOR = 2;

    // A negative value, below every priority a real command gets.
    public static final int PRIORITY_EMPTY = -1;

    // The constructors give write commands PRIORITY_WRITE and every other mode PRIORITY_READ, and
    // setFollowUpCommand gives chained commands PRIORITY_FOLLOWUP.
    public static final int PRIORITY_READ_LOOP = 0;
    public static final int PRIORITY_READ = 1;
    public static final int PRIORITY_WRITE = 2;
    public static final int PRIORITY_FOLLOWUP = 3;



    /**
     * The writing or reading mode
     */
    private int mode;

    private UUID service;
    private UUID characteristic;
    // The payload for writes; it stays null when the three-argument constructor is used.
    private byte[] data;

    /**
     * Indicates the result of a command
     */
    private boolean success = false;

    /**
     * Indicates that the command is bound to a connection
     * and has been run after that
     */
    private boolean connectFinished = false;

    /**
     * Indicates if the action was cancelled
     */
    private boolean cancelled = false;

    /**
     * Indicates that the command should be rescheduled
     */
    private boolean reschedule = false;

    /**
     * Indicates if the command writes a pin
     */
    private boolean pinCommand = false;

    /**
     * Indicates that this command was not run due to disconnect event
     */
    private boolean disconnected = false;


    // The next command in the chain, or null for the last one.
    private BleCommand followUpCommand;

    private int priority = PRIORITY_READ;

    private long run = 0;

    private boolean overrideKey = false;

    private boolean stopped = false;
    // Once true it cannot be reset: setUnstoppable takes no argument, and setStopped is ignored
    // from then on.
    private boolean unstoppable = false;

    /**
     * if we should wait for the answer
     */
    private boolean waitForAnswer = true;

    /**
     * for pin check
     */
    private String checkCode = "";

    /**
     * the generic command code
     */
    private String commandCode = "";

    /**
     * the code to indicate the statistic read
     */
    private int statisticCode = -1;

    /**
     * a delay after the command
     */
    private int delayAfterInMillis = 0;

    /**
     * Indicates the descriptor written to receive notifications
     */
    private UUID descriptor;

    /**
     * Indicates that the result should be emitted before result decoding
     */
    private boolean skipDecoding = false;

    /**
     * Indicates that this command is required
     */
    private boolean required = true;

    private boolean isReadWriteToCM = false;

    /**
     * Indicates wether or not a callback from a
     * gatt descriptor should be taken into account
     */
    private boolean enableNotification = false;

    public BleCommand(int mode, UUID service, UUID characteristic) {
        this.mode = mode;
        this.service = service;
        this.characteristic = characteristic;

        // Only WRITE_MODE raises the priority; READ_MODE and WRITE_MODE_DESCRIPTOR keep the
        // PRIORITY_READ default.
        if (mode == WRITE_MODE)
            this.priority = PRIORITY_WRITE;
    }

    public BleCommand(int mode, UUID service, UUID characteristic, byte[] data) {
        this.mode = mode;
        this.service = service;
        this.characteristic = characteristic;

        // The array is stored as passed, so changes the caller makes to it afterwards show up in
        // getData.
        this.data = data;

        if (mode == WRITE_MODE)
            this.priority = PRIORITY_WRITE;
    }

    public boolean isReschedule() {
        return reschedule;
    }

    public BleCommand setReschedule(boolean reschedule) {
        this.reschedule = reschedule;
        return this;
    }

    public int getMode() {
        return mode;
    }

    private void setMode(int mode) {
        this.mode = mode;
    }

    public UUID getService() {
        return service;
    }

    public UUID getCharacteristic() {
        return characteristic;
    }

    public byte[] getData() {
        return data;
    }

    public boolean isSuccess() {
        return success;
    }

    public BleCommand setSuccess(boolean success) {
        this.success = success;
        return this;
    }

    public boolean isConnectFinished() {
        return connectFinished;
    }

    public void setConnectFinished(boolean connectFinished) {
        this.connectFinished = connectFinished;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public boolean isDisconnected() {
        return disconnected;
    }

    public void setDisconnected(boolean disconnected) {
        this.disconnected = disconnected;
    }

    public BleCommand getFollowUpCommand() {
        return followUpCommand;
    }

    // Follows the followUpCommand links recursively and returns the last command, or this when
    // there is no follow-up. For a chain a, then b, then c, calling it on a returns c. The chain
    // has to end, since a loop would recurse without bound.
    public BleCommand getDeepFollowUpCommand() {
        if (followUpCommand != null)
            return followUpCommand.getDeepFollowUpCommand();

        return this;
    }

    // Returns the follow-up, not this, so a.setFollowUpCommand(b).setFollowUpCommand(c) builds a,
    // b, c in order. The argument's priority is overwritten with PRIORITY_FOLLOWUP, and a null
    // argument throws NullPointerException before anything is linked.
    public BleCommand setFollowUpCommand(BleCommand followUpCommand) {
        followUpCommand.setPriority(PRIORITY_FOLLOWUP);
        this.followUpCommand = followUpCommand;
        return followUpCommand;
    }

    public int getPriority() {
        return priority;
    }

    public BleCommand setPriority(int priority) {
        this.priority = priority;

        return this;
    }

    public long getRun() {
        return run;
    }

    public void setRun(long run) {
        this.run = run;
    }

    public boolean isOverrideKey() {
        return overrideKey;
    }

    public BleCommand setOverrideKey(boolean overrideKey) {
        this.overrideKey = overrideKey;
        return this;
    }

    public boolean isStopped() {
        return stopped;
    }

    public void setStopped(boolean stopped) {
        // An unstoppable command ignores the call and does not pass it on, so the rest of its
        // chain keeps its state too.
        if (unstoppable)
            return;
        this.stopped = stopped;

        // Walks the chain as it exists at this moment; a follow-up attached later keeps its own
        // stopped value.
        if (followUpCommand != null)
            followUpCommand.setStopped(stopped);
    }

    public boolean isUnstoppable() {
        return unstoppable;
    }

    // Marks this command and every follow-up already linked. Commands linked afterwards are not
    // marked.
    public void setUnstoppable() {
        this.unstoppable = true;

        if (followUpCommand != null)
            followUpCommand.setUnstoppable();
    }

    public String getCheckCode() {
        return checkCode;
    }

    public void setCheckCode(String checkCode) {
        this.checkCode = checkCode;
    }

    public int getStatisticCode() {
        return statisticCode;
    }

    public BleCommand setStatisticCode(int statisticCode) {
        this.statisticCode = statisticCode;
        return this;
    }

    public int getDelayAfterInMillis() {
        return delayAfterInMillis;
    }

    // Returns this for chaining, like most setters here. Setters that return void, such as
    // setCommandCode or setRequired, cannot be chained.
    public BleCommand setDelayAfterInMilis(int delayAfterInMilis) {
        this.delayAfterInMillis = delayAfterInMilis;
        return this;
    }

    public boolean isShouldCancel() {
        return shouldCancel;
    }

    public void setShouldCancel(boolean shouldCancel) {
        this.shouldCancel = shouldCancel;
    }

    // Declared after its accessors; it starts false like the other status flags.
    private boolean shouldCancel = false;

    public boolean isPinCommand() {
        return pinCommand;
    }

    public BleCommand setPinCommand(boolean pincommand) {
        this.pinCommand = pincommand;
        return this;
    }

    public boolean isEnableNotification() {
        return enableNotification;
    }

    public BleCommand setEnableNotification(boolean enableNotification) {
        this.enableNotification = enableNotification;
        return this;
    }

    public UUID getDescriptor() {
        return descriptor;
    }

    public BleCommand setDescriptor(UUID descriptor) {
        this.descriptor = descriptor;
        return this;
    }

    public boolean isWaitForAnswer() {
        return waitForAnswer;
    }

    public BleCommand setWaitForAnswer(boolean waitForAnswer) {
        this.waitForAnswer = waitForAnswer;
        return this;
    }

    public boolean isSkipDecoding() {
        return skipDecoding;
    }

    public BleCommand setSkipDecoding(boolean skipDecoding) {
        this.skipDecoding = skipDecoding;
        return this;
    }

    public String getCommandCode() {
        return commandCode;
    }

    public void setCommandCode(String commandCode) {
        this.commandCode = commandCode;
    }

    public boolean isRequired() {
        return required;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    public BleCommand setIsReadWriteToCM(boolean isReadWriteToCM) {
        this.isReadWriteToCM = isReadWriteToCM;

        return this;
    }

    public boolean isReadWriteToCM() {
        return this.isReadWriteToCM;
    }
}
