/*
 * Checks that ErrorCodes returns text in the device language, English or Korean, that -9899 and
 * -10899 give the same text as -8899, and that an unknown code gets the general retry text.
 */
package com.bratetix.sdk.media.util;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ErrorCodesTest {

	private ErrorCodes codes() {
		return ErrorCodes.getInstance(RuntimeEnvironment.getApplication());
	}

	/**
	 * Restores English after each test so a Korean qualifier cannot leak into the next one.
	 */
	@After
	public void english() {
		RuntimeEnvironment.setQualifiers("en");
	}

	@Test
	public void answersInTheDeviceLanguage() {
		RuntimeEnvironment.setQualifiers("en");
		assertEquals("Failed to access file.\nPlease check location or SD Card.", codes().getErrorString(-8608));
		RuntimeEnvironment.setQualifiers("ko");
		assertEquals("DB 오류가 발생했습니다.\n설정에서 저장소 위치를 확인하거나\nSD Card 확인이 필요합니다.", codes().getErrorString(-8628));
	}

	@Test
	public void foldsCallbackCodesAndFallsBackToTheGeneralText() {
		RuntimeEnvironment.setQualifiers("en");
		// Codes 1000 and 2000 below -8899 are expected to share its text.
		assertEquals(codes().getErrorString(-8899), codes().getErrorString(-9899));
		assertEquals(codes().getErrorString(-8899), codes().getErrorString(-10899));
		assertEquals("A temporary error has occurred. Please try again in a little while.", codes().getErrorString(-12345));
	}
}
