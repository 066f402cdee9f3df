/*
 * Offers a tool that registers a proposed bean source change without writing it. It checks its
 * inputs, finds the bean through the same lookup chain as the read tool, substitutes the
 * placeholder, and snapshots the current content as the original. It then adds a
 * BeanModelConnection to the session, through which the later apply or reject takes effect, and
 * shares a PendingBeanChange under the session key.
 */
package org.talend.camel.designer.assist.extension.bean.tool;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.talend.camel.core.model.camelProperties.BeanItem;
import org.talend.core.model.properties.ByteArray;
import org.talend.core.model.repository.ERepositoryObjectType;
import org.talend.studio.ai.assistant.extension.model.AssistantRuntime;
import org.talend.studio.ai.assistant.extension.model.IAssistantTaskSession;
import org.talend.studio.ai.assistant.extension.tool.annotation.P;
import org.talend.studio.ai.assistant.extension.tool.annotation.Tool;

public class BeanUpdateTools {

	@Tool(
		nameBundle = "org.talend.camel.designer.CamelDesignerPlugin",
		nameKey = "BeanUpdateTools.proposeBeanCodeChange",
		value = """
			Stores a proposed Java source code change for a Talend Studio Bean item without applying it.
			The newSourceCode must be the complete, compilable Java source of the bean.
			Returns a human-readable summary of what changed so the agent can present it to the user.
			After calling this tool, the Studio UI will automatically present 'Apply' or 'Reject' options to the user.
			Do NOT call askUserForClarification or apply any changes manually.
			""")
	public Map<String, Object> proposeBeanCodeChange(
		@AssistantRuntime IAssistantTaskSession session,
		@P("Extracted Bean item ID or name.") String beanId,
		@P("The complete updated Java source code to write into the bean.") String newSourceCode,
		@P("A concise human-readable summary of the changes made (max 300 chars).") String changeSummary) throws Throwable {

		// Both blank checks run before the repository lookup, so invalid input never loads an
		// item.
		if (StringUtils.isBlank(beanId)) {
			throw new IllegalArgumentException("No bean id/name provided.");
		}
		if (StringUtils.isBlank(newSourceCode)) {
			throw new IllegalArgumentException("newSourceCode must not be blank.");
		}

		BeanItem beanItem = BeanInfoReadTools.loadBeanItem(beanId);
		if (beanItem == null) {
			throw new IllegalArgumentException("Bean not found for id/name: " + beanId);
		}

		// The canonical ID is used for the connection, the pending record and the result, even
		// when the caller passed a label.
		String canonicalBeanId = (beanItem.getProperty() != null) ? beanItem.getProperty().getId() : beanId;

		String beanName = beanItem.getProperty().getLabel();
		// This is the same substitution the read tool applies, so code that was read with the
		// label filled in and proposed back stays consistent.
		if (newSourceCode.contains("__TEMPLATE__")) {
			newSourceCode = newSourceCode.replace("__TEMPLATE__", beanName);
		}

		// The original is read at proposal time; a direct revert writes back this snapshot, not
		// whatever the item holds later.
		ByteArray byteArray = beanItem.getContent();
		String originalSourceCode = "";
		if (byteArray != null && byteArray.getInnerContent() != null) {
			originalSourceCode = new String(byteArray.getInnerContent(), StandardCharsets.UTF_8);
		}

		BeanModelConnection modelConnection = new BeanModelConnection(
			session,
			ERepositoryObjectType.BEANS,
			canonicalBeanId,
			beanItem,
			newSourceCode,
			originalSourceCode,
			beanName,
			changeSummary);

		// Nothing is written to the bean here; the connection's doApply does that once the user
		// accepts.
		session.addModelConnection(modelConnection);

		BeanTools.PendingBeanChange pending = new BeanTools.PendingBeanChange(
			canonicalBeanId, beanName, newSourceCode, changeSummary);
		// The proposal is also shared under SESSION_KEY_PENDING_CHANGE so other tools in the
		// session can read it.
		session.shareDataInTools(BeanTools.SESSION_KEY_PENDING_CHANGE, pending);

		// The status "proposed" and the instruction text tell the agent to leave the apply or
		// reject choice to the Studio UI.
		Map<String, Object> result = new HashMap<>();
		result.put("status", "proposed");
		result.put("beanId", canonicalBeanId);
		result.put("beanName", beanName);
		result.put("changeSummary", changeSummary);
		result.put("instruction",
			"Proposed change registered. The Studio UI will present the options 'Apply' or 'Reject' to the user.");
		return result;
	}
}
