package org.talend.camel.core.model.camelProperties;

import org.talend.core.model.properties.ProcessItem;

/**
 * A route item: its process model and the Spring content of the route.
 */
public class CamelProcessItem extends ProcessItem {

	private String springContent;

	public String getSpringContent() {
		return springContent;
	}

	public void setSpringContent(String springContent) {
		this.springContent = springContent;
	}
}
