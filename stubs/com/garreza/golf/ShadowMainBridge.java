// Stand-in for the game's native library (libgame, the C++ game run by cocos2d-x; not rebuilt):
// a Robolectric shadow of MainBridge's native methods that records what the game was handed.
package com.garreza.golf;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(MainBridge.class)
public class ShadowMainBridge {
	public static boolean fullMode, adStarted, adFinished, paused;
	public static String username;

	@Implementation
	protected static void nativeUsernameEntered(String name) {
		username = name;
	}

	@Implementation
	protected static void nativeAdStarted() {
		adStarted = true;
	}

	@Implementation
	protected static void nativeAdFinished() {
		adFinished = true;
	}

	@Implementation
	protected static void nativePause() {
		paused = true;
	}

	@Implementation
	protected static void nativeActivateFullMode() {
		fullMode = true;
	}

	@Implementation
	protected static void nativeDeactivateFullMode() {
		fullMode = false;
	}
}
