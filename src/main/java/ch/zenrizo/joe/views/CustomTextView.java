/*
 * Gives a text view the same attribute handling: a weight and a text key are read from styled
 * attributes, the key's translation replaces the text, and the weight picks which Arial font file
 * FontLoader loads.
 */
package ch.zenrizo.joe.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.u;
import android.util.AttributeSet;

import ch.zenrizo.joe.R;
import ch.zenrizo.joe.text.FontLoader;
import ch.zenrizo.joe.text.Translator;

public class CustomTextView extends u {

	private String weight = "regular";
	
	private String fontFileName;

	public CustomTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyAttributes(context, attrs);
	}

	public CustomTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		applyAttributes(context, attrs);
	}

	public void applyAttributes(Context context, AttributeSet attrs) {
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomTextView);
			// attribute 0: font weight
			String w = a.getString(0);
			if (w != null) {
				weight = w;
			}
			// attribute 1: text key to translate
			String t = a.getString(1);
			// An absent or empty key leaves the current text untouched.
			if (t != null && !t.isEmpty()) {
				setText(Translator.getInstance().translate(t));
			}
			// The TypedArray must be recycled after reading so the array can be reused.
			a.recycle();
		}
		// With null attrs the weight keeps its default, so Arial.TTF is still applied.
		switch(weight) {
			case "bold":
				fontFileName = "Arialbd.TTF";
				break;
			case "regular":
			default:
				fontFileName = "Arial.TTF";
				break;
		}
		applyTypeface(fontFileName);
	}

	private void applyTypeface(String f) {
		setTypeface(FontLoader.loadTypeface(getContext(), f));
	}

}
