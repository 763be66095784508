package com.xj.anylogic.views.properties.tabbed;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IWorkbenchPart;

/**
 * Provides <code>ITabDescriptor</code> instances for the specified input.
 * @see ITabDescriptor
 */
public interface ITabDescriptorProvider {
	
	/**
	 * A list of <code>ITabDescriptor</code> instances for the specified part and selection. 
	 * 
	 * @param part - workbench part containing the properties page
	 * @param selection - selection for which to obtain the tab descriptors
	 * @return list of tab descriptors
	 */
	public ITabDescriptor[] getTabDescriptors(IWorkbenchPart part, ISelection selection);
}
