/*
 * Describes one maintenance instruction for display: a name, a position, texts, a title, the
 * ProcessType it belongs to, and labels and links for PDF, video and shop. Apart from
 * getProcessButtonText, which builds a text key from the type, all members are plain accessors.
 * String fields start empty and progress starts false.
 */
package ch.zenrizo.joe.model;

public class MaintenanceInstruction {

    private String name = "";
    /**
     * Stored only; nothing in this class sorts by it or validates it.
     */
    private int pos;
    private String text = "";
    private String message = "";
    private String title = "";
    /**
     * Starts null; getProcessButtonText needs it set first.
     */
    private Process.ProcessType type;
    private String pdfText = "";
    private String pdfURL = "";
    private String videoText = "";
    private String videoURL = "";
    private String shopText = "";
    private String shopURL = "";
    private boolean progress;
    /**
     * Plain int defaulting to 0, with no bound checks.
     */
    private int currentProgress;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Process.ProcessType getType() {
        return type;
    }

    public void setType(Process.ProcessType type) {
        this.type = type;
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

    public String getShopText() {
        return shopText;
    }

    /**
     * Builds a key from the enum constant's name in lower case; for example, Decalc gives
     * "maintenance.details.process.decalc" and CappuRinse gives
     * "maintenance.details.process.cappurinse". With no type set, type.toString() throws a
     * NullPointerException.
     */
    public String getProcessButtonText() { return "maintenance.details.process." + type.toString().toLowerCase(); }

    public void setShopText(String shopText) {
        this.shopText = shopText;
    }

    public String getShopURL() {
        return shopURL;
    }

    public void setShopURL(String shopURL) {
        this.shopURL = shopURL;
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
}
