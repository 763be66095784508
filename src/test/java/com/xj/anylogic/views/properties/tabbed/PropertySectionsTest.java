/*
 * Unit tests that run PropertySections against a real page in a fresh shell for each test and
 * check, through recorded calls, which sections get their controls built, how expandable sections
 * choose their starting state and store it, and which lifecycle calls reach which sections. The
 * build helper creates a PropertySections over the given sections, and expand imitates a user
 * toggling a section by setting the widget state and firing the listeners that PropertySections
 * registered. TestSection exposes plain flags for every choice PropertySections asks a section
 * about and records each lifecycle call in order.
 */
package com.xj.anylogic.views.properties.tabbed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.xj.anylogic.internal.views.properties.tabbed.view.PropertyComposite;
import com.xj.anylogic.objectmodel.elements.AbstractModelElement;
import com.xj.anylogic.objectmodel.elements.draw.util.PropertyEntry;
import com.xj.anylogic.objectmodel.support.indication.IndicatorManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.util.SafeRunnable;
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
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.forms.events.ExpansionEvent;
import org.eclipse.ui.forms.events.IExpansionListener;
import org.eclipse.ui.forms.widgets.Section;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Drives PropertySections as a page does, on a real PropertySheetPage. The dialog settings are
 * shared by the whole JVM, so every test names its expandable sections on its own.
 */
class PropertySectionsTest {

	/**
	 * A one-element selection, so a manual section's isCollapsed returns false for it.
	 */
	private static final IStructuredSelection INPUT = new StructuredSelection("Source");

	private Shell shell;
	private PropertySheetPage page;
	private Composite parent;

	@BeforeAll
	static void noErrorDialogs() {
		// Creates the display on the test thread before any shell needs it.
		Display.getDefault();
		// Keeps SafeRunnable from opening an error dialog for a handled exception, which the
		// failing-section test would otherwise raise.
		SafeRunnable.setIgnoreErrors(true);
	}

	@BeforeEach
	void openPage() {
		shell = new Shell(Display.getDefault());
		shell.setLayout(new FillLayout());
		page = new PropertySheetPage();
		page.createControl(shell);
		parent = page.getWidgetFactory().createComposite(
				((PropertyComposite) page.getControl()).getTabComposite());
		parent.setLayout(new GridLayout());
	}

	@AfterEach
	void closePage() {
		// Disposing the shell disposes the page and every section widget; the display stays for
		// the next test.
		shell.dispose();
	}

	@Test
	void createControlsBuildsPlainAndOpenSectionsAndLaysOutCollapsedOnes() {
		// The plain section is not expandable, so its other flags only shape the layout data of
		// its own composite.
		TestSection plain = new TestSection("plain");
		plain.expandedByDefault = false;
		plain.extraSpace = true;
		plain.minimumHeight = 40;
		TestSection open = expandable("create open", true);
		TestSection collapsed = expandable("create collapsed", false);
		build(INPUT, plain, open, collapsed);

		// A plain section is built at once and gets no Section, so controlsSection stays null;
		// extraSpace and minimumHeight 40 become grabExcessVerticalSpace and heightHint 40.
		assertEquals(List.of("createControls"), plain.calls);
		assertNull(plain.controlsSection);
		GridData plainData = (GridData) plain.composite.getLayoutData();
		assertTrue(plainData.grabExcessVerticalSpace);
		assertEquals(40, plainData.heightHint);

		// Expanded by default, so its controls go straight into its Section, titled by
		// getExpandableTitle, with a vertical indent of 10 and no extra vertical space.
		assertEquals(List.of("createControls"), open.calls);
		assertSame(open.section, open.controlsSection);
		assertEquals("create open", open.section.getText());
		assertTrue(open.section.isExpanded());
		GridData openData = (GridData) open.section.getLayoutData();
		assertFalse(openData.grabExcessVerticalSpace);
		assertEquals(10, openData.verticalIndent);

		// Collapsed by default, so only layoutSection runs, on a composite inside the Section, and
		// its indent is 0.
		assertEquals(List.of("layoutSection"), collapsed.calls);
		assertSame(collapsed.section, collapsed.composite.getParent());
		assertFalse(collapsed.section.isExpanded());
		assertEquals(0, ((GridData) collapsed.section.getLayoutData()).verticalIndent);
	}

	@Test
	void defaultsApplyOnlyWhenNoSettingsExistYet() {
		TestSection first = expandable("state default", false);
		build(INPUT, first);
		// With no stored settings, the default of collapsed is written as COLLAPSED_KEY true.
		assertTrue(first.settings.getBoolean(PropertySections.COLLAPSED_KEY));

		// Same title yields the same settings object, so the stored false overrides
		// expandedByDefault false and the next build starts expanded.
		first.settings.put(PropertySections.COLLAPSED_KEY, false);
		TestSection next = expandable("state default", false);
		build(INPUT, next);
		assertSame(first.settings, next.settings);
		assertTrue(next.section.isExpanded());
	}

	@Test
	void expandedAllwaysOpensExpandedNeverWinsAndManualStateFollowsInput() {
		TestSection allways = expandable("state allways", false);
		allways.allways = true;
		TestSection never = expandable("state never", true);
		never.allways = true;
		never.never = true;
		ManualSection manual = new ManualSection("state manual");
		build(INPUT, allways, never, manual);
		// allways opens a section whose default is collapsed; never wins over both allways and an
		// expanded default.
		assertTrue(allways.section.isExpanded());
		assertFalse(never.section.isExpanded());
		// A manual section follows isCollapsed: expanded for INPUT, and collapsed with only
		// layoutSection for an empty selection.
		assertTrue(manual.section.isExpanded());

		ManualSection next = new ManualSection("state manual");
		build(StructuredSelection.EMPTY, next);
		assertFalse(next.section.isExpanded());
		assertEquals(List.of("layoutSection"), next.calls);
	}

	@Test
	void firstExpansionBuildsOnceReplaysTheLifecycleAndStoresTheState() {
		TestSection section = expandable("expand", false);
		IStructuredSelection next = new StructuredSelection("Queue");
		// The later setInput reaches the sections before any expansion, so the section built on
		// expansion must receive next, not INPUT.
		build(INPUT, section).setInput(null, next);

		// The first expansion builds the controls and replays the lifecycle in page order, and
		// stores COLLAPSED_KEY false.
		expand(section, true);
		assertEquals(List.of("layoutSection", "createControls", "setInput", "aboutToBeShown",
				"refresh", "afterRefresh"), section.calls);
		assertSame(next, section.input);
		assertFalse(section.settings.getBoolean(PropertySections.COLLAPSED_KEY));

		// Collapsing stores true; expanding again builds nothing more, so the count stays at 6.
		expand(section, false);
		assertTrue(section.settings.getBoolean(PropertySections.COLLAPSED_KEY));
		expand(section, true);
		assertEquals(6, section.calls.size());

		// Same title reads the stored false, so this page builds the section at once despite its
		// collapsed default, and collapsing it stores true again.
		TestSection nextPage = expandable("expand", false);
		build(INPUT, nextPage);
		assertEquals(List.of("createControls"), nextPage.calls);
		expand(nextPage, false);
		// The stored true beats expandedByDefault true; with no later setInput, the expansion
		// hands over the selection given to createControls.
		TestSection thirdPage = expandable("expand", true);
		build(INPUT, thirdPage);
		assertEquals(List.of("layoutSection"), thirdPage.calls);
		expand(thirdPage, true);
		assertSame(INPUT, thirdPage.input);
	}

	@Test
	void activeIndicatorBuildsCollapsedSections() {
		TestSection section = expandable("indicator", false);
		// The indicator flag is static, so finally clears it for every later test; while set, a
		// collapsed section is built and refreshed yet stays collapsed.
		IndicatorManager.setActiveIndicator(true);
		try {
			PropertySections sections = build(INPUT, section);
			assertFalse(section.section.isExpanded());
			sections.refresh();
			assertEquals(List.of("createControls", "refresh"), section.calls);
		} finally {
			IndicatorManager.setActiveIndicator(false);
		}
	}

	@Test
	void lifecycleReachesBuiltSectionsOnlyAndAFailureStopsNoOther() {
		// Records each call before throwing, so its list still shows every call it was handed.
		TestSection failing = new TestSection("failing") {
			void record(String call) {
				super.record(call);
				throw new IllegalStateException(call);
			}
		};
		TestSection collapsed = expandable("lifecycle collapsed", false);
		TestSection plain = new TestSection("plain") {
		};
		PropertySections sections = build(INPUT, failing, collapsed, plain);
		sections.setInput(null, INPUT);
		sections.aboutToBeShown();
		sections.refresh();
		sections.afterRefresh();
		sections.aboutToBeHidden();
		sections.dispose();

		List<String> lifecycle = List.of("createControls", "setInput", "aboutToBeShown", "refresh",
				"afterRefresh", "aboutToBeHidden", "dispose");
		// The plain section after the failing one gets the full lifecycle, while the unbuilt
		// collapsed one gets none of it.
		assertEquals(lifecycle, failing.calls);
		assertEquals(lifecycle, plain.calls);
		assertEquals(List.of("layoutSection"), collapsed.calls);
	}

	@Test
	void refreshAfterPropertyChangedFollowsListeningAndAnnotation() {
		TestSection annotated = new TestSection("annotated") {
		};
		annotated.listenEvents = true;
		annotated.annotated = true;
		TestSection listening = new TestSection("listening") {
		};
		listening.listenEvents = true;
		TestSection deaf = new TestSection("deaf") {
		};
		// Listening and annotated gives refreshAfterPropertyChanged with the name; listening alone
		// gives refresh; not listening gives nothing.
		build(INPUT, annotated, listening, deaf).refreshAfterPropertyChanged("name");

		assertEquals(List.of("createControls", "refreshAfterPropertyChanged name"), annotated.calls);
		assertEquals(List.of("createControls", "refresh"), listening.calls);
		assertEquals(List.of("createControls"), deaf.calls);
	}

	@Test
	void updateLabelsWidthGivesFirstColumnLabelsTheWidestWidth() {
		TestSection shortLabel = new TestSection("short") {
		};
		shortLabel.labelText = "Id:";
		TestSection longLabel = new TestSection("long") {
		};
		longLabel.labelText = "A much longer label:";
		// Both labels get the widest preferred width as their widthHint, here that of the longer
		// label.
		build(INPUT, shortLabel, longLabel).updateLabelsWidth();

		int widest = longLabel.label.computeSize(SWT.DEFAULT, SWT.DEFAULT).x;
		assertTrue(widest > shortLabel.label.computeSize(SWT.DEFAULT, SWT.DEFAULT).x);
		assertEquals(widest, ((GridData) shortLabel.label.getLayoutData()).widthHint);
		assertEquals(widest, ((GridData) longLabel.label.getLayoutData()).widthHint);
	}

	@Test
	void elementClassesAndMultiselectionReachSectionsNotBuilt() {
		TestSection collapsed = expandable("classes collapsed", false);
		PropertySections sections = build(INPUT, collapsed);
		sections.setElementClasses(new HashSet<Class<? extends AbstractModelElement>>());
		sections.setMultiselection(true);
		// Element classes and multiselection still reach a collapsed section whose controls were
		// never built.
		assertEquals(List.of("layoutSection", "setElementClasses", "setMultiSelection true"),
				collapsed.calls);
	}

	/**
	 * A new PropertySections for each call; the null part and empty element classes match what the
	 * example passes.
	 */
	private PropertySections build(IStructuredSelection input, ISection... sections) {
		PropertySections propertySections = new PropertySections();
		propertySections.setSections(sections);
		propertySections.createControls(null, page, parent, input,
				new HashSet<Class<? extends AbstractModelElement>>());
		return propertySections;
	}

	private static TestSection expandable(String title, boolean expandedByDefault) {
		TestSection section = new TestSection(title);
		section.expandable = true;
		section.expandedByDefault = expandedByDefault;
		return section;
	}

	/**
	 * Expands or collapses a section the way its widget reports it.
	 */
	private static void expand(TestSection section, boolean expanded) {
		// The widget state is set first so listeners read the new state; then each listener
		// PropertySections added is called with the event, as the widget would when a user clicks.
		section.section.setExpanded(expanded);
		ExpansionEvent event = new ExpansionEvent(section.section, expanded);
		for (IExpansionListener listener : section.listeners) {
			listener.expansionStateChanged(event);
		}
	}

	/**
	 * Starts collapsed when the input is empty, whatever is stored.
	 */
	private static class ManualSection extends TestSection implements IManualStateChanger {

		ManualSection(String title) {
			super(title);
			expandable = true;
		}

		/**
		 * An empty input gives true, collapsed; any selected element gives false, expanded.
		 */
		public boolean isCollapsed(IStructuredSelection input) {
			return input.isEmpty();
		}
	}

	/**
	 * A section as a page hands it in; it records the calls that change or show it.
	 */
	private static class TestSection implements ISection {

		final String title;
		/**
		 * Holds lifecycle calls only; settings, the expandable composite and listeners are kept in
		 * fields instead, so the asserted lists stay short.
		 */
		final List<String> calls = new ArrayList<String>();
		final List<IExpansionListener> listeners = new ArrayList<IExpansionListener>();
		boolean expandable;
		/**
		 * True by default, so a section made expandable without expandable() starts expanded.
		 */
		boolean expandedByDefault = true;
		boolean allways;
		boolean never;
		boolean listenEvents;
		boolean annotated;
		boolean extraSpace;
		int minimumHeight = SWT.DEFAULT;
		String labelText;
		Label label;
		/**
		 * Set by whichever of createControls or layoutSection ran last.
		 */
		Composite composite;
		Section section;
		/**
		 * The Section passed to createControls, null for a section built without one.
		 */
		Section controlsSection;
		IDialogSettings settings;
		IStructuredSelection input;

		TestSection(String title) {
			this.title = title;
		}

		void record(String call) {
			calls.add(call);
		}

		public void createControls(Composite parent, PropertySheetPage page,
				Section sectionComposite) {
			composite = parent;
			controlsSection = sectionComposite;
			// A label is made only when labelText is set, and it then joins the first-column
			// labels.
			if (labelText != null) {
				parent.setLayout(new GridLayout());
				label = page.getWidgetFactory().createLabel(parent, labelText);
			}
			// Recorded after the widgets exist, so an override of record that throws still leaves
			// them built.
			record("createControls");
		}

		public void layoutSection(Composite sectionComposite) {
			composite = sectionComposite;
			record("layoutSection");
		}

		public void setInput(IWorkbenchPart part, IStructuredSelection selection) {
			input = selection;
			record("setInput");
		}

		public void aboutToBeShown() {
			record("aboutToBeShown");
		}

		public void aboutToBeHidden() {
			record("aboutToBeHidden");
		}

		public void dispose() {
			record("dispose");
		}

		public void refresh() {
			record("refresh");
		}

		public void afterRefresh() {
			record("afterRefresh");
		}

		public void refreshAfterPropertyChanged(String propertyName) {
			record("refreshAfterPropertyChanged " + propertyName);
		}

		public void setElementClasses(Set<Class<? extends AbstractModelElement>> set) {
			record("setElementClasses");
		}

		public void setMultiSelection(boolean multiSelection) {
			record("setMultiSelection " + multiSelection);
		}

		public void setSectionSettings(IDialogSettings sectionSettings) {
			settings = sectionSettings;
		}

		public void setExpandableComposite(Section expandableComposite) {
			section = expandableComposite;
		}

		public Section getExpandableSection() {
			return section;
		}

		public void addExpansionListener(IExpansionListener listener) {
			listeners.add(listener);
		}

		public void removeExpansionListener(IExpansionListener listener) {
			listeners.remove(listener);
		}

		public Collection<? extends Control> getFirstColumnLabels() {
			// No label means no first-column labels, so such a section takes no part in width
			// alignment.
			return label == null ? Collections.<Control>emptyList() : List.of(label);
		}

		public int getMinimumHeight() {
			return minimumHeight;
		}

		public boolean shouldUseExtraSpace() {
			return extraSpace;
		}

		public boolean isExpandable() {
			return expandable;
		}

		public String getExpandableTitle() {
			return title;
		}

		public boolean isExpandedByDefault() {
			return expandedByDefault;
		}

		public boolean isExpandedAllways() {
			return allways;
		}

		public boolean isExpandedNever() {
			return never;
		}

		public boolean isListenEvents() {
			return listenEvents;
		}

		public boolean isAnnotated() {
			return annotated;
		}

		public void setExpandableTitle(String name) {
		}

		public String getSectionId() {
			return title;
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
	}
}
