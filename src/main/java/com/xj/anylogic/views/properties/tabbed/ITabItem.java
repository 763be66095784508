package com.xj.anylogic.views.properties.tabbed;

import org.eclipse.swt.graphics.Image;

/**
 * Representation of a tab item that contains a custom control.
 */
public interface ITabItem {

	/**
	 * Get the text that is viewed on the tab item
	 * 
	 * @return text label
	 */
	public String getText();
	
	/**
	 * Get the image that is viewed on the tab item
	 * 
	 * @return icon of the tab, possibly null
	 */
	public Image getImage();
	
	/**
	 * Is the item that is selected (raised).
	 * 
	 * @return true, if the tab is selected
	 */
	public boolean isSelected();
	
	/**
	 * A non-top (indented) tab. 
	 * 
	 * @return true, if tab is indented
	 */
	public boolean isIndented();
}
