/*
 * Builds a window holding one PropertySheetPage and hands two printing sections to
 * PropertySections, one shown directly and one expandable. The command-line words become the
 * selection, and the sections are driven through their whole lifecycle: built, given input, shown,
 * refreshed, label-aligned, then hidden and disposed once the window closes. Every call a section
 * receives is printed as "title: call", so the console shows the order in which PropertySections
 * reaches each section.
 */
package com.xj.anylogic.views.properties.tabbed;

import com.xj.anylogic.internal.views.properties.tabbed.view.PropertyComposite;
import com.xj.anylogic.objectmodel.elements.AbstractModelElement;
import com.xj.anylogic.objectmodel.elements.draw.util.PropertyEntry;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.forms.events.IExpansionListener;
import org.eclipse.ui.forms.widgets.Section;

/**
 * The library's start: plays the page that hands its sections to PropertySections. The
 * command-line arguments are the selected items. Each section prints the calls it receives.
 */
public class PropertySectionsExample {

	/**
	 * The calls after createControls follow the order a page uses, and refresh runs before
	 * updateLabelsWidth so the labels are measured as they will be shown.
	 */
	public static void main(String[] args) {
		Display display = new Display();
		Shell shell = new Shell(display);
		shell.setText("Properties");
		shell.setLayout(new FillLayout());
		PropertySheetPage page = new PropertySheetPage();
		page.createControl(shell);
		// The cast holds because createControl sets the page's control to a PropertyComposite; the
		// sections go into a composite made by the page's widget factory inside the tab composite.
		Composite parent = page.getWidgetFactory().createComposite(
				((PropertyComposite) page.getControl()).getTabComposite());
		parent.setLayout(new GridLayout());

		// Each argument is one selected element; with no arguments the selection is empty, so Item
		// shows "" and Selection shows "0", while "a b" shows "a" and "2".
		IStructuredSelection selection = new StructuredSelection(args);
		PropertySections sections = new PropertySections();
		sections.setSections(new ISection[] {
				new ExampleSection("Item", false, "Item:") {
					String show(IStructuredSelection input) {
						return input.isEmpty() ? "" : String.valueOf(input.getFirstElement());
					}
				},
				new ExampleSection("Selection", true, "Selected items:") {
					String show(IStructuredSelection input) {
						return String.valueOf(input.size());
					}
				} });
		// Only two or more arguments count as multiselection: one argument gives false, so
		// "setMultiSelection false" is printed.
		sections.setMultiselection(args.length > 1);
		// No workbench part exists here, so null is passed, with an empty set of element classes.
		sections.createControls(null, page, parent, selection,
				new HashSet<Class<? extends AbstractModelElement>>());
		sections.setInput(null, selection);
		sections.aboutToBeShown();
		sections.refresh();
		sections.updateLabelsWidth();
		sections.afterRefresh();

		shell.setSize(400, 200);
		shell.open();
		// Standard SWT event loop: runs until the user closes the shell, sleeping whenever no
		// event is waiting.
		while (!shell.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
		// Reached only after the shell is closed, so hiding and disposing are printed last.
		sections.aboutToBeHidden();
		sections.dispose();
		display.dispose();
	}

	/**
	 * A section with a first-column label and a text that shows something of the selection.
	 * An expandable one starts collapsed.
	 */
	private static abstract class ExampleSection implements ISection {

		/**
		 * Title doubles as the expandable title and the section id, and prefixes every printed
		 * line.
		 */
		private final String title;
		private final boolean expandable;
		private final String labelText;
		/**
		 * Set only through setExpandableComposite, so the expansion listener methods need that
		 * call first.
		 */
		private Section expandableSection;
		private Label label;
		private Text text;
		/**
		 * Starts as the empty selection, so refresh before setInput shows the text for no items
		 * rather than failing.
		 */
		private IStructuredSelection selection = StructuredSelection.EMPTY;

		ExampleSection(String title, boolean expandable, String labelText) {
			this.title = title;
			this.expandable = expandable;
			this.labelText = labelText;
		}

		/**
		 * @return what the text shows for the input
		 */
		abstract String show(IStructuredSelection input);

		private void print(String call) {
			System.out.println(title + ": " + call);
		}

		/**
		 * Two columns: the label on the left, the read-only text filling the rest of the row.
		 */
		public void createControls(Composite parent, PropertySheetPage page, Section sectionComposite) {
			print("createControls");
			parent.setLayout(new GridLayout(2, false));
			label = page.getWidgetFactory().createLabel(parent, labelText);
			text = page.getWidgetFactory().createText(parent, "", SWT.READ_ONLY);
			text.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		}

		public void layoutSection(Composite sectionComposite) {
			print("layoutSection");
			sectionComposite.setLayout(new GridLayout(2, false));
		}

		public void setInput(IWorkbenchPart part, IStructuredSelection selection) {
			print("setInput " + selection.toList());
			this.selection = selection;
		}

		public void refresh() {
			print("refresh");
			// Needs createControls to have run, since the text is created there.
			text.setText(show(selection));
		}

		public void aboutToBeShown() {
			print("aboutToBeShown");
		}

		public void aboutToBeHidden() {
			print("aboutToBeHidden");
		}

		public void afterRefresh() {
			print("afterRefresh");
		}

		public void dispose() {
			print("dispose");
		}

		public void setMultiSelection(boolean multiSelection) {
			print("setMultiSelection " + multiSelection);
		}

		public void setSectionSettings(IDialogSettings sectionSettings) {
			print("setSectionSettings");
		}

		public void setExpandableComposite(Section expandableComposite) {
			print("setExpandableComposite");
			this.expandableSection = expandableComposite;
		}

		public Section getExpandableSection() {
			return expandableSection;
		}

		public void addExpansionListener(IExpansionListener listener) {
			print("addExpansionListener");
			expandableSection.addExpansionListener(listener);
		}

		public void removeExpansionListener(IExpansionListener listener) {
			expandableSection.removeExpansionListener(listener);
		}

		/**
		 * The one label is what updateLabelsWidth widens to match the other sections' first-column
		 * labels.
		 */
		public Collection<? extends Control> getFirstColumnLabels() {
			return Collections.singletonList(label);
		}

		public boolean isExpandable() {
			return expandable;
		}

		public String getExpandableTitle() {
			return title;
		}

		public boolean isExpandedByDefault() {
			return false;
		}

		public boolean isExpandedAllways() {
			return false;
		}

		public boolean isExpandedNever() {
			return false;
		}

		/**
		 * SWT.DEFAULT asks for no fixed minimum height.
		 */
		public int getMinimumHeight() {
			return SWT.DEFAULT;
		}

		public boolean shouldUseExtraSpace() {
			return false;
		}

		public void setElementClasses(Set<Class<? extends AbstractModelElement>> set) {
		}

		public void setExpandableTitle(String name) {
		}

		public void refreshAfterPropertyChanged(String propertyName) {
		}

		public String getSectionId() {
			return title;
		}

		public boolean isAnnotated() {
			return false;
		}

		public void setPropertyEntries(List<PropertyEntry> filtered) {
		}

		public boolean isAppliedForMultiSelection() {
			return true;
		}

		public boolean isAdditional() {
			return false;
		}

		public boolean isHidden(AbstractModelElement obj) {
			return false;
		}

		public boolean isListenEvents() {
			return false;
		}
	}
}
