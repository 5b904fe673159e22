/*
 * Chooses between a dark and a light look and maps that choice to colors, an activity style and
 * icon drawables. The choice is stored in the MyPrefs shared preferences under a key read from
 * string resources and cached in a static field; setTheme writes both. Each color, style and icon
 * lookup calls getTheme first, so a missing or unknown stored value becomes DARK and is written
 * back on first use.
 */
package com.fendelor.noozy;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

public class ThemeUtils {

	/**
	 * Null until getTheme or setTheme runs, shared by all callers in the process and never
	 * cleared, so a stored value changed other than through setTheme goes unseen.
	 */
	private static Theme currentTheme;

	/**
	 * Reads "none" for an absent key, so both an absent key and a stored "none" count as unset.
	 */
	public static boolean hasThemeSet(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
		String themeValue = prefs.getString(
				context.getResources().getString(StringIds.trig_val_theme),
				"none");
		if ("none".equals(themeValue)) {
			return false;
		}
		return true;
	}

	public static Theme getTheme(Context context) {
		if (currentTheme == null) {
			SharedPreferences prefs = context.getSharedPreferences("MyPrefs",
					Context.MODE_PRIVATE);
			String themeValue = prefs.getString(context.getResources().getString(
					StringIds.trig_val_theme), "none");
			if ("light".equals(themeValue)) {
				currentTheme = Theme.LIGHT;
			} else if ("dark".equals(themeValue)) {
				currentTheme = Theme.DARK;
			} else {
				// Any other stored string, an absent key included, falls back to DARK and stores
				// "dark", so hasThemeSet is true afterwards.
				currentTheme = Theme.DARK;
				prefs.edit()
						.putString(
								context.getResources().getString(
										StringIds.trig_val_theme),
								"dark").commit();
			}
		}

		return currentTheme;
	}

	public static void setTheme(Context context, Theme theme) {
		// The write is skipped only when the theme equals the cached one; before anything is
		// cached the field is null, so a DARK or LIGHT request is written. Any value other than
		// DARK is stored as "light".
		if (theme != currentTheme) {
			String themeValue;
			if (theme == Theme.DARK) {
				themeValue = "dark";
			} else {
				themeValue = "light";
			}

			SharedPreferences prefs = context.getSharedPreferences("MyPrefs",
					Context.MODE_PRIVATE);
			prefs.edit()
					.putString(
							context.getResources().getString(
									StringIds.trig_val_theme), themeValue).commit();
			currentTheme = theme;
		}
	}

	public static int getTextColor(Context context) {
		Theme theme = getTheme(context);
		switch (theme) {
		case DARK:
			return context.getResources().getColor(ColorIds.text_color);
		case LIGHT:
			return context.getResources().getColor(ColorIds.text_color_dark);
		default:
			throw new RuntimeException("Unsupported theme: " + theme.name());
		}
	}

	public static int getHintColor(Context context) {
		Theme theme = getTheme(context);
		switch (theme) {
		case DARK:
			return context.getResources().getColor(ColorIds.holo_gray);
		case LIGHT:
			return context.getResources().getColor(ColorIds.darker_gray);
		default:
			throw new RuntimeException("Unsupported theme: " + theme.name());
		}
	}

	public static int getBackgroundColor(Context context) {
		Theme theme = getTheme(context);
		switch (theme) {
		case DARK:
			return Color.BLACK;
		case LIGHT:
			return context.getResources()
					.getColor(ColorIds.background_color_light);
		default:
			throw new RuntimeException("Unsupported theme: " + theme.name());
		}
	}

	/**
	 * A theme other than DARK or LIGHT sets no style; for the style to affect the layout, this has
	 * to run before the activity creates its views.
	 */
	public static void applyTheme(Activity activity) {
		Theme theme = getTheme(activity);

		if (theme == Theme.DARK) {
			activity.setTheme(StyleIds.BlackNoir);
		} else if (theme == Theme.LIGHT) {
			activity.setTheme(StyleIds.OceanLight);
		}
	}

	/**
	 * The outer switch picks the icon set and the inner one the icon, so PLAY gives
	 * DrawableIds.play under DARK and DrawableIds.play_dark under LIGHT. Every inner case returns
	 * or throws, which keeps control from falling out of the DARK block into the LIGHT one.
	 */
	public static int getIconResource(Context context, PlayerAction action) {
		Theme theme = getTheme(context);

		switch (theme) {
		case DARK:
			switch (action) {
			case SORT:
				return DrawableIds.sort;
			case PLAY:
				return DrawableIds.play;
			case PAUSE:
				return DrawableIds.pause;
			case NEXT:
				return DrawableIds.next;
			case PREV:
				return DrawableIds.prev;
			case NEW:
				return DrawableIds.new_content;
			case PREF:
				return DrawableIds.settings;
			case SHUFFLE:
				return DrawableIds.shuffle;
			case REPEAT:
				return DrawableIds.repeat;
			case UP:
				return DrawableIds.up;
			case LABEL:
				return DrawableIds.label;
			case PLAYLIST:
				return DrawableIds.playlist;
			case DRAG:
				return DrawableIds.drag_handle;
			case CANCEL:
				return DrawableIds.cancel;
			case DOWNLOAD:
				return DrawableIds.download;
			case UPLOAD:
				return DrawableIds.upload;
			case SAVE:
				return DrawableIds.save;
			case SEARCH:
				return DrawableIds.search;
			// An action without a case here throws, so a new PlayerAction value needs a case in
			// both inner switches.
			default:
				throw new RuntimeException("Unsupported theme: "
						+ action.name());
			}

		case LIGHT:
			switch (action) {
			case SORT:
				return DrawableIds.sort_dark;
			case PLAY:
				return DrawableIds.play_dark;
			case PAUSE:
				return DrawableIds.pause_dark;
			case NEXT:
				return DrawableIds.next_dark;
			case PREV:
				return DrawableIds.prev_dark;
			case NEW:
				return DrawableIds.new_content_dark;
			case PREF:
				return DrawableIds.settings_dark;
			case SHUFFLE:
				return DrawableIds.shuffle_dark;
			case REPEAT:
				return DrawableIds.repeat_dark;
			case UP:
				return DrawableIds.up_dark;
			case LABEL:
				return DrawableIds.label_dark;
			case PLAYLIST:
				return DrawableIds.playlist_dark;
			case DRAG:
				return DrawableIds.drag_handle_dark;
			case CANCEL:
				return DrawableIds.cancel_dark;
			case DOWNLOAD:
				return DrawableIds.download_dark;
			case UPLOAD:
				return DrawableIds.upload_dark;
			case SAVE:
				return DrawableIds.save_dark;
			case SEARCH:
				return DrawableIds.search_dark;
			default:
				throw new RuntimeException("Unsupported image: "
						+ action.name());
			}
		default:
			throw new RuntimeException("Unsupported theme: " + theme.name());
		}
	}
}
