package org.talend.camel.designer.ui.editor;

import org.talend.camel.model.IRouteProcess;
import org.talend.core.model.components.ComponentCategory;
import org.talend.core.model.properties.Property;
import org.talend.designer.core.ui.editor.process.Process;

/**
 * The process of a route: its nodes are Camel components.
 */
public class RouteProcess extends Process implements IRouteProcess {

	public RouteProcess(Property property) {
		super(property);
		setComponentsType(ComponentCategory.CATEGORY_4_CAMEL.getName());
	}
}
