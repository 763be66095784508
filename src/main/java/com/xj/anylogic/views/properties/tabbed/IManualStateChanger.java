package com.xj.anylogic.views.properties.tabbed;

import org.eclipse.jface.viewers.IStructuredSelection;

/**
 * A section that decides its collapsed state from the input each time a page is built, instead
 * of keeping the stored one.
 */
public interface IManualStateChanger {

	/**
	 * Whether the section starts collapsed for the given input.
	 * 
	 * @param input - selection the page is built for
	 * @return true if the section starts collapsed
	 */
	public boolean isCollapsed(IStructuredSelection input);
}
