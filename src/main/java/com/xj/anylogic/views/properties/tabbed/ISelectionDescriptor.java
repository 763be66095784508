package com.xj.anylogic.views.properties.tabbed;

import java.util.List;

/**
 * A descriptor of appropriate sections for one selection (tab). 
 */
public interface ISelectionDescriptor {
	/**
	 * Creates and returns new content suitable for such selection.
	 * 
	 * @return new instance of the property sections content
	 */
	PropertySections createSelectionContent();

	/**
	 * Descriptors of the sections that make up the content created by createSelectionContent.
	 */
	List<ISectionDescriptor> getSectionDescriptors();
}
