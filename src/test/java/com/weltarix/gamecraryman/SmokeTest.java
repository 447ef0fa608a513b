package com.weltarix.gamecraryman;

import static org.junit.Assert.assertEquals;
import org.junit.Test;

public class SmokeTest extends GameTestBase {
	@Test
	public void menuShows() {
		assertEquals(1, MainSurface.screen_index);
		tap(269, 255);
		until(2);
	}
}
