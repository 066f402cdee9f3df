/*
 * Lets the user choose which test skeleton parts to generate and which standalone components of
 * the open route to copy, and records the choices in two collections owned by the caller. The
 * constructor seeds the generation types with the defaults, and createControl builds matching
 * check and radio buttons, plus one checkbox per unconnected node found in the active designer's
 * diagram. A single shared listener keeps both collections in step with the buttons. setVisible
 * reads the skeleton flag of the previous page and resets the options when there is no skeleton,
 * so it relies on createControl having already created the buttons.
 */
package org.talend.camel.testcontainer.ui.wizard;

import java.util.Collection;
import java.util.List;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.PlatformUI;
import org.talend.commons.ui.runtime.image.ImageUtils;
import org.talend.core.ui.images.CoreImageProvider;
import org.talend.designer.core.ui.AbstractMultiPageTalendEditor;
import org.talend.designer.core.ui.editor.nodecontainer.NodeContainerPart;
import org.talend.designer.core.ui.editor.nodes.Node;
import org.talend.designer.core.ui.editor.nodes.NodePart;
import org.talend.designer.core.ui.editor.process.ProcessPart;
import org.talend.designer.core.ui.editor.subjobcontainer.SubjobContainerPart;
import org.talend.testcontainer.core.testConProperties.TestContainerItem;
import org.talend.testcontainer.core.ui.NewTestContainerPage;

/**
 * Wizard page that chooses which test skeleton parts to generate and which isolated components to
 * copy. Selections are written straight into the collections passed in.
 */
public class RouteComponentSettingPage extends WizardPage {

    private TestContainerItem testContainerItem;

    /**
     * The caller's list itself, not a copy. It holds the NodeParts of the checked copy buttons, in
     * the order they were checked.
     */
    private List<NodePart> copiedNodeParts;

    /**
     * Cached by buttonSelectionListener so that every button registers the same instance.
     */
    private SelectionListener copyComponentSelectionListener;

    /**
     * Holds only the two producer radios. SWT makes radios that share a parent exclusive with each
     * other, so this composite keeps them apart from the checkboxes around them.
     */
    private Composite mockFirstComposit;

    /**
     * The listener and setVisible need both radios to change their enabled state, and the listener
     * reads which one is selected.
     */
    private Button mockRadioButton;

    private Button datasetRadioButton;

    /**
     * setVisible needs this checkbox and the one below it to uncheck and disable them when there
     * is no skeleton.
     */
    private Button mockFirstCheckButton;

    private Button mockResultCheckButton;

    /**
     * The collection passed in, not a copy, so each add and remove here is seen by whoever else
     * holds it.
     */
    private Collection<TestRouteGenerationType> generationTypes;

    /**
     * The initial generation types match what createControl selects: mock first, cMock as
     * producer, and check result with cMock.
     */
    protected RouteComponentSettingPage(TestContainerItem testContainerItem, List<NodePart> copiedNodeParts,
            Collection<TestRouteGenerationType> routeGenerationTypes) {

        super("Create Test Case");
        this.setDescription("Define Test Skeleton details");
        this.testContainerItem = testContainerItem;
        this.copiedNodeParts = copiedNodeParts;
        this.generationTypes = routeGenerationTypes;

        // init SelectionCheckButton default values
        this.generationTypes.add(TestRouteGenerationType.TYPE_SELECT_MOCK_FIRST);
        // TYPE_USE_DATASET_FIRST is left out here because its radio starts unselected.
        this.generationTypes.add(TestRouteGenerationType.TYPE_USE_MOCK_FIRST);
        this.generationTypes.add(TestRouteGenerationType.TYPE_SELECT_MOCK_END);
    }

    @Override
    public void createControl(Composite parent) {
        // A single-column grid stacks the template group above the copy group.
        Composite container = new Composite(parent, SWT.NULL);
        setControl(container);
        container.setLayout(new GridLayout(1, false));

        Group grpAvailableTemplate = new Group(container, SWT.NONE);
        grpAvailableTemplate.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        grpAvailableTemplate.setText("Test setup and assertions");
        grpAvailableTemplate.setLayout(new GridLayout(1, false));

        Composite choiceTemplateComposite = new Composite(grpAvailableTemplate, SWT.NONE);
        choiceTemplateComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        choiceTemplateComposite.setLayout(new GridLayout(1, false));

        mockFirstCheckButton = new Button(choiceTemplateComposite, SWT.CHECK);
        mockFirstCheckButton.setSelection(true);
        mockFirstCheckButton.setText(TestRouteGenerationType.TYPE_SELECT_MOCK_FIRST.getDescription());
        // The enum set as widget data is what the listener uses to tell which option changed.
        mockFirstCheckButton.setData(TestRouteGenerationType.TYPE_SELECT_MOCK_FIRST);
        mockFirstCheckButton.addSelectionListener(buttonSelectionListener());

        mockFirstComposit = new Composite(choiceTemplateComposite, SWT.NONE);
        GridData gd_mockFirstComposit = new GridData(SWT.LEFT, SWT.TOP, false, false, 1, 1);
        gd_mockFirstComposit.horizontalIndent = 20;
        mockFirstComposit.setLayoutData(gd_mockFirstComposit);
        mockFirstComposit.setLayout(new GridLayout(1, false));

        mockRadioButton = new Button(mockFirstComposit, SWT.RADIO);
        // Starts selected to match TYPE_USE_MOCK_FIRST, which the constructor already added.
        mockRadioButton.setSelection(true);
        mockRadioButton.setText(TestRouteGenerationType.TYPE_USE_MOCK_FIRST.getDescription());
        mockRadioButton.setData(TestRouteGenerationType.TYPE_USE_MOCK_FIRST);
        mockRadioButton.addSelectionListener(buttonSelectionListener());

        datasetRadioButton = new Button(mockFirstComposit, SWT.RADIO);
        datasetRadioButton.setText(TestRouteGenerationType.TYPE_USE_DATASET_FIRST.getDescription());
        datasetRadioButton.setData(TestRouteGenerationType.TYPE_USE_DATASET_FIRST);
        datasetRadioButton.addSelectionListener(buttonSelectionListener());

        mockResultCheckButton = new Button(choiceTemplateComposite, SWT.CHECK);
        // Starts checked to match TYPE_SELECT_MOCK_END from the constructor.
        mockResultCheckButton.setSelection(true);
        mockResultCheckButton.setText(TestRouteGenerationType.TYPE_SELECT_MOCK_END.getDescription());
        mockResultCheckButton.setData(TestRouteGenerationType.TYPE_SELECT_MOCK_END);
        mockResultCheckButton.addSelectionListener(buttonSelectionListener());

        Group grpCopyIsolateComponents = new Group(container, SWT.NONE);
        grpCopyIsolateComponents.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        grpCopyIsolateComponents.setText("Standalone components to copy");
        grpCopyIsolateComponents.setLayout(new GridLayout(1, false));

        // Scroll composite for isolate components
        ScrolledComposite scrolledComposite = new ScrolledComposite(grpCopyIsolateComponents, SWT.BORDER | SWT.V_SCROLL);
        // Expanding both ways makes the content fill the viewport. Together with setMinSize,
        // scrollbars appear only when the content is larger than its computed size.
        scrolledComposite.setExpandVertical(true);
        scrolledComposite.setExpandHorizontal(true);
        GridData gd_scrolledComposite = new GridData(SWT.FILL, SWT.FILL, true, true);
        // The scroll area starts 100 px high. The setMinSize call below lets it scroll once the
        // checkboxes need more room.
        gd_scrolledComposite.heightHint = 100;
        scrolledComposite.setLayoutData(gd_scrolledComposite);

        Composite composite = new Composite(scrolledComposite, SWT.NONE);
        composite.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_WHITE));
        // Two columns, so the copy checkboxes flow two per row. For example, five standalone
        // components take three rows.
        composite.setLayout(new GridLayout(2, false));

        // Needs an active designer editor, because the cast throws otherwise. The first child of
        // the root edit part is taken as the process part.
        IEditorPart editor = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().getActiveEditor();
        GraphicalViewer viewer = ((AbstractMultiPageTalendEditor) editor).getDesignerEditor().getViewer();
        // This throws if the root edit part has no children.
        Object object = viewer.getRootEditPart().getChildren().get(0);
        // Counts the checkboxes created below; a count of zero removes the copy group.
        int nodeSize = 0;
        if (object instanceof ProcessPart) {
            for (EditPart editPart : (List<EditPart>) ((ProcessPart) object).getChildren()) {
                if (editPart instanceof SubjobContainerPart) {
                    SubjobContainerPart subjobPart = (SubjobContainerPart) editPart;
                    for (Object part : subjobPart.getChildren()) {
                        if (part instanceof NodeContainerPart) {
                            // The first child of a node container is taken as its node part.
                            EditPart firstChild = (EditPart) ((NodeContainerPart) part).getChildren().get(0);
                            if (firstChild instanceof NodePart) {
                                NodePart nodePart = (NodePart) firstChild;
                                // only unconnected, unselected components are offered for copy
                                if (nodePart.getTargetConnections().size() + nodePart.getSourceConnections().size() == 0
                                        && nodePart.getSelected() == EditPart.SELECTED_NONE) {
                                    Button btnCheckButtonCopy = new Button(composite, SWT.CHECK);
                                    btnCheckButtonCopy.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false));
                                    btnCheckButtonCopy.setText(((Node) nodePart.getModel()).getLabel());
                                    // The listener adds or removes this NodePart in
                                    // copiedNodeParts when the box is toggled.
                                    btnCheckButtonCopy.setData(nodePart);
                                    btnCheckButtonCopy.addSelectionListener(buttonSelectionListener());
                                    Image icon = CoreImageProvider.getComponentIcon(
                                            ((Node) nodePart.getModel()).getComponent(),
                                            ImageUtils.ICON_SIZE.ICON_32);
                                    btnCheckButtonCopy.setImage(icon);
                                    nodeSize++;
                                }
                            }
                        }
                    }
                }
            }
        }
        // setMinSize has to run after every checkbox is added. Measured earlier, it would give the
        // size of an empty composite and the area would never scroll.
        scrolledComposite.setContent(composite);
        scrolledComposite.setMinSize(composite.computeSize(SWT.DEFAULT, SWT.DEFAULT));
        // If there are no isolated components, the whole copy group is removed instead of being
        // shown empty.
        if (nodeSize == 0) {
            // Runs after the scroll setup, and takes the scrolled area and its checkboxes with the
            // group.
            grpCopyIsolateComponents.dispose();
        }
    }

    /**
     * One listener, created lazily, serves every button and branches on the widget's data.
     * NodePart buttons toggle copiedNodeParts, and TestRouteGenerationType buttons toggle
     * generationTypes.
     */
    private SelectionListener buttonSelectionListener() {
        // Built on the first call and then returned on every later call.
        if (copyComponentSelectionListener == null) {
            copyComponentSelectionListener = new SelectionAdapter() {

                @Override
                public void widgetSelected(SelectionEvent e) {
                    if (e.widget.getData() instanceof NodePart) {
                        if (((Button) e.widget).getSelection()) {
                            // Checking a component's box appends its NodePart, and unchecking it
                            // removes that part again.
                            copiedNodeParts.add((NodePart) e.widget.getData());
                        } else {
                            copiedNodeParts.remove(e.widget.getData());
                        }
                    } else if (e.widget.getData() instanceof TestRouteGenerationType) {
                        // SWT sends selection events both to the radio losing selection and to the
                        // one gaining it. So switching to cDataset removes TYPE_USE_MOCK_FIRST and
                        // adds TYPE_USE_DATASET_FIRST.
                        if (((Button) e.widget).getSelection()) {
                            generationTypes.add((TestRouteGenerationType) e.widget.getData());
                        } else {
                            generationTypes.remove(e.widget.getData());
                        }

                        // others changed
                        if (TestRouteGenerationType.TYPE_SELECT_MOCK_FIRST == e.widget.getData()) {
                            // Unchecking mock first disables the producer radios and drops both
                            // producer types. Checking it again restores the type of whichever
                            // radio is still selected.
                            boolean enable = ((Button) e.widget).getSelection();
                            // The radios keep their selection while disabled, so checking mock
                            // first again brings back the producer type the user chose last.
                            mockRadioButton.setEnabled(enable);
                            datasetRadioButton.setEnabled(enable);
                            if (enable) {
                                if (mockRadioButton.getSelection()) {
                                    generationTypes.add(TestRouteGenerationType.TYPE_USE_MOCK_FIRST);
                                } else {
                                    generationTypes.add(TestRouteGenerationType.TYPE_USE_DATASET_FIRST);
                                }
                            } else {
                                generationTypes.remove(TestRouteGenerationType.TYPE_USE_MOCK_FIRST);
                                generationTypes.remove(TestRouteGenerationType.TYPE_USE_DATASET_FIRST);
                            }
                        }

                    }

                }
            };
        }
        return copyComponentSelectionListener;
    }

    /**
     * Without a skeleton, every option is unchecked and disabled. setSelection fires no selection
     * event, so the listener does not run, and generationTypes is cleared here instead.
     */
    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);

        // The previous page must be a NewTestContainerPage, or this cast throws.
        NewTestContainerPage firstPage = (NewTestContainerPage) this.getPreviousPage();
        // Re-enables only the two checkboxes. After a visit without a skeleton they stay unchecked
        // and the radios stay disabled. generationTypes stays empty until the user checks mock
        // first, which fires the listener and re-enables the radios.
        if (firstPage.isSkeleton()) {
            mockFirstCheckButton.setEnabled(true);
            mockResultCheckButton.setEnabled(true);
        } else {
            mockFirstCheckButton.setSelection(false);
            mockResultCheckButton.setSelection(false);
            mockFirstCheckButton.setEnabled(false);
            mockResultCheckButton.setEnabled(false);
            // The radios are disabled but keep their selection, so a later check of mock first
            // restores the producer type chosen before.
            mockRadioButton.setEnabled(false);
            datasetRadioButton.setEnabled(false);
            generationTypes.clear();
        }
    }

    @Override
    public void dispose() {
        super.dispose();
    }
}
