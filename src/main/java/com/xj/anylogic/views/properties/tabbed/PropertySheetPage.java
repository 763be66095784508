package com.xj.anylogic.views.properties.tabbed;

import com.xj.anylogic.internal.views.properties.tabbed.view.PropertyComposite;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * The page that contains the sections. It creates their widgets through its widget factory and
 * lays them out again when a section changes.
 */
public class PropertySheetPage {

	private FormToolkit widgetFactory;
	private PropertyComposite control;

	/**
	 * Creates the widget factory and the control of this page.
	 * 
	 * @param parent - parent composite of the page
	 */
	public void createControl(Composite parent) {
		// createControl must run before getWidgetFactory or getControl; until then both return
		// null.
		widgetFactory = new FormToolkit(parent.getDisplay());
		control = new PropertyComposite(parent);
	}

	/**
	 * @return the factory with which sections create their widgets
	 */
	public FormToolkit getWidgetFactory() {
		return widgetFactory;
	}

	/**
	 * @return the control of this page, a PropertyComposite
	 */
	public Control getControl() {
		return control;
	}

	/**
	 * Defers the layout of the tab composite until handleReLayoutEnd.
	 */
	public void handleReLayoutBegin() {
		// Each call must be paired with handleReLayoutEnd. SWT counts deferrals, so an unmatched
		// begin keeps layout deferred.
		control.getTabComposite().setLayoutDeferred(true);
	}

	/**
	 * Releases the layout deferred by handleReLayoutBegin and lays the tab composite out.
	 */
	public void handleReLayoutEnd() {
		Composite tabComposite = control.getTabComposite();
		tabComposite.setLayoutDeferred(false);
		// Passing true for both arguments drops cached sizes of all descendants, so sections
		// changed while deferred are measured again.
		tabComposite.layout(true, true);
	}
}
