/*
 * String helpers that treat nulls as empty text and keep only digit characters.
 */
package com.talbera.util;

import android.text.TextUtils;

import java.util.Locale;

public class StringUtils {
	public static String formatString(String format, Object... args) {
		if (format == null) {
			return "";
		} else {
			Object tempStr;
			for (int i = 0; i < args.length; i++) {
				tempStr = args[i];
				// Writes "" into the caller's args array for nulls and for values whose text is
				// "null" in any case: formatString("%s-%s", "a", null) gives "a-".
				if (tempStr == null || "null".equals(tempStr.toString().toLowerCase())) {
					args[i] = "";
				}
			}
			return String.format(Locale.US,format, args);
		}
	}

	public static String concatObjects(Object... values) {
		if (values == null) {
			return "";
		} else {
			StringBuilder buf = new StringBuilder();
			for (int i = 0; i < values.length; i++) {
				if (values[i] != null) {
					buf.append(values[i]);
				}
			}

			return buf.toString();
		}
	}

	public static String extractDigits(String src) {
		// Null, empty and digit-only input is returned unchanged; otherwise only 0 to 9 are kept,
		// so "a1b2" gives "12".
		if (!TextUtils.isEmpty(src)) {
			if (!TextUtils.isDigitsOnly(src)) {
				StringBuilder buf = new StringBuilder();
				char[] charArray = src.toCharArray();
				for (char value : charArray) {
					if (value >= '0' && value <= '9') {
						buf.append(value);
					}
				}

				src = buf.toString();
			}
		}

		return src;
	}
}
