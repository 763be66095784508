package com.xj.anylogic.internal.views.properties.tabbed;

import org.eclipse.jface.dialogs.DialogSettings;
import org.eclipse.jface.dialogs.IDialogSettings;

/**
 * The plug-in of the tabbed properties view. Its one instance exists without an OSGi runtime and
 * holds the dialog settings that every page shares.
 */
public class TabbedPropertyViewPlugin {

	/**
	 * Built when the class loads, so every caller in the JVM gets this one instance.
	 */
	private static final TabbedPropertyViewPlugin plugin = new TabbedPropertyViewPlugin();

	/**
	 * Nothing in this class loads or saves these settings, so stored states last only as long as
	 * the JVM.
	 */
	private final IDialogSettings dialogSettings = new DialogSettings("Workbench");

	/**
	 * @return the shared plug-in instance
	 */
	public static TabbedPropertyViewPlugin getPlugin() {
		return plugin;
	}

	/**
	 * @return the dialog settings shared by every page
	 */
	public IDialogSettings getDialogSettings() {
		return dialogSettings;
	}
}
