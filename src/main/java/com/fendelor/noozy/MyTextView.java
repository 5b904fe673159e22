package com.fendelor.noozy;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A custom text view class that uses a custom font for the text view.
 * The font named by the layout attribute is matched against the font names in the
 * string resources and loaded from the fonts folder of the assets.
 */
public class MyTextView extends TextView {
	/**
	 * The typefaces are static, so each font is loaded from assets once and shared by every
	 * instance.
	 */
	private static Typeface normalTypeface;
	private static Typeface lightTypeface;

	/**
	 * The constructor basically initially creates a text view.
	 *
	 * @param context
	 * Context of the current application.
	 */
	public MyTextView(Context context) {
		// No attribute set is given, so the default font is kept.
		super(context);
	}

	/**
	 * This is the constructor that's used to create the text view. It applies a
	 * custom font type to the text view that has been specified using an attribute
	 * in the layout.xml file. If the attribute isn't specified in the xml file,
	 * the default font will be used.
	 *
	 * @param context
	 * Context of the current application.
	 * @param attrs
	 * AttributeSet from the layout.xml file.
	 */
	public MyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyStyleAttributes( context, attrs );
	}

	public MyTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		applyStyleAttributes( context, attrs );
	}

	/**
	 * This method reads in the fonts attribute from the layout and
	 * set the text view (this) font to the necessary font style.
	 *
	 * @param context
	 * Context of the current application.
	 * @param attrs
	 * AttributeSet from the layout.xml file.
	 */
	private void applyStyleAttributes(Context context, AttributeSet attrs) {
		TypedArray typedArray = context
				.obtainStyledAttributes( attrs, Styleables.MyTextView );
		// Index 0 is the first attribute of Styleables.MyTextView. When it is absent, font is null
		// and applyFont changes nothing.
		String font = typedArray.getString( 0 );
		applyFont(context, font);
		// The TypedArray is recycled only after the font is applied, because it must not be read
		// after recycle.
		typedArray.recycle();
	}

	/**
	 * The name must equal one of the two font string resources and is loaded as "fonts/" plus that
	 * name. Any other name, including null, leaves the typeface unchanged.
	 */
	public void applyFont( Context context, String font ) {
		Resources res = context.getResources();

		// If the custom normal font needs to be used, load it.
		if( res.getString( StringIds.ui_font_normal ).equals( font ) ) {
			if( normalTypeface == null ) {
				normalTypeface = Typeface.createFromAsset( context
						.getAssets(), "fonts/" + font );
			}
			setTypeface( normalTypeface );
		}
		// If the custom light font needs to be used, load it.
		else if( res.getString( StringIds.ui_font_light ).equals( font ) ) {
			if( lightTypeface == null ) {
				lightTypeface = Typeface.createFromAsset( context
						.getAssets(), "fonts/" + font );
			}
			setTypeface( lightTypeface );
		}
	}
}
