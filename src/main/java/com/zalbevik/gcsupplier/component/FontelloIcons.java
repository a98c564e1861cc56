/*
 * Enum of icon glyphs for the Iconify library, each constant pairing a key with a character from
 * the private-use range.
 */
package com.zalbevik.gcsupplier.component;

import com.joanzapata.iconify.Icon;

public enum FontelloIcons implements Icon {
	fe_spin1('\ue678'), fe_spin2('\ue681'), fe_spin3('\ue67b'), fe_spin4(
			'\ue612'), fe_spin5('\ue67c'), icon_left('\ue606'), icon_down(
			'\ue604'), icon_up('\ue608'), icon_right('\ue601'), icon_shrink_reg(
			'\ue61a'), icon_close('\ue602'), icon_succes('\ue6d2'), icon_guide(
			'\ue682');

	char character;

	FontelloIcons(char ch) {
		character = ch;
	}

	/**
	 * Builds the key by swapping underscores for hyphens, so icon_left becomes icon-left and
	 * fe_spin1 becomes fe-spin1.
	 */
	@Override
	public String key() {
		return name().replace('_', '-');
	}

	@Override
	public char character() {
		return character;
	}

}
