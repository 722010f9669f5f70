package com.oblalor.sanguo.weiboplatform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start: launches WeiboPlatform on a high-end GPU and prints what Unity receives. */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

	@Test
	public void start() {
		AppLaunch.launch("Qualcomm", "Adreno (TM) 320");
		for (String message : AppLaunch.unityMessages()) {
			System.out.println("Unity <- " + message);
		}
	}
}
