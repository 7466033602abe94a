/*
 * Supplies the stored state shared by BaseArgument implementations and a water-argument test. The
 * stored state is a disabled flag, a picture progress range, a current value and an adjust flag.
 * Argument, value, text and the byte conversion are left to subclasses.
 */
package ch.zenrizo.joe.model.base;

public abstract class BaseArgumentAbstract implements BaseArgument {
	private boolean disabled = false;
	private int pictureProgressFrom = 0;
	private int pictureProgressTo = 0;
	/**
	 * Starts as an empty string rather than null, so callers of getCurrentValue get a string
	 * before any value is set.
	 */
	private String currentValue = "";
	private boolean pModeAdjust = true;
	
	public boolean isDisabled() {
		return disabled;
	}

	public void setDisabled(boolean disabled) {
		this.disabled = disabled;
	}
	
	public void setPictureProgressFrom(int pictureProgressFrom) {
		this.pictureProgressFrom = pictureProgressFrom;
	}
	
	public void setPictureProgressTo(int pictureProgressTo) {
		this.pictureProgressTo = pictureProgressTo;
	}

	public int getPictureProgressTo() {
		return pictureProgressTo;
	}

	public int getPictureProgressFrom() {
		return pictureProgressFrom;
	}

	public String getCurrentValue() {
		return currentValue;
	}

	public void setCurrentValue(String currentValue) {
		this.currentValue = currentValue;
	}

	public boolean isPModeAdjust() {
		return pModeAdjust;
	}

	public void setPModeAdjust(boolean pModeAdjust) {
		this.pModeAdjust = pModeAdjust;
	}
	
	/**
	 * True when the text equals "94" or the argument equals "F4" or "F10", ignoring case. The
	 * argument is read only when the text does not match. getText() and getArgument() must not
	 * return null, because equalsIgnoreCase is called on their results.
	 */
	@Override
	public boolean isWaterArg() {
		return this.getText().equalsIgnoreCase("94") || this.getArgument().equalsIgnoreCase("F4") || this.getArgument().equalsIgnoreCase("F10");
	}
}
