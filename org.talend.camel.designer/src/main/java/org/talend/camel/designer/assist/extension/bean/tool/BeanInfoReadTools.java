/*
 * Provides a tool that finds a bean by repository ID or label and returns its metadata and source
 * text, together with static lookup helpers that BeanUpdateTools also calls. loadBeanItem tries,
 * in order, an ID lookup in the current project, an ID lookup without a project, a label match in
 * the current project, then a label match in each referenced project, and the first hit wins.
 * resolveBeanId chooses between an explicit ID and the focused items stored in session shared
 * data.
 */
package org.talend.camel.designer.assist.extension.bean.tool;

import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.talend.camel.core.model.camelProperties.BeanItem;
import org.talend.commons.ui.runtime.service.IAiAssistantService;
import org.talend.core.model.general.Project;
import org.talend.core.model.properties.ByteArray;
import org.talend.core.model.properties.Item;
import org.talend.core.model.repository.ERepositoryObjectType;
import org.talend.core.model.repository.IRepositoryViewObject;
import org.talend.core.repository.model.ProxyRepositoryFactory;
import org.talend.repository.ProjectManager;
import org.talend.studio.ai.assistant.extension.model.AssistantRuntime;
import org.talend.studio.ai.assistant.extension.model.IAssistantTaskSession;
import org.talend.studio.ai.assistant.extension.model.IFocusedItems;
import org.talend.studio.ai.assistant.extension.tool.annotation.P;
import org.talend.studio.ai.assistant.extension.tool.annotation.Tool;

public class BeanInfoReadTools {

	@Tool(
		nameBundle = "org.talend.camel.designer.CamelDesignerPlugin",
		nameKey = "BeanInfoReadTools.getBeanInfo",
		value = """
			Reads the Java source code and metadata of a Talend Studio Bean item used in Camel routes.
			Bean-only scope: do not use this tool for Routine requests.
			The beanId parameter must be an EXACT repository item ID or the exact bean name
			(e.g. "bean1"), not a sentence or phrase. Extract the exact name or beanId from the user's request yourself
			before calling this tool.
			Returns the item name, item type (bean), Java source code, and basic metadata.
			Always call this first before suggesting any code changes..
			""")
	public Map<String, Object> getBeanInfo(
		@AssistantRuntime IAssistantTaskSession session,
		@P("Exacted Bean item ID or name.") String beanId) throws Throwable {

		// A blank ID is rejected before any repository access.
		if (StringUtils.isBlank(beanId)) {
			throw new IllegalArgumentException("No bean id/name was provided.");
		}

		BeanItem beanItem = loadBeanItem(beanId);
		if (beanItem == null) {
			throw new IllegalArgumentException("Bean not found for id/name: " + beanId);
		}

		Map<String, Object> result = new HashMap<>();
		// When the caller passed a label such as "bean1", the result carries the item's repository
		// ID instead, so later calls can use it.
		String canonicalBeanId = (beanItem.getProperty() != null) ? beanItem.getProperty().getId() : beanId;
		result.put("beanId", canonicalBeanId);
		String beanName = beanItem.getProperty().getLabel();
		result.put("beanName", beanName);
		result.put("version", beanItem.getProperty().getVersion());
		// A null description becomes an empty string so this map entry is never null.
		result.put("description", StringUtils.defaultString(beanItem.getProperty().getDescription(), ""));
		result.put("itemType", "bean");

		// Content bytes are decoded as UTF-8; missing content leaves the source as an empty
		// string.
		ByteArray byteArray = beanItem.getContent();
		String sourceCode = "";
		if (byteArray != null && byteArray.getInnerContent() != null) {
			sourceCode = new String(byteArray.getInnerContent(), StandardCharsets.UTF_8);
		}
		// The placeholder is replaced by the bean's label, so "public class __TEMPLATE__" for a
		// bean labelled bean1 reads "public class bean1"; BeanUpdateTools applies the same
		// substitution to proposed code.
		if (sourceCode.contains("__TEMPLATE__")) {
			sourceCode = sourceCode.replace("__TEMPLATE__", beanName);
		}
		result.put("sourceCode", sourceCode);

		return result;
	}

	/**
	 * Returns a non-blank explicit ID trimmed ("  bean1 " gives "bean1"); otherwise the ID of the
	 * first focused bean item whose id entry is a non-blank string; otherwise null.
	 */
	static String resolveBeanId(IAssistantTaskSession session, String beanId) {
		if (StringUtils.isNotBlank(beanId)) {
			return beanId.trim();
		}

		if (session != null) {
			// The focused items come from session shared data under
			// BeanTools.SESSION_KEY_FOCUSED_ITEMS, and are used only when no explicit ID was
			// given.
			IFocusedItems focusedItems = (IFocusedItems) session.getSharedDataInTools(BeanTools.SESSION_KEY_FOCUSED_ITEMS);
			if (focusedItems != null) {
				Collection<IAiAssistantService.IFocusedItem> items = focusedItems.getItems();
				for (IAiAssistantService.IFocusedItem item : items) {
					if (IAiAssistantService.IFocusedItem.Types.BeanItemId.equals(item.getObjectType())) {
						Object id = item.getFocusedObject().get(IAiAssistantService.IFocusedItem.Keys.id);
						if (id instanceof String && StringUtils.isNotBlank((String) id)) {
							return (String) id;
						}
					}
				}
			}
		}

		return null;
	}

	/**
	 * Returns null for a blank input, and the input is trimmed before every lookup step.
	 */
	static BeanItem loadBeanItem(String itemId) throws Exception {
		if (StringUtils.isBlank(itemId)) {
			return null;
		}

		String idOrName = itemId.trim();
		ProxyRepositoryFactory factory = ProxyRepositoryFactory.getInstance();

		// First try the value as an item ID in the current project.
		IRepositoryViewObject viewObject = factory.getLastVersion(
			ProjectManager.getInstance().getCurrentProject(),
			idOrName);
		BeanItem beanItem = toBeanItem(viewObject);
		if (beanItem != null) {
			return beanItem;
		}

		// Then try the ID through the factory's lookup that takes no project.
		viewObject = factory.getLastVersion(idOrName);
		beanItem = toBeanItem(viewObject);
		if (beanItem != null) {
			return beanItem;
		}

		// Only after both ID lookups fail is the value treated as a bean label, starting with the
		// current project.
		beanItem = findBeanByName(
			factory,
			ProjectManager.getInstance().getCurrentProject(),
			idOrName);
		if (beanItem != null) {
			return beanItem;
		}

		// Referenced projects are searched in the order ProjectManager returns them, and the first
		// project with a match wins.
		for (Project project : ProjectManager.getInstance().getAllReferencedProjects()) {
			beanItem = findBeanByName(factory, project, idOrName);
			if (beanItem != null) {
				return beanItem;
			}
		}

		return null;
	}

	/**
	 * Returns null when the item is not a BeanItem, so an ID that names a routine or job falls
	 * through to the next lookup step.
	 */
	private static BeanItem toBeanItem(IRepositoryViewObject viewObject) {
		if (viewObject == null || viewObject.getProperty() == null) {
			return null;
		}
		Item item = viewObject.getProperty().getItem();
		if (item instanceof BeanItem) {
			return (BeanItem) item;
		}
		return null;
	}

	/**
	 * Scans every BEANS-type object in the project and returns the first whose label matches
	 * ignoring case, so "Bean1" finds a bean labelled "bean1".
	 */
	private static BeanItem findBeanByName(ProxyRepositoryFactory factory, Project project, String beanName) throws Exception {
		if (project == null || StringUtils.isBlank(beanName)) {
			return null;
		}
		List<IRepositoryViewObject> beans = factory.getAll(project, ERepositoryObjectType.BEANS);
		for (IRepositoryViewObject bean : beans) {
			if (bean == null) {
				continue;
			}
			String candidate = bean.getLabel();
			if (StringUtils.equals(candidate, beanName) || StringUtils.equalsIgnoreCase(candidate, beanName)) {
				BeanItem beanItem = toBeanItem(bean);
				if (beanItem != null) {
					return beanItem;
				}
			}
		}
		return null;
	}
}
