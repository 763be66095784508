package com.xj.anylogic.views.properties.tabbed;

import java.util.List;

import org.eclipse.jface.viewers.IFilter;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IWorkbenchPart;

/**
 * A descriptor for a section in a tab. This descriptor contains a filter for an input type to show
 * on a tab, the section itself and the target tab.
 * 
 */
public interface ISectionDescriptor {

	/**
	 * Constant for the enables as value.
	 */
	public final static int ENABLES_FOR_ANY = -1;

	/**
	 * Constant to make a tab the top tab.
	 */
	public static final String TOP = "top";
	
	/**
	 * Get the identifier of the section.
	 * 
	 * @return section id
	 */
	public String getId();
	
	/**
	 * A filter that should be satisfied by the input given to show the section.
	 * 
	 * @return IFilter
	 */
	public IFilter getFilter();

	/**
	 * The list of allowed input types. 
	 * 
	 * @return list of Object
	 */
	public List getInputTypes();
	
	/**
	 * An instance implementing <code>ISection</code>.
	 * 
	 * @return the section
	 */
	public ISection getSectionClass();
	
	/**
	 * The target tab identifier. 
	 * 
	 * @return identifier if tab
	 */
	public String getTargetTab();
	
	/**
	 * Indicates for what type of input element this descriptor is.
	 * It can be the number of elements or ENABLES_FOR_ANY.
	 * 
	 * @return e.g. ENABLES_FOR_ANY for any number of input elements or 1 for a single input element.
	 */
	public int getEnablesFor();
	
	/**
	 * Determines whether this section applies to the given selection in the given workbench part.
	 * 
	 * @param part - workbench part
	 * @param selection - selection
	 * @return true if this section applies
	 */
	public boolean appliesTo(IWorkbenchPart part, ISelection selection);
	
	/**
	 * Gets the id of section after which should be this section placed.
	 * 
	 * @return id of sibling section, or TOP
	 */
	public String getAfterSection();
}
