package com.calnedor.meshvizxlm.mapping.nodes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import com.calnedor.inventor.misc.SoState;
import com.calnedor.meshvizxlm.mapping.MiColorMapping;
import com.calnedor.meshvizxlm.mapping.elements.MoColorMappingElement;
import com.calnedor.meshvizxlm.mapping.nodes.MoPredefinedColorMapping.PredefColorMapping;

import java.awt.Color;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * The presets as MoPredefinedColorMapping hands them on: the preset of its field, its range set, put on the state,
 * read back there by the shapes to colour values.
 */
class ColorMappingTest {
	final Map<PredefColorMapping, MbPredefinedColorMapping> presets = MbPredefinedColorMapping.createPresets();

	MiColorMapping<Double, Color> onState(PredefColorMapping preset, double min, double max) {
		SoState state = new SoState();
		presets.get(preset).setRange(min, max);
		MoColorMappingElement.set(state, null, presets.get(preset));
		return MoColorMappingElement.getColorMapping(state);
	}

	@Test
	void presetColours() {
		assertEquals(PredefColorMapping.values().length, presets.size());
		// blue below min, red above max, purple half way
		MiColorMapping<Double, Color> blueRed = onState(PredefColorMapping.BLUE_RED, 10, 20);
		assertEquals(Color.BLUE, blueRed.getColor(-5.0));
		assertEquals(Color.MAGENTA, blueRed.getColor(15.0));
		assertEquals(Color.RED, blueRed.getColor(99.0));
		// a range of one value maps across the unit from it
		assertEquals(new Color(128, 128, 128), onState(PredefColorMapping.INTENSITY, 5, 5).getColor(5.5));
		assertEquals(new Color(255, 255, 255, 64), onState(PredefColorMapping.GREY, 0, 4).getColor(3.0));
		assertEquals(new Color(0, 0, 0, 0), onState(PredefColorMapping.SEISMIC, 0, 1).getColor(0.0));
		MiColorMapping<Double, Color> turbo = onState(PredefColorMapping.RAINBOW_TURBO, 0, 1);
		assertEquals(new Color(122, 4, 3), turbo.getColor(1.0));

		// the time stamp the element compares changes with the range only
		long stamp = turbo.getTimeStamp();
		onState(PredefColorMapping.RAINBOW_TURBO, 0, 1);
		assertEquals(stamp, turbo.getTimeStamp());
		onState(PredefColorMapping.RAINBOW_TURBO, 0, 2);
		assertNotEquals(stamp, turbo.getTimeStamp());
	}
}
