/*
 * Maps a font name to an asset path and keeps one Typeface per path in a static map. Each font
 * file is then loaded from assets at most once until clearCache empties the map.
 */
package nl.norverio.noteplayer;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

public class TypefaceCache 
{
	//reference to cache
	private static Map<String, Typeface> cache = new HashMap<String, Typeface>();
	
	//method to get typeface for text view
	public static Typeface getTypeface(Context context, String fontName)
	{
		// first translate fontName to path
		String fontPath = "";
		// Any name other than the three listed falls back to the OpenSans file.
		if (fontName.equals("Roboto"))
			fontPath = "fonts/Roboto-Regular.ttf";
		else if (fontName.equals("Roboto Light"))
			fontPath = "fonts/Roboto-Light.ttf";
		else if (fontName.equals("Roboto Condensed"))
			fontPath = "fonts/RobotoCondensed-Regular.ttf";
		else
			fontPath = "fonts/OpenSans-Regular.ttf";
		
		Typeface typeface;
		if (cache.containsKey(fontPath))
		{
			typeface = cache.get(fontPath);
		}
		else 
		{
			typeface = Typeface.createFromAsset(context.getAssets(), fontPath);
			cache.put(fontPath, typeface);
		}
			
		return typeface;
	}

	public static void clearCache()
	{
		cache.clear();
	}
}
