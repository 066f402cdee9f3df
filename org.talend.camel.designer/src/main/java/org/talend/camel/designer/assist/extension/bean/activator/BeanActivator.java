/*
 * Decides which bean agents to switch on from what the user has focused in Studio. If any focused
 * item has the bean item ID type, the result holds only the bean supervisor ID; otherwise it is
 * empty.
 */
package org.talend.camel.designer.assist.extension.bean.activator;

import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.talend.camel.designer.assist.extension.bean.BeanAssistantExtension.AgentIds;
import org.talend.commons.ui.runtime.service.IAiAssistantService;
import org.talend.studio.ai.assistant.extension.activation.AbsActivationDetector;
import org.talend.studio.ai.assistant.extension.model.IFocusedItems;

public class BeanActivator extends AbsActivationDetector {

	@Override
	protected List<String> detectAgents(IFocusedItems focusedItems) {
		Set<String> agents = new HashSet<>();
		// A null focus, or a null item collection, yields an empty list rather than an error.
		if (focusedItems == null) {
			return new LinkedList<>(agents);
		}

		Collection<IAiAssistantService.IFocusedItem> items = focusedItems.getItems();
		if (items != null) {
			for (IAiAssistantService.IFocusedItem item : items) {
				if (IAiAssistantService.IFocusedItem.Types.BeanItemId.equals(item.getObjectType())) {
					agents.add(AgentIds.BeanSupervisor);
					// The set can only ever gain the supervisor ID, so scanning stops at the first
					// bean item.
					break;
				}
			}
		}

		return new LinkedList<>(agents);
	}
}
