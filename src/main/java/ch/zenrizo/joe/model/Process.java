/*
 * Describes one maintenance process: its ProcessType, an execute command string, a title, PDF and
 * video labels and links, a picture, a progress flag and an ordered list of Steps. The ProcessType
 * enum gives each process kind a two-character machine key. Alert and MaintenanceInstruction refer
 * to processes through the same enum.
 */
package ch.zenrizo.joe.model;

import java.util.ArrayList;
import java.util.List;

public class Process {
    public enum ProcessType {
        /**
         * Each constant carries a fixed two-character key read through getMachineKey; the six keys
         * differ from one another, so a key identifies one constant, though nothing here looks a
         * constant up by key.
         */
        FilterChange("34"), Decalc("35"), Cleaning("33"), CappuRinse("40"), CappuClean("41"), CoffeeRinse("36");

        private final String machineKey;

        public String getMachineKey() {
            return machineKey;
        }

        ProcessType(String key) {
            this.machineKey = key;
        }
    }

    private ProcessType type;
    private String executeCommand = "";
    private String title = "";
    private String pdfText = "";
    private String pdfURL = "";
    private String videoText = "";
    private String videoURL = "";
    private String picture = "";
    private boolean progress;
    /**
     * Starts empty and keeps insertion order; addStep appends to the current list, while setSteps
     * replaces it by reference.
     */
    private List<Step> steps = new ArrayList<>();

    public ProcessType getType() {
        return type;
    }

    public void setType(ProcessType type) {
        this.type = type;
    }

    public String getExecuteCommand() {
        return executeCommand;
    }

    public void setExecuteCommand(String executeCommand) {
        this.executeCommand = executeCommand;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isProgress() {
        return progress;
    }

    public void setProgress(boolean progress) {
        this.progress = progress;
    }

    public String getPdfText() {
        return pdfText;
    }

    public void setPdfText(String pdfText) {
        this.pdfText = pdfText;
    }

    public String getPdfURL() {
        return pdfURL;
    }

    public void setPdfURL(String pdfURL) {
        this.pdfURL = pdfURL;
    }

    public String getVideoText() {
        return videoText;
    }

    public void setVideoText(String videoText) {
        this.videoText = videoText;
    }

    public String getVideoURL() {
        return videoURL;
    }

    public void setVideoURL(String videoURL) {
        this.videoURL = videoURL;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public List<Step> getSteps() {
        return steps;
    }

    public void setSteps(List<Step> steps) {
        this.steps = steps;
    }

    public void addStep(Step step) {
        this.steps.add(step);
    }
}
