package com.zalbevik.gcsupplier.component;

import com.joanzapata.iconify.Icon;
import com.joanzapata.iconify.IconFontDescriptor;

/**
 * Iconify module for the FontelloIcons glyphs; the font is assets/fontello.ttf.
 */
public class FontelloModule implements IconFontDescriptor {

	@Override
	public String ttfFileName() {
		return "fontello.ttf";
	}

	@Override
	public Icon[] characters() {
		return FontelloIcons.values();
	}
}
