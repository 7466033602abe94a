/*
 * Contract for an argument with a code, a value, display text and a current value, plus a picture
 * progress range, a disabled flag and a byte form of the value; BaseArgumentAbstract supplies the
 * state-holding parts.
 */
package ch.zenrizo.joe.model.base;

public interface BaseArgument {
	public byte valueToByte();
	
	public String getArgument();
	public String getValue();
	public String getText();
	public void setText(String text);
	
	String getProgressAdjust();
	void setProgressAdjust(String progressAdjust);
	
	boolean isWaterArg();
	
	int getPictureProgressTo();
	int getPictureProgressFrom();
	void setArgument(String arg);
	void setValue(String value);
	void setCurrentValue(String currentValue);
	String getCurrentValue();
	
	boolean isDisabled();
	void setDisabled(boolean disabled);
}
