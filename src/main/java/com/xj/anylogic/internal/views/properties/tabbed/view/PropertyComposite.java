package com.xj.anylogic.internal.views.properties.tabbed.view;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;

/**
 * The control of a properties page. It holds the tab composite, where the sections of a tab are
 * placed.
 */
public class PropertyComposite extends Composite {

	private final Composite tabComposite;

	/**
	 * @param parent - parent composite of the page
	 */
	public PropertyComposite(Composite parent) {
		super(parent, SWT.NO_FOCUS);
		setLayout(new FillLayout());
		// This composite is the only child, so FillLayout gives it the whole page.
		tabComposite = new Composite(this, SWT.NO_FOCUS);
		// FillLayout makes the single composite placed here fill the tab.
		tabComposite.setLayout(new FillLayout());
	}

	/**
	 * @return the composite that holds the sections of the tab
	 */
	public Composite getTabComposite() {
		return tabComposite;
	}
}
