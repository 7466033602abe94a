/*
 * Holds one progress update as a mutable bean: a StateArgument, a current and a maximum progress
 * value, a process label, a mode number and two flags. The two constructors differ only in whether
 * the maximum is given or left at its default of 100. Every field can be replaced afterwards
 * through a setter, and nothing here checks one value against another.
 */
package allatro.src.shared_model.emit;

import allatro.src.shared_model.StateArgument;

@Deprecated
public class ProgressStateEmit {

    /**
     * Mode values for the mode field. Neither the constructors nor setMode check that a given mode
     * is one of these three, so any int is stored.
     */
    public final static int PRODUCT_MODE = 0;
    public final static int PROCESS_MODE = 1;
    public final static int DONE_MODE = -1;
    private StateArgument stateArgument;

    private int progressInPercent;
    /**
     * The four-argument constructor keeps this default of 100 and the five-argument one overwrites
     * it. progressInPercent is never compared against it, so a value above the maximum or below
     * zero is stored as given.
     */
    private int progressMaxInPercent = 100;
    private String process;
    private int mode;

    /**
     * Neither constructor takes these two flags, so they start false and change only through their
     * setters.
     */
    private boolean onlyViewUpdate = false;
    private boolean productFinished = false;

    public ProgressStateEmit(StateArgument stateArgument, int progressInPercent, String process, int mode) {
        this.stateArgument = stateArgument;
        this.progressInPercent = progressInPercent;
        this.process = process;
        this.mode = mode;
    }

    public ProgressStateEmit(StateArgument stateArgument, int progressInPercent,int progressMaxInPercent, String process, int mode) {
        this.stateArgument = stateArgument;
        this.progressInPercent = progressInPercent;
        this.progressMaxInPercent = progressMaxInPercent;
        this.process = process;
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }

    public String getProcess() {
        return process;
    }

    public int getProgressInPercent() {
        return progressInPercent;
    }

    public int getProgressMaxInPercent() {
        return progressMaxInPercent;
    }

    public StateArgument getStateArgument() {
        return stateArgument;
    }

    public boolean isOnlyViewUpdate() {
        return onlyViewUpdate;
    }

    public boolean isProductFinished() {
        return productFinished;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setOnlyViewUpdate(boolean onlyViewUpdate) {
        this.onlyViewUpdate = onlyViewUpdate;
    }

    public void setProcess(String process) {
        this.process = process;
    }

    public void setProductFinished(boolean productFinished) {
        this.productFinished = productFinished;
    }

    public void setProgressInPercent(int progressInPercent) {
        this.progressInPercent = progressInPercent;
    }

    public void setProgressMaxInPercent(int progressMaxInPercent) {
        this.progressMaxInPercent = progressMaxInPercent;
    }

    public void setStateArgument(StateArgument stateArgument) {
        this.stateArgument = stateArgument;
    }
}
