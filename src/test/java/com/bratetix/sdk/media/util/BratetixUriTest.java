/*
 * Checks how BratetixUri splits a query: repeated keys keep their order and the first is returned
 * alone, a key with no = maps to the empty string, only the first = splits, a missing key gives
 * null, and a leading ? with no path yields no names.
 */
package com.bratetix.sdk.media.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BratetixUriTest {

	@Test
	public void parsesRepeatedAndEmptyKeys() {
		BratetixUri uri = BratetixUri.parse("http://host/0?type=2&lang=ko&lang=en&flag&q=a=b");
		assertEquals("ko", uri.getQueryParameter("lang"));
		assertEquals(Arrays.asList("ko", "en"), uri.getQueryParameters("lang"));
		assertEquals("", uri.getQueryParameter("flag"));
		assertEquals("a=b", uri.getQueryParameter("q"));
		assertEquals(null, uri.getQueryParameter("none"));
	}

	@Test
	public void ignoresAQueryAtTheStart() {
		assertTrue(BratetixUri.parse("?a=1").getQueryParameterNames().isEmpty());
	}
}
