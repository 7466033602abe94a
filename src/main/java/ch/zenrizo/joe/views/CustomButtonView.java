/*
 * Builds a button that reads a weight and a text key from its styled attributes, shows the key's
 * translation as its text, and loads an Arial font file chosen by weight through FontLoader. Both
 * constructors run this attribute step after the superclass constructor.
 */
package ch.zenrizo.joe.views;

import android.content.Context;
import android.content.res.TypedArray;
import androidx.appcompat.widget.AppCompatButton;
import android.util.AttributeSet;

import ch.zenrizo.joe.R;
import ch.zenrizo.joe.text.FontLoader;
import ch.zenrizo.joe.text.Translator;

public class CustomButtonView extends AppCompatButton {

	/**
	 * Stays "regular" when no weight attribute is given, so the regular font is used.
	 */
	private String weight = "regular";

	private String fontFileName;

	public CustomButtonView(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyAttributes(context, attrs);
	}

	public CustomButtonView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		applyAttributes(context, attrs);
	}

	public void applyAttributes(Context context, AttributeSet attrs) {
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomButtonView);
			// attribute 0: font weight
			String w = a.getString(0);
			if (w != null) {
				weight = w;
			}
			// attribute 1: text key to translate
			String t = a.getString(1);
			if (t != null && !t.isEmpty()) {
				setText(Translator.getInstance().translate(t));
			}
			a.recycle();
		}
		// Any weight other than "bold", for example "light", falls through to Arial.TTF.
		switch (weight) {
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
