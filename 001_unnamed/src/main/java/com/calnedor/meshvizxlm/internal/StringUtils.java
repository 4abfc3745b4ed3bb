package com.calnedor.meshvizxlm.internal;

import java.util.Locale;

public final class StringUtils {

	/**
	 * Six significant digits, whatever the default locale.
	 */
	public static String format(double value) {
		return String.format(Locale.ROOT, "%g", value);
	}
}
