/*
 * Carries one progress update: the StateArgument it concerns, a percent value with its maximum, a
 * process label and a mode taken from the three constants. It also holds flags for view-only
 * refreshes and product completion. Both constructors set the argument, progress, process and
 * mode. The flags start false and change only through setters.
 */
package ch.zenrizo.joe.model.emit;

import ch.zenrizo.joe.model.StateArgument;

public class ProgressStateEmit {
	
	/**
	 * Mode values are PROCESS_MODE 1, PRODUCT_MODE 0 and DONE_MODE -1; mode is a plain int, so any
	 * other number is accepted unchecked.
	 */
	public static final int PROCESS_MODE = 1;
	public static final int PRODUCT_MODE = 0;
	public static final int DONE_MODE = -1;
	
	private StateArgument stateArgument;
	private int progressInPercent;
	/**
	 * Defaults to 100 and keeps that value under the four-argument constructor, so new
	 * ProgressStateEmit(arg, 40, "x", PRODUCT_MODE) reports 40 of 100.
	 */
	private int progressMaxInPercent = 100;
	private String process = "";
	private int mode = DONE_MODE;
	private boolean onlyViewUpdate = false;
	private boolean productFinished = false;
	
	public ProgressStateEmit(StateArgument stateArgument, int progressInPercent, int progressMaxInPercent, String process, int mode) {
		this.stateArgument = stateArgument;
		this.progressInPercent = progressInPercent;
		this.progressMaxInPercent = progressMaxInPercent;
		this.process = process;
		this.mode = mode;
	}
	
	/**
	 * Same as the five-argument constructor except that progressMaxInPercent keeps its default of
	 * 100.
	 */
	public ProgressStateEmit(StateArgument stateArgument, int progressInPercent, String process, int mode) {
		this.stateArgument = stateArgument;
		this.progressInPercent = progressInPercent;
		this.process = process;
		this.mode = mode;
	}

	public StateArgument getStateArgument() {
		return stateArgument;
	}

	public void setStateArgument(StateArgument stateArgument) {
		this.stateArgument = stateArgument;
	}

	public int getProgressInPercent() {
		return progressInPercent;
	}

	public void setProgressInPercent(int progressInPercent) {
		this.progressInPercent = progressInPercent;
	}

	public String getProcess() {
		return process;
	}

	public void setProcess(String process) {
		this.process = process;
	}

	public boolean isProductFinished() {
		return productFinished;
	}

	public void setProductFinished(boolean productFinished) {
		this.productFinished = productFinished;
	}

	public int getProgressMaxInPercent() {
		return progressMaxInPercent;
	}

	public void setProgressMaxInPercent(int progressMaxInPercent) {
		this.progressMaxInPercent = progressMaxInPercent;
	}

	public boolean isOnlyViewUpdate() {
		return onlyViewUpdate;
	}

	public void setOnlyViewUpdate(boolean onlyViewUpdate) {
		this.onlyViewUpdate = onlyViewUpdate;
	}

	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}
}
