package dev.andro.lock.couple;

import android.content.Context;
import android.graphics.Typeface;

import java.lang.reflect.Field;

/**
 * Puts a font from the assets in place of one of Typeface's static defaults ("DEFAULT",
 * "MONOSPACE", "SANS_SERIF"), so views made afterwards use it.
 */
public class FontsOverride {

	/**
	 * The font is loaded before the try, so a missing asset is not caught here.
	 */
	public static void setDefaultFont(Context context, String staticTypefaceFieldName, String fontAssetName) {
		Typeface font = Typeface.createFromAsset(context.getAssets(), fontAssetName);
		try {
			// The name must match a static Typeface field exactly; a wrong one is printed and the
			// default stays.
			Field field = Typeface.class.getDeclaredField(staticTypefaceFieldName);
			field.setAccessible(true);
			// The static is replaced for the whole process, and only typefaces looked up
			// afterwards pick it up.
			field.set(null, font);
		} catch (NoSuchFieldException | IllegalAccessException e) {
			e.printStackTrace();
		}
	}
}
