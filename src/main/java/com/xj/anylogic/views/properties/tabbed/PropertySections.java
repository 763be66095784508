/*
 * Holds the sections of one tab, builds their SWT controls and passes lifecycle calls on to them.
 * Controls of a collapsed expandable section are built only when the user first expands it, unless
 * an indicator is active. sectionControlsStatus records, by section name, whether controls exist;
 * refresh, setInput, show/hide, updateLabelsWidth, afterRefresh and dispose act only on sections
 * whose flag is true. currentPart and currentInput keep the latest input so a section built late
 * can be given it. setSections must come before any other call, and createControls before the
 * rest, since every method walks the sections array.
 */
package com.xj.anylogic.views.properties.tabbed;

import com.xj.anylogic.components.WidgetUtils;
import com.xj.anylogic.internal.views.properties.tabbed.TabbedPropertyViewPlugin;
import com.xj.anylogic.internal.views.properties.tabbed.view.PropertyComposite;
import com.xj.anylogic.objectmodel.elements.AbstractModelElement;
import com.xj.anylogic.objectmodel.support.indication.IndicatorManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.util.SafeRunnable;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.forms.events.ExpansionAdapter;
import org.eclipse.ui.forms.events.ExpansionEvent;
import org.eclipse.ui.forms.widgets.ExpandableComposite;
import org.eclipse.ui.forms.widgets.Section;

/**
 * Handles sections (method calls) within the properties tab framework
 *
 */
public class PropertySections {
	
	/**
	 * Static and shared by every instance: each section name gets one child settings section, so
	 * its collapsed state carries over between tabs and page instances.
	 */
	private static final IDialogSettings pluginSettings = TabbedPropertyViewPlugin.getPlugin().getDialogSettings();
	
	/**
	 * Boolean under each section's settings; true means collapsed, and a missing key reads as
	 * false, so the section is expanded.
	 */
	public static final String COLLAPSED_KEY = "Collapsed";
	
	private ISection[] sections;
	/**
	 * Client composite of each section by name, kept so controls can be built into it on first
	 * expansion.
	 */
	private Map<String, Composite> sectionComposites = new HashMap<String, Composite>();
	/**
	 * True once a section's controls are built. Entries are keyed by name, so two sections with
	 * the same name share one flag.
	 */
	private Map<String, Boolean> sectionControlsStatus = new HashMap<String, Boolean>();
	/**
	 * The latest part and selection, from createControls or setInput; a section built on first
	 * expansion gets these, not the ones it was created with.
	 */
	private IWorkbenchPart currentPart;
	private IStructuredSelection currentInput;

	/**
	 * Create controls for the sections. Controls of collapsed sections are created
	 * only when they are expanded.
	 * 
	 * @param part - workbench part that is active
	 * @param page - page containing the sections
	 * @param parent - parent composite with which to create widgets
	 * @param input - selection used to initialize the expansion state
	 * @param elements - classes of the selected elements
	 */
	public void createControls(IWorkbenchPart part, PropertySheetPage page, Composite parent,
            final IStructuredSelection input, Set<Class<? extends AbstractModelElement>> elements) {

	    // INHERIT_FORCE makes every child paint the parent's background.
	    parent.setBackgroundMode(SWT.INHERIT_FORCE);
	    currentPart = part;
	    currentInput = input;
	    
		for (ISection section : sections) {
		    sectionControlsStatus.put( getSectionName(section), false );
		}
		
		for(int i = 0; i < sections.length; i++) {
			final ISection section = sections[i];
			final String sectionName = getSectionName(section);
			// Must run before createExpandableSection, which reads the settings with getSection
			// and would get null if they had not been added here.
			final IDialogSettings sectionSettings = createSectionSettings(section, sectionName);			
			// For IManualStateChanger sections this overwrites the stored collapsed flag from the
			// current input on every call.
			initExpansionState(section, sectionSettings, input);
            
			final boolean expandable = section.isExpandable();
			Composite sectionParent = parent;
			if(expandable) {
				sectionParent = createExpandableSection(page, parent, section);
			}
			Composite sectionComposite = page.getWidgetFactory().createComposite(sectionParent, SWT.NO_FOCUS);
			
			// Assumed built unless the section turns out collapsed; an active indicator keeps
			// collapsed sections built as well.
			sectionControlsStatus.put( sectionName, true );
			
			if(expandable) {
				((Section)sectionParent).setClient(sectionComposite);
				if ( ! ((Section)sectionParent).isExpanded() 
				        && !IndicatorManager.hasActiveIndicator() ) {
					sectionControlsStatus.put( sectionName, false );
				}
			}
			sectionComposites.put(sectionName, sectionComposite);

			GridData data = new GridData(section.shouldUseExtraSpace() ? GridData.FILL_BOTH
					: GridData.FILL_HORIZONTAL);
			// A 10 pixel gap separates an expandable section from a plain one above it; for
			// sections [plain, expandable] only the second gets 10, and the first section never
			// does.
			data.verticalIndent = expandable && i > 0 && !sections[i - 1].isExpandable() 
					? 10 : 0;
			data.heightHint = section.getMinimumHeight();
			
			// Layout data goes on the child that sits directly in parent: the Section when
			// expandable, the composite otherwise.
			if(expandable) {
				sectionParent.setLayoutData(data);
			}
			else {
				sectionComposite.setLayoutData(data);
			}
			if ( wereControlsCreated( sectionName ) ) {
	            createSectionControls(page, sectionComposite, section);
			} else {
			    // Unbuilt sections still get their composite laid out so later controls have a
			    // layout to fill.
			    section.layoutSection( sectionComposite );
			}
		}
	}

	//uniquely identifies a section by its class and title
	private static String getSectionName(ISection section) {
		
		// Plain sections use the full class name; expandable ones use title plus simple class
		// name, e.g. "Advanced|FooSection". String.valueOf turns a null title into "null".
		if(! section.isExpandable()) {
			return section.getClass().getName();
		}
		return new StringBuilder(String.valueOf(section.getExpandableTitle())).append("|")
				   .append(section.getClass().getSimpleName()).toString();
	}

	private static void createSectionControls(final PropertySheetPage page, final Composite parent, 
			final ISection section) {
		// For expandable sections the client composite's parent is the Section made in
		// createExpandableSection.
		final Section sectionComposite = section.isExpandable() ? (Section)parent.getParent() : null;
		// SafeRunnable reports a failing section instead of throwing, so the caller goes on with
		// the other sections.
		SafeRunnable.run(new SafeRunnable() {
			public void run() throws Exception {
				section.createControls(parent, page, sectionComposite);
			}
		});
	}

	private static IDialogSettings createSectionSettings(ISection section, String sectionName) {
		// The default is written only when the settings are new, so a stored user choice is never
		// reset here.
		IDialogSettings sectionSettings = pluginSettings.getSection( sectionName );
		if (sectionSettings == null) {
			sectionSettings = pluginSettings.addNewSection(sectionName);
			initDefaultExpandableState(section, sectionSettings);
		}
	    section.setSectionSettings(sectionSettings);
		return sectionSettings;
	}

	private static void initDefaultExpandableState(ISection section, IDialogSettings sectionSettings) {
		// Only collapsed-by-default sections write the key; the others rely on the false default.
		if (section.isExpandable() && ! section.isExpandedByDefault()) {
			sectionSettings.put(COLLAPSED_KEY, true);
		}
	}

	private Section createExpandableSection(final PropertySheetPage page,
			Composite parent, final ISection section) {
		
		final String sectionName = getSectionName(section);
		final IDialogSettings sectionSettings = pluginSettings.getSection(sectionName);
		
		boolean collapsed = sectionSettings.getBoolean(COLLAPSED_KEY);
        // expandedNever is checked last, so it wins if a section also reports expandedAllways;
        // either one overrides the stored flag.
        if (section.isExpandedAllways()) {
            collapsed = false;
        }
        if (section.isExpandedNever()) {
            collapsed = true;
        }
	    int expandableCompositeStyle = collapsed ? ExpandableComposite.TWISTIE | ExpandableComposite.COMPACT : ExpandableComposite.TWISTIE | ExpandableComposite.EXPANDED;
		Section sectionControl = page.getWidgetFactory().createSection(parent,
				          expandableCompositeStyle | ExpandableComposite.NO_TITLE_FOCUS_BOX | ExpandableComposite.TITLE_BAR);
		sectionControl.setText(section.getExpandableTitle());
		// The listener is registered through the section, not on sectionControl directly.
		section.setExpandableComposite(sectionControl);
		section.addExpansionListener(new ExpansionAdapter() {
			public void expansionStateChanged(ExpansionEvent e) {
				final boolean expanded = e.getState();
				// Saving the state makes the next createControls build the section the same way.
				sectionSettings.put(COLLAPSED_KEY, !expanded);
				page.handleReLayoutBegin();
				// Only the first expansion builds controls; it then gives the new section what the
				// other sections have already received: input, show, refresh, afterRefresh. Later
				// toggles only save state and re-lay out.
				if (createControls()) {
                    Composite tabComposite = ((PropertyComposite)page.getControl()).getTabComposite();
                    tabComposite.layout(true,true);
                    // Turning deferral off flushes the pending layout; turning it back on leaves
                    // the tab composite deferred as before.
                    tabComposite.setLayoutDeferred(false);
                    tabComposite.setLayoutDeferred(true);				    
				    setInput();
				    aboutToBeShown();
				    refreshControls();
                    tabComposite.layout(true,true);
                    tabComposite.setLayoutDeferred(false);
                    tabComposite.setLayoutDeferred(true);
				    afterRefresh();
				}
                page.handleReLayoutEnd();
			}

			private boolean createControls() {
                Composite sectionComposite = sectionComposites.get(sectionName);
			    // Guards against building controls a second time on repeated expansion.
			    if (wereControlsCreated(sectionName)) {
			        return false;
			    } else {
			        // The flag is set before building, so a build that fails inside SafeRunnable
			        // is not retried.
			        sectionControlsStatus.put(sectionName, true);
			        createSectionControls(page, sectionComposite, section);
			        return true;
			    }
			}

			private void setInput()	{
				SafeRunnable.run(new SafeRunnable() {
					public void run() throws Exception {
						// Reads the fields at run time, so a setInput call made while the section
						// was collapsed is honoured.
						section.setInput(currentPart, currentInput);
					}
				});
			}

			private void aboutToBeShown() {
				SafeRunnable.run(new SafeRunnable() {
					public void run() throws Exception {
						section.aboutToBeShown();
					}
				});
			}

			private void refreshControls() {
				SafeRunnable.run(new SafeRunnable() {
					public void run() throws Exception {
						section.refresh();
					}
				});
			}

            private void afterRefresh() {
                SafeRunnable.run(new SafeRunnable() {
                    public void run() throws Exception {
                        section.afterRefresh();
                    }
                });
            }
		});		
		return sectionControl;
	}
	
	/**
	 * Calls 'refresh' for each of the sections whose controls were created.
	 */
	public void refresh() {
		// Unbuilt sections are skipped; a collapsed section catches up when first expanded.
		for (int i = 0; i < sections.length; i++) {
			final ISection section = sections[i];
			if (wereControlsCreated(getSectionName(section))) {
				SafeRunnable.run(new SafeRunnable() {
					public void run() throws Exception {
						section.refresh();
					}
				});
			}
		}
	}
    
    public void updateLabelsWidth() {
        // A section that throws from getFirstColumnLabels adds nothing, and the others are still
        // gathered.
        final ArrayList<Control> firstColumnControls = new ArrayList<Control>();
        for (int i = 0; i < sections.length; i++) {
            final ISection section = sections[i];
            if ( wereControlsCreated(getSectionName(section)) ) {
                SafeRunnable.run(new SafeRunnable() {
                    public void run() throws Exception {
                        firstColumnControls.addAll( section.getFirstColumnLabels() );
                    }
                });
            }
        }
        WidgetUtils.updateControlsWidthToMax(firstColumnControls);
    }   
	
	/**
	 * Disposes the sections whose controls were created.
	 */
	public void dispose() {
		for (int i = 0; i < sections.length; i++) {
			final ISection section = sections[i];
			if (wereControlsCreated(getSectionName(section))) {
				SafeRunnable.run(new SafeRunnable() {
					public void run() throws Exception {
						section.dispose();
					}
				});
			}
		}
	}
	
	/**
	 * Alerts the sections that they will be hidden.
	 */
	public void aboutToBeHidden() {
		for (int i = 0; i < sections.length; i++) {
			final ISection section = sections[i];
			if (wereControlsCreated(getSectionName(section))) {
				SafeRunnable.run(new SafeRunnable() {
					public void run() throws Exception {
						section.aboutToBeHidden();
					}
				});
			}
		}
	}

	/**
	 * Alerts the sections that they will be shown.
	 */
	public void aboutToBeShown() {
		for (int i = 0; i < sections.length; i++) {
			final ISection section = sections[i];
			if (wereControlsCreated(getSectionName(section))) {
				SafeRunnable.run(new SafeRunnable() {
					public void run() throws Exception {
						section.aboutToBeShown();
					}
				});
			}
		}
	}

	/**
	 * Sets appropriate input for the sections.
	 * 
	 * @param part - workbench part that is active
	 * @param selection - selection that the workbench part has
	 */
	public void setInput(IWorkbenchPart part,
			final IStructuredSelection selection) {
		// Stored even when no section is built, for sections that are built later.
		currentPart = part;
		currentInput = selection;
		
		for (int i = 0; i < sections.length; i++) {
			final ISection section = sections[i];
			if (wereControlsCreated(getSectionName(section))) {
				SafeRunnable.run(new SafeRunnable() {
					public void run() throws Exception {
						section.setInput(part, selection);
					}
				});
			}
		}
	}
    
    /**
     * @param sections the sections to set
     */
    public void setSections(ISection[] sections) {
        this.sections = sections;
    }
    
    /**
     * @return the sections
     */
    public ISection[] getSections() {
        return sections;
    }
    
    private boolean wereControlsCreated(String sectionName) {
        Boolean sectionCreated = sectionControlsStatus.get( sectionName );
        // No entry counts as not built.
        return sectionCreated == null ? false : sectionCreated.booleanValue();
    }
    
    private static void initExpansionState(ISection section, IDialogSettings sectionSettings, IStructuredSelection input) {
        if ( section instanceof IManualStateChanger ) {
            sectionSettings.put(
                    PropertySections.COLLAPSED_KEY, 
                    ((IManualStateChanger)section).isCollapsed( input ) );
        }
    }
    
    /**
     * Sections that don't listen to events are left alone; annotated ones get the property name,
     * and the others do a full refresh.
     */
    public void refreshAfterPropertyChanged(final String propertyName) {
        for (int i = 0; i < sections.length; i++) {
            final ISection section = sections[i];
            if ( wereControlsCreated( getSectionName(section) ) ) {
                SafeRunnable.run(new SafeRunnable() {
                    public void run() throws Exception {
                        if ( section.isListenEvents() ) {
                            if ( section.isAnnotated() ) {
                                section.refreshAfterPropertyChanged( propertyName );
                            } else {
                                section.refresh();
                            }
                        }
                    }
                });
            }
        }
    }

    public void setElementClasses(Set<Class<? extends AbstractModelElement>> set) {
        // Passed to every section, built or not, unlike the lifecycle calls.
        for (ISection section : sections) {
            section.setElementClasses( set );
        }
    }

    public void setMultiselection(boolean multiSelection) {
        // Also reaches unbuilt sections, so they have the flag before their controls exist.
        for (ISection section : sections) {
            section.setMultiSelection( multiSelection );
        }
    }

    /**
     * Called after refresh has run on the built sections; unbuilt ones get it on first expansion.
     */
    public void afterRefresh() {
        for (int i = 0; i < sections.length; i++) {
            final ISection section = sections[i];
            if ( wereControlsCreated( getSectionName(section) ) ) {
                SafeRunnable.run(new SafeRunnable() {
                    public void run() throws Exception {
                        section.afterRefresh();
                    }
                });
            }
        }
    }
	
}
