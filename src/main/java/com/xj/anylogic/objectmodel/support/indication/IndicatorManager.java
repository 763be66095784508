package com.xj.anylogic.objectmodel.support.indication;

/**
 * Knows whether an indicator is active now. While one is, pages build the controls of collapsed
 * sections too.
 */
public class IndicatorManager {

	/**
	 * Static, so every page in the JVM sees one flag. Whoever sets it must clear it, as the tests
	 * do in finally.
	 */
	private static boolean activeIndicator;

	/**
	 * @return true while an indicator is active
	 */
	public static boolean hasActiveIndicator() {
		return activeIndicator;
	}

	/**
	 * Marks an indicator as active, or clears it.
	 * 
	 * @param active - true when an indicator becomes active, false when it ends
	 */
	public static void setActiveIndicator(boolean active) {
		activeIndicator = active;
	}
}
