/*
 * Extends Alert with the data for a maintenance alert: a subtitle, PDF and video button texts and
 * links, a dismiss text, a threshold, progress fields and a lifetime flag. CoffeeMachine keeps
 * such alerts in separate predictive and lifetime lists. The fields here are plain values with no
 * logic linking them.
 */
package ch.zenrizo.joe.model;

public class MaintenanceAlert extends Alert {

    private String pdfButtonText = "";
    private String pdfURL = "";
    private String videoButtonText = "";
    private String videoURL = "";
    private String subtitle = "";
    /**
     * Boxed Integer starting at 100, so the setter can also store null, and callers that unbox it
     * must handle that.
     */
    private Integer threshold = 100;
    private String dismissText = "";
    /**
     * Defaults to true here, while the progress field of MaintenanceInstruction defaults to false.
     */
    private boolean progress = true;
    /**
     * Holds whatever value is set; nothing here compares it with threshold or limits it to a
     * range.
     */
    private int currentProgress = 0;
    private boolean isLifetime = false;

    public String getPdfButtonText() {
        return pdfButtonText;
    }

    public void setPdfButtonText(String pdfButtonText) {
        this.pdfButtonText = pdfButtonText;
    }

    public String getPdfURL() {
        return pdfURL;
    }

    public void setPdfURL(String pdfURL) {
        this.pdfURL = pdfURL;
    }

    public String getVideoButtonText() {
        return videoButtonText;
    }

    public void setVideoButtonText(String videoButtonText) {
        this.videoButtonText = videoButtonText;
    }

    public String getVideoURL() {
        return videoURL;
    }

    public void setVideoURL(String videoURL) {
        this.videoURL = videoURL;
    }

    public Integer getThreshold() {
        return threshold;
    }

    public void setThreshold(Integer threshold) {
        this.threshold = threshold;
    }

    public String getDismissText() {
        return dismissText;
    }

    public void setDismissText(String dismissText) {
        this.dismissText = dismissText;
    }

    public boolean isProgress() {
        return progress;
    }

    public void setProgress(boolean progress) {
        this.progress = progress;
    }

    public int getCurrentProgress() {
        return currentProgress;
    }

    public void setCurrentProgress(int currentProgress) {
        this.currentProgress = currentProgress;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setIsLifetime(boolean isLifetime) { this.isLifetime = isLifetime; }

    public boolean getIsLifetime() { return isLifetime; }
}
