/*
 * Tests the route test-case wizard and the test-container editor input against a four-node route
 * open in an editor, where only cTimer_1 and cLog_1 are connected. The constructor builds, saves
 * and opens that route, and the editor is closed after each test. The wizard test drives SWT
 * buttons by setting their selection and firing Selection events, then checks the wizard's live
 * set of generation types and its copied nodes. The editor-input test loads a test container for
 * the route and saves it once the item exists in the repository.
 */
package org.talend.camel.testcontainer.ui;

import static org.junit.jupiter.api.Assertions.*;
import static org.talend.camel.testcontainer.ui.wizard.TestRouteGenerationType.*;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.talend.camel.core.model.camelProperties.CamelProcessItem;
import org.talend.camel.designer.ui.editor.CamelProcessEditorInput;
import org.talend.camel.testcontainer.ui.editor.CamelTestContainerEditorInput;
import org.talend.camel.testcontainer.ui.models.RouteTestContainerProcess;
import org.talend.camel.testcontainer.ui.wizard.NewRouteTestContainerWizard;
import org.talend.core.model.components.IComponent;
import org.talend.core.model.process.INode;
import org.talend.core.model.properties.Property;
import org.talend.core.repository.model.ProxyRepositoryFactory;
import org.talend.core.service.JobYamlRepositoryService;
import org.talend.core.ui.component.ComponentsFactoryProvider;
import org.talend.designer.core.ui.AbstractMultiPageTalendEditor;
import org.talend.designer.core.ui.editor.nodes.NodePart;
import org.talend.testcontainer.core.testConProperties.TestContainerItem;
import org.talend.testcontainer.core.testcontainer.TestContainer;
import org.talend.testcontainer.core.ui.NewTestContainerPage;

class RouteTestContainerTest {

    static {
        // Registers the three Camel components that the route YAML uses; the static block runs
        // once, before any test instance is built.
        for (String name : List.of("cTimer", "cLog", "cFile")) {
            ComponentsFactoryProvider.getInstance().register(
                    new IComponent.Definition(name, "CAMEL", name, Map.of(), List.of(), List.of()));
        }
    }

    /**
     * The page is shared by all tests; each test's editor is opened in the constructor and closed
     * after the test.
     */
    final IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();

    final CamelProcessItem route = new CamelProcessItem();

    final AbstractMultiPageTalendEditor editor;

    RouteTestContainerTest() throws Exception {
        route.setProperty(new Property(UUID.randomUUID().toString(), "route"));
        var process = new CamelProcessEditorInput(route, false, true, false).getLoadedProcess();
        // applyYaml returns its problems, so an empty list means that all four nodes and the
        // connection were created.
        assertEquals(List.of(), new JobYamlRepositoryService().applyYaml(process, """
                nodes:
                  - {name: cTimer_1, component: cTimer}
                  - {name: cLog_1, component: cLog}
                  - {name: cFile_1, component: cFile}
                  - {name: cLog_2, component: cLog}
                connections:
                  - {source: cTimer_1, target: cLog_1}
                """));
        // The snapshot is stored in the item and saved, so later lookups by the route id can find
        // it.
        route.setProcess(process.getProcessTypeSnapshot());
        ProxyRepositoryFactory.getInstance().save(route);
        editor = new AbstractMultiPageTalendEditor(process) {};
        // The test nodes of the editor-input test are taken from this editor's process.
        page.openEditor(editor);
    }

    @AfterEach
    void close() {
        page.closeEditor(editor);
    }

    @Test
    void wizardReadsRouteChoices() throws Exception {
        var wizard = new NewRouteTestContainerWizard(new Path("tests"));
        // The wizard changes this set in place as buttons change, so later assertions on the same
        // reference see each update.
        var types = wizard.getRouteGenerationTypes();
        var dialog = new WizardDialog(null, wizard);
        dialog.create();
        try {
            IWizardPage first = wizard.getPages()[0], setting = wizard.getPages()[1];
            assertEquals("Create Route Test Case", first.getTitle());
            // By default, mock first with its mock option and mock end are selected.
            assertEquals(Set.of(TYPE_SELECT_MOCK_FIRST, TYPE_USE_MOCK_FIRST, TYPE_SELECT_MOCK_END), types);
            dialog.showPage(setting);
            var buttons = buttons(setting.getControl(), new LinkedHashMap<>());
            var nodes = buttons.values().stream().filter(b -> b.getData() instanceof NodePart).toList();
            // Only cFile_1 and cLog_2, the two unconnected nodes, are offered; the linked cTimer_1
            // and cLog_1 are not.
            assertEquals(List.of("cFile_1", "cLog_2"), nodes.stream().map(Button::getText).toList());
            // Selecting a node button adds its NodePart to the copied nodes, and clearing it
            // removes the NodePart again.
            click(nodes.get(0), true);
            assertEquals(List.of(nodes.get(0).getData()), wizard.getCopiedNodes());
            click(nodes.get(0), false);
            assertEquals(List.of(), wizard.getCopiedNodes());

            // Buttons are keyed by their data, so the generation-type buttons are found by enum
            // value.
            Button mockFirst = buttons.get(TYPE_SELECT_MOCK_FIRST), mock = buttons.get(TYPE_USE_MOCK_FIRST);
            Button dataset = buttons.get(TYPE_USE_DATASET_FIRST), mockEnd = buttons.get(TYPE_SELECT_MOCK_END);
            // Clearing mock and selecting dataset swaps which of the two mock-first options is in
            // the set.
            click(mock, false);
            click(dataset, true);
            assertEquals(Set.of(TYPE_SELECT_MOCK_FIRST, TYPE_USE_DATASET_FIRST, TYPE_SELECT_MOCK_END), types);
            // Clearing mock first disables both of its sub-options and leaves only mock end in the
            // set.
            click(mockFirst, false);
            assertFalse(mock.isEnabled() || dataset.isEnabled());
            assertEquals(Set.of(TYPE_SELECT_MOCK_END), types);

            dialog.showPage(first);
            ((NewTestContainerPage) first).getSkeletonButton().setSelection(false);
            dialog.showPage(setting);
            assertEquals(Set.of(), types);
            assertFalse(mockFirst.getSelection() || mockEnd.getSelection());
            assertFalse(mockFirst.isEnabled() || mockEnd.isEnabled() || mock.isEnabled() || dataset.isEnabled());
        } finally {
            dialog.close();
        }
    }

    @Test
    void editorInputLoadsAndSaves() throws Exception {
        var routeId = route.getProperty().getId();
        var item = new TestContainerItem();
        item.setProperty(new Property(UUID.randomUUID().toString(), "test"));
        var container = new TestContainer();
        item.setTestContainerProcess(container);
        // The editor's first graphical node serves as the single test node.
        List<INode> testNodes = List.of(editor.getProcess().getGraphicalNodes().get(0));
        // The route under test is not found: the case still loads as a route one.
        assertEquals("CAMEL", new CamelTestContainerEditorInput(item, true, "missing", testNodes, true, false)
                .getLoadedProcess().getComponentsType());
        // The id is set only after the missing-route case, so that case cannot find the route.
        container.setOriginalJobID(routeId);

        var input = new CamelTestContainerEditorInput(item, true, routeId, testNodes, true, false);
        var process = assertInstanceOf(RouteTestContainerProcess.class, input.getLoadedProcess());
        assertEquals("CAMEL", process.getComponentsType());
        assertEquals("Route", process.getElementName());
        assertEquals(routeId, process.getOriginalJobID());
        // The input passes on the same list instance, not a copy.
        assertSame(testNodes, process.getTestNodes());

        // Not yet in the repository: the item lookup fails.
        var monitor = new NullProgressMonitor();
        // The item has not been saved yet, so the save fails and cancels the monitor.
        assertFalse(input.saveProcess(monitor, null, false));
        assertTrue(monitor.isCanceled());

        ProxyRepositoryFactory.getInstance().save(item);
        assertTrue(input.saveProcess(new NullProgressMonitor(), null, false));
        // A successful save replaces the container object with a new one that keeps the route id.
        assertNotSame(container, item.getTestContainerProcess());
        assertEquals(routeId, item.getTestContainerProcess().getOriginalJobID());
    }

    /**
     * SWT's setSelection alone fires no Selection event, so the event is sent by hand to run the
     * wizard's listeners.
     */
    private static void click(Button button, boolean selected) {
        button.setSelection(selected);
        button.notifyListeners(SWT.Selection, new Event());
    }

    /**
     * Walks the control tree depth first, keying each button by its data. The LinkedHashMap keeps
     * the order in which buttons appear, and buttons with equal data, including null, overwrite
     * earlier ones.
     */
    private static Map<Object, Button> buttons(Control control, Map<Object, Button> found) {
        if (control instanceof Button button) {
            found.put(button.getData(), button);
        } else if (control instanceof Composite composite) {
            for (Control child : composite.getChildren()) {
                buttons(child, found);
            }
        }
        return found;
    }
}
