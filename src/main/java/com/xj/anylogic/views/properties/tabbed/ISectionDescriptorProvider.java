package com.xj.anylogic.views.properties.tabbed;

/**
 * Provides <code>ISectionDescriptors</code>.
 * 
 */
public interface ISectionDescriptorProvider {

	/**
	 * A list of <code>ISectionDescriptors</code>.
	 * 
	 * @return list of ISectionDescriptor
	 */
	public ISectionDescriptor[] getSectionDescriptors();
	
}
