package org.talend.camel.designer.assist.extension.bean;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.talend.camel.designer.assist.extension.bean.activator.BeanActivator;
import org.talend.commons.ui.runtime.service.IAiAssistantService.IFocusedItem;
import org.talend.studio.ai.assistant.extension.model.IFocusedItems;

class BeanAssistantTest {

	@Test
	void focusedBeanActivatesTheBeanSupervisor() {
		IFocusedItem bean = IFocusedItem.of(IFocusedItem.Types.BeanItemId, Map.of(IFocusedItem.Keys.id, "b1"));
		IFocusedItem other = IFocusedItem.of("processItem", Map.of());

		assertEquals(List.of("supervisor_bean"), new BeanActivator().detect(IFocusedItems.of(null, List.of(other, bean))));
		assertEquals(List.of(), new BeanActivator().detect(IFocusedItems.of(null, List.of(other))));
		assertEquals(List.of(), new BeanActivator().detect(null));
	}
}
