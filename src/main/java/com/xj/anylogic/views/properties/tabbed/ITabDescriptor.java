package com.xj.anylogic.views.properties.tabbed;

import java.util.List;

/**
 * Description of a visual grouping of sections. This descriptor contains a category filter and
 * sections.
 * 
 */
public interface ITabDescriptor extends ITabItem {
    
	/**
	 * The same value as ISectionDescriptor.TOP, so one constant can place both tabs and sections
	 * at the top.
	 */
	public static final String TOP =ISectionDescriptor.TOP ;
	/**
	 * Creates the tab contents for this descriptor.
	 * 
	 * @return tab instance if tab contents are available for this descriptor
	 */
	public PropertySections createTab();

    /**
     * Id of the tab this tab is placed after, or TOP.
     */
    String getAfterTab();
	
	/**
	 * The category under which the sections for this tab will be shown.
	 * 
	 * @return category for this tab
	 */
	public String getCategory();
	
	/**
	 * Tab id or category. 
	 *      
	 * @return id of tab
	 */
	public String getId();
	
	/**
	 * The text to display in the tab.
	 * 
	 * @return text label for this tab
	 */
	public String getLabel();
	
	
	/**
	 * Gets all the available section descriptors that apply to this tab.
	 * 
	 * @return list of section descriptors
	 */
	public List getSectionDescriptors();
}
