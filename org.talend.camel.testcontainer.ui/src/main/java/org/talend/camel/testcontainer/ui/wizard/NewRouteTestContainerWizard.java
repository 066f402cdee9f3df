/*
 * Wizard for creating a route test case. The base pages come first. The main page is supplied by
 * createMainPage, and a RouteComponentSettingPage is added after them for the test container item.
 * That page receives the same list and set instances that getCopiedNodes and
 * getRouteGenerationTypes return.
 */
package org.talend.camel.testcontainer.ui.wizard;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

import org.eclipse.core.runtime.IPath;
import org.talend.core.model.properties.Property;
import org.talend.designer.core.ui.editor.nodes.NodePart;
import org.talend.testcontainer.core.testConProperties.TestContainerItem;
import org.talend.testcontainer.core.ui.NewTestContainerPage;
import org.talend.testcontainer.core.ui.NewTestContainerWizard;

public class NewRouteTestContainerWizard extends NewTestContainerWizard {

    RouteComponentSettingPage settingPage;

    List<NodePart> copiedNodeParts;

    /**
     * A HashSet, so each generation type appears at most once.
     */
    private Collection<TestRouteGenerationType> routeGenerationTypes = new HashSet<TestRouteGenerationType>();

    public NewRouteTestContainerWizard(IPath path) {
        super(path);
        copiedNodeParts = new ArrayList<NodePart>();
    }

    @Override
    public void addPages() {
        super.addPages();
        // Read after super.addPages(), so the item the base wizard holds at that point is the one
        // the setting page gets.
        TestContainerItem testContainerItem = getProcessItem();
        settingPage = new RouteComponentSettingPage(testContainerItem, copiedNodeParts, routeGenerationTypes);
        this.addPage(settingPage);
        setWindowTitle("Create Route Test Case");
    }

    @Override
    protected NewTestContainerPage createMainPage(Property property, IPath destinationPath) {
        // Passes false for isEditProperties, though the page then hands true to its base anyway.
        return new NewRouteTestContainerPage(property, destinationPath, false);
    }

    public List<NodePart> getCopiedNodes() {
        return copiedNodeParts;
    }

    public Collection<TestRouteGenerationType> getRouteGenerationTypes() {
        return routeGenerationTypes;
    }

}
