package com.xj.anylogic.views.properties.tabbed;

import com.xj.anylogic.objectmodel.elements.AbstractModelElement;
import com.xj.anylogic.objectmodel.elements.draw.util.PropertyEntry;

import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.forms.events.IExpansionListener;
import org.eclipse.ui.forms.widgets.Section;

/**
 * Implementors must be able to create SWT controls and use input for them.
 */
public interface ISection {

	/**
	 * Creates the SWT controls this section is to display. If this section is
	 * expandable, the controls are placed into the expandable section given.
	 * 
	 * @param parent - parent composite with which to create widgets
	 * @param page - PropertySheetPage, which contains the section
	 * @param sectionComposite - expandable section containing the controls, or null if the section is not expandable
	 */
	public void createControls(Composite parent,
			PropertySheetPage page, 
			Section sectionComposite);
            
	/**
	 * This method is called when the element that this section applies to changes. 
	 * 
	 * @param part - workbench part that is active
	 * @param selection - selection that the workbench part has
	 */
	public void setInput(IWorkbenchPart part, IStructuredSelection selection);
	
	/**
	 * This method is called just before the tab that contains this section is displayed.
	 */
	public void aboutToBeShown();

	/**
	 * This method is called just before the tab that contains this section is hidden.
	 */
	public void aboutToBeHidden();
	
	/**
	 * This method is called when this section is to be disposed.
	 */
	public void dispose();

	/**
	 * Minimum height of the section.
	 * 
	 * @return minimum height of this section
	 */
	public int getMinimumHeight();
	
	/**
	 * Whether this section should use extra vertical space or not.
	 * 
	 * @return true, if the vertical space should be used
	 */
	public boolean shouldUseExtraSpace();
	
	/**
	 * Refreshes the UI controls based on the current user action outside of the section.
	 */
	public void refresh();
	
	/**
	 * Whether the section is expandable.
	 * 
	 * @return true if this section is expandable
	 */
	public boolean isExpandable();
	
	/**
	 * Only relevant if isExpandable returns true. If so, this should return the title of the section
	 * to display to the user. Ideally, the title should be localized.
	 * 
	 * @return the expandable section title
	 */
	public String getExpandableTitle();

    /**
     * Receives the dialog settings section for this section, where the collapsed state is kept
     * under COLLAPSED_KEY.
     */
    public void setSectionSettings(IDialogSettings sectionSettings);

    /**
     * Read only when no stored settings exist yet; false makes the section start collapsed.
     */
    public boolean isExpandedByDefault();

    /**
     * Forces the section open regardless of the stored collapsed state.
     */
    public boolean isExpandedAllways();

    /**
     * Forces the section collapsed; it is checked after isExpandedAllways, so it wins when both
     * return true.
     */
    public boolean isExpandedNever();

    public void setElementClasses(Set<Class<? extends AbstractModelElement>> set);

    public void setExpandableTitle(String name);

    /**
     * Called instead of createControls while the section is collapsed, so only a layout is set on
     * the empty composite.
     */
    public void layoutSection(Composite sectionComposite);

    /**
     * Used only when isListenEvents and isAnnotated are both true; otherwise a full refresh is
     * done.
     */
    public void refreshAfterPropertyChanged(String propertyName);

    String getSectionId();

    public boolean isAnnotated();

    void setPropertyEntries(List<PropertyEntry> filtered);

    public boolean isAppliedForMultiSelection();

	public boolean isAdditional();

	public void setMultiSelection(boolean multiSelection);

    void afterRefresh();

    /**
     * Lets the section hide itself for a particular element.
     */
    boolean isHidden(AbstractModelElement obj);

    /**
     * Labels whose widths are aligned to the widest one across all created sections.
     */
    Collection<? extends Control> getFirstColumnLabels();

    boolean isListenEvents();

	/**
	 * Gives the section its Section widget, which is created before createControls runs.
	 */
	public void setExpandableComposite(Section expandableComposite);

	public Section getExpandableSection();

	/**
	 * Listeners added here are notified when the section is expanded or collapsed.
	 */
	public void addExpansionListener(IExpansionListener listener);

	public void removeExpansionListener(IExpansionListener listener);
}
