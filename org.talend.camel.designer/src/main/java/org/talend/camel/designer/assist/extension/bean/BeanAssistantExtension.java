/*
 * Registers the bean-editing assistant with the AI assistant framework: a bean supervisor agent,
 * an editor agent under it, two tool groups and one activation detector. The nested ID classes tie
 * these together, since the editor names the supervisor as its parent and lists both tool IDs, and
 * the detector targets the supervisor. Focusing a bean item therefore activates the supervisor,
 * which can hand work to the editor, and the editor's tools read and propose bean code. The rule
 * and prompt Markdown files are resolved inside this bundle under the two root paths.
 */
package org.talend.camel.designer.assist.extension.bean;

import java.util.LinkedList;
import java.util.List;

import org.talend.camel.designer.assist.extension.bean.activator.BeanActivator;
import org.talend.camel.designer.assist.extension.bean.tool.BeanInfoReadTools;
import org.talend.camel.designer.assist.extension.bean.tool.BeanUpdateTools;
import org.talend.camel.designer.i18n.Messages;
import org.talend.studio.ai.assistant.extension.activation.ActivationDetectorDefinition;
import org.talend.studio.ai.assistant.extension.activation.IActivationDetectorDefinition;
import org.talend.studio.ai.assistant.extension.agent.IAgentDefinition;
import org.talend.studio.ai.assistant.extension.agent.ai.FileAiAgentDefinition;
import org.talend.studio.ai.assistant.extension.agent.supervisor.FileSupervisorAgentDefinition;
import org.talend.studio.ai.assistant.extension.register.AbsAssistantExtension;
import org.talend.studio.ai.assistant.extension.tool.IToolDefinition;
import org.talend.studio.ai.assistant.extension.tool.ToolDefinition;

public class BeanAssistantExtension extends AbsAssistantExtension {

	/**
	 * Used both as the supervisor's rule bundle and the editor's prompt bundle, so the two root
	 * paths below are relative to this bundle.
	 */
	public static final String BUNDLE_ID = "org.talend.camel.designer";
	public static final String AGENT_ROOT_PATH = "resources/prompt/extension/bean/agent/";
	public static final String SUPERVISOR_ROOT_PATH = "resources/prompt/extension/bean/supervisor/";

	@Override
	public List<IAgentDefinition> getAgentDefinitions() {
		// Each call builds a new list with new definitions, supervisor first and editor second.
		List<IAgentDefinition> agents = new LinkedList<>();

		// supervisor
		agents.add(FileSupervisorAgentDefinition.builder()
			.setId(AgentIds.BeanSupervisor)
			.setName(Messages.getString("BeanAssistantExtension.supervisor_bean"))
			.setDescription(
				"Manages all Talend Studio Bean code editing tasks.\n"
				+ "Use this agent for any request involving reading, analysing, or modifying\n"
				+ "the Java source code of a Talend Studio Bean item used in Camel routes.\n")
			.setRuleBundleId(BUNDLE_ID)
			.setRuleContentPath(SUPERVISOR_ROOT_PATH + "BeanSupervisor.md")
			.setKnowledgeIds(List.of("k_jobDesignHandbook"))
			.setParentSupervisorIds(List.of("supervisor_globalSupervisor"))
			.build());

		// main agent
		agents.add(FileAiAgentDefinition.builder()
			.setId(AgentIds.BeanEditor)
			.setName(Messages.getString("BeanAssistantExtension.agent.beanEditor"))
			.setDescription("Reads the current Java source code of a Talend Studio Bean item\n"
				+ "and applies the requested code changes via the propose→approve→apply workflow.\n"
				+ "Use this agent for any request that requires reading or modifying bean code.\n\n"
				+ "1. [**REQUIRED**]: The `request` parameter MUST contains the Bean item ID to inspect or update.\n")
			.setBundleId(BUNDLE_ID)
			.setPromptPath(AGENT_ROOT_PATH + "BeanEditor.md")
			.setParentSupervisorIds(List.of(AgentIds.BeanSupervisor))
			.setToolIds(ToolIds.getBeanEditorToolSet())
			.setKnowledgeIds(List.of("k_projectInfo", "k_jobDesignHandbook"))
			.build());
		return agents;
	}

	@Override
	public List<IToolDefinition> getToolDefinitions() {
		List<IToolDefinition> tools = new LinkedList<>();
		// The read tools are also attached to the job designer and job builder skill IDs, so they
		// can be used outside the bean agents as well.
		tools.add(
			ToolDefinition.builder()
				.setId(ToolIds.BeanInfoReadTools)
				.setParentSkillIds(List.of(
					"agent_di_job_designer",
					"agent_di_job_builder"))
				.setTools(
					List.of(new BeanInfoReadTools()))
				.build());
		// The update tools are built through the constructor rather than the builder and are
		// registered under the ID that the editor agent's tool set lists.
		tools.add(new ToolDefinition(null, ToolIds.BeanUpdateTools, List.of(new BeanUpdateTools())));
		return tools;
	}

	@Override
	public List<IActivationDetectorDefinition> getActivationDetectorDefinitions() {
		List<IActivationDetectorDefinition> detectors = new LinkedList<>();
		// Arguments are the detector ID, the agent IDs it may activate, and the BeanActivator
		// instance that decides from the focused items.
		detectors.add(
			new ActivationDetectorDefinition(
				ActivatorIds.BeanActivator,
				List.of(AgentIds.BeanSupervisor),
				List.of(new BeanActivator())));
		return detectors;
	}


	/**
	 * These IDs are shared with BeanActivator and the definitions above, so a renamed value
	 * changes every reference at once.
	 */
	public static class AgentIds {

		public static final String BeanSupervisor = "supervisor_bean";

		public static final String BeanEditor = "agent_bean_editor";

	}


	public static class ToolIds {

		public static final String BeanInfoReadTools = "bean.BeanInfoReadTools";

		public static final String BeanUpdateTools = "bean.BeanUpdateTools";

		/**
		 * Returns an immutable list with the read tools first and the update tools second.
		 */
		public static List<String> getBeanEditorToolSet() {
			return List.of(
				BeanInfoReadTools,
				BeanUpdateTools);
		}
	}


	public static class ActivatorIds {

		public static final String BeanActivator = "activator.bean.beanActivator";
	}

}
