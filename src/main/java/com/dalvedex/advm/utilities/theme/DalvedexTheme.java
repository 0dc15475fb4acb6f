package com.dalvedex.advm.utilities.theme;

import javax.swing.plaf.ColorUIResource;

import com.jgoodies.looks.plastic.PlasticTheme;

/**
 * The program's Plastic theme: steel-blue controls (dark enough for the white labels the panels
 * set, light enough for black text) with the default Plastic fonts.
 */
public class DalvedexTheme extends PlasticTheme {

	public String getName() {
		return "Dalvedex";
	}

	/**
	 * Primary and secondary colours each run from darkest (1) to lightest (3).
	 */
	protected ColorUIResource getPrimary1() {
		return new ColorUIResource(40, 60, 100);
	}

	protected ColorUIResource getPrimary2() {
		return new ColorUIResource(90, 120, 170);
	}

	protected ColorUIResource getPrimary3() {
		return new ColorUIResource(170, 190, 220);
	}

	/**
	 * The secondaries are grayer than the primaries at the same step.
	 */
	protected ColorUIResource getSecondary1() {
		return new ColorUIResource(60, 70, 90);
	}

	protected ColorUIResource getSecondary2() {
		return new ColorUIResource(100, 115, 140);
	}

	protected ColorUIResource getSecondary3() {
		return new ColorUIResource(130, 150, 180);
	}
}
