package com.xj.anylogic.views.properties.tabbed;

/**
 * Interface for listening to the selection of a tab item in a tabbed properties page.
 * 
 */
public interface ITabSelectionListener {

	/**
	 * Method called when a tab is selected.
	 * 
	 * @param tabDescriptor - tab that is selected
	 */
	public void tabSelected(ITabDescriptor tabDescriptor);

}
