/*
 * Checks, under Robolectric, that SkinManager turns a JSON skin string into flags, ARGB colours
 * and a logo path, and that a skin without its later sections reports no skin yet keeps the
 * control-bar values.
 */
package com.bratetix.sdk.media.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SkinManagerTest {

	/**
	 * Control-bar section shared by both tests; each colour is a decimal RGB integer paired with
	 * an alpha from 0 to 1.
	 */
	private static final String BAR = "{\"enable\":false,\"progressBar\":{\"progressAlpha\":0.5,\"progressColor\":16711680,"
			+ "\"indexAlpha\":1,\"indexColor\":255,\"bufferAlpha\":0,\"bufferColor\":65280,"
			+ "\"backgroundAlpha\":1,\"backgroundColor\":0}}";

	@Test
	public void readsAFullSkin() {
		SkinManager skin = new SkinManager("{\"skin\":{\"controlbar\":" + BAR
				+ ",\"title\":{\"backgroundAlpha\":1,\"backgroundColor\":1118481}"
				+ ",\"thumbnail\":{\"enable\":true,\"backgroundAlpha\":0,\"backgroundColor\":255}"
				+ ",\"header\":{\"mobileLogoFilepath\":\"http://host/logo.png\"}}}");
		assertTrue(skin.hasSkin());
		assertFalse(skin.getControlbarEnable());
		// Alpha 0.5 times 255 gives 127 (0x7F), joined to 16711680, which is 0xFF0000.
		assertEquals(0x7FFF0000, skin.getProgressBarColor());
		assertEquals(0xFF0000FF, skin.getIndexBarColor());
		// Alpha 0 clears the top byte, leaving 65280, which is 0x00FF00.
		assertEquals(0x0000FF00, skin.getCachedBarColor());
		assertEquals(0xFF111111, skin.getTitleBarBgColor());
		assertTrue(skin.getScreenShotEnable());
		assertEquals("http://host/logo.png", skin.getCiUri());
	}

	@Test
	public void stopsAtAMissingKey() {
		SkinManager skin = new SkinManager("{\"skin\":{\"controlbar\":" + BAR + "}}");
		assertFalse(skin.hasSkin());
		assertFalse(skin.getControlbarEnable());
		assertEquals(0x7FFF0000, skin.getProgressBarColor());
		// With no title section, the title colour stays zero, while the progress colour read
		// earlier is kept.
		assertEquals(0, skin.getTitleBarBgColor());
	}
}
