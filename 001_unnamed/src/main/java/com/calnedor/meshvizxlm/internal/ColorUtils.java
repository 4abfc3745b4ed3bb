package com.calnedor.meshvizxlm.internal;

import java.awt.Color;

/**
 * Packs colors as 0xRRGGBBAA, the order of the toolkit's orderedRGBA field.
 */
public final class ColorUtils {

	public static int getPackedValueRGBA(Color color) {
		return pack(color, color.getAlpha());
	}

	/**
	 * The alpha in [0, 1] replaces that of the color.
	 */
	public static int getPackedValueRGBA(Color color, float alpha) {
		return pack(color, Math.round(alpha * 255f));
	}

	private static int pack(Color color, int alpha) {
		return (color.getRed() << 24) | (color.getGreen() << 16) | (color.getBlue() << 8) | alpha;
	}
}
