package com.parse;

/** Lets the next test's Application initialise Parse again, as a fresh app start does. */
public final class ParseReset {

	private ParseReset() {
	}

	/**
	 * Clears the static state that Parse keeps across Application instances. Without it, the next
	 * test's Parse.initialize would meet the previous setup. The class lives in com.parse to reach
	 * these members.
	 */
	public static void reset() {
		Parse.eventuallyQueue = null;
		ParseCorePlugins.getInstance().reset();
		ParsePlugins.reset();
		ManifestInfo.setPushType(null);
	}
}
