package com.xj.anylogic.components;

import java.util.Collection;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Control;

/**
 * Helpers for widgets.
 */
public class WidgetUtils {

	/**
	 * Gives every control the widest preferred width among them, as the width hint of its
	 * GridData.
	 * 
	 * @param controls - controls to align, laid out by a GridLayout
	 */
	public static void updateControlsWidthToMax(Collection<? extends Control> controls) {
		int maxWidth = 0;
		// The widest width must be known before any hint is set, so this takes two passes. An
		// empty collection leaves both passes doing nothing.
		for (Control control : controls) {
			maxWidth = Math.max(maxWidth, control.computeSize(SWT.DEFAULT, SWT.DEFAULT).x);
		}
		for (Control control : controls) {
			// Layout data must be a GridData or null; any other type throws ClassCastException
			// here.
			GridData data = (GridData) control.getLayoutData();
			if (data == null) {
				data = new GridData();
				control.setLayoutData(data);
			}
			data.widthHint = maxWidth;
		}
	}
}
