/*
 * Exercises the bean assistant extension. It covers activation on a focused bean and the agent,
 * tool and detector registrations. It also covers the getBeanInfo read tool and the
 * proposeBeanCodeChange tool, whose staged change is applied and reverted either directly in the
 * repository or through an open editor's command stack. Tools run through ToolInvoker with JSON
 * arguments written by ExtensionUtils.objMapper. Each proposal appears as the last model
 * connection of the fixture session, which is what the propose helper returns.
 */
package org.talend.camel.designer.assist.extension.bean;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.junit.jupiter.api.Test;
import org.talend.camel.designer.assist.extension.DesignerFixture;
import org.talend.camel.designer.assist.extension.bean.activator.BeanActivator;
import org.talend.camel.designer.assist.extension.bean.tool.BeanInfoReadTools;
import org.talend.camel.designer.assist.extension.bean.tool.BeanUpdateTools;
import org.talend.commons.ui.runtime.service.IAiAssistantService.IFocusedItem;
import org.talend.core.model.properties.RoutineItem;
import org.talend.core.model.properties.helper.AiEnhancementTagHelper;
import org.talend.core.model.repository.ERepositoryObjectType;
import org.talend.core.repository.model.ProxyRepositoryFactory;
import org.talend.studio.ai.assistant.extension.activation.IActivationDetectorDefinition;
import org.talend.studio.ai.assistant.extension.agent.IAgentDefinition;
import org.talend.studio.ai.assistant.extension.model.IFocusedItems;
import org.talend.studio.ai.assistant.extension.model.IModelConnection;
import org.talend.studio.ai.assistant.extension.model.ModificationDetails;
import org.talend.studio.ai.assistant.extension.tool.IToolDefinition;
import org.talend.studio.ai.assistant.extension.tool.ToolInvoker;
import org.talend.studio.ai.assistant.extension.util.ExtensionUtils;

class BeanAssistantTest {

	/**
	 * JUnit builds a new test instance per method by default, so each test starts from untouched
	 * beans and a fresh session.
	 */
	private final DesignerFixture f = new DesignerFixture();

	/**
	 * Declared only so the checked exception from fixture construction can propagate.
	 */
	BeanAssistantTest() throws Exception {}

	@Test
	void focusedBeanActivatesTheBeanSupervisor() {
		IFocusedItem bean = IFocusedItem.of(IFocusedItem.Types.BeanItemId, Map.of(IFocusedItem.Keys.id, "b1"));
		IFocusedItem other = IFocusedItem.of("processItem", Map.of());

		// A bean anywhere in the focused list activates the supervisor; a list without one, or
		// null focus, activates nothing.
		assertEquals(List.of("supervisor_bean"), new BeanActivator().detect(IFocusedItems.of(null, List.of(other, bean))));
		assertEquals(List.of(), new BeanActivator().detect(IFocusedItems.of(null, List.of(other))));
		assertEquals(List.of(), new BeanActivator().detect(null));
	}

	@Test
	void registersAgentsToolsAndDetector() throws Exception {
		BeanAssistantExtension ext = new BeanAssistantExtension();
		List<IAgentDefinition> agents = ext.getAgentDefinitions();
		// Order matters: the tests below use index 0 for the supervisor and index 1 for the editor
		// agent.
		assertEquals(List.of("supervisor_bean", "agent_bean_editor"), agents.stream().map(IAgentDefinition::getId).toList());
		assertEquals(List.of("Bean Supervisor", "Bean Editor"), agents.stream().map(IAgentDefinition::getName).toList());
		assertTrue(agents.get(0).getPrompt().contains("`agent_bean_editor`"));
		assertTrue(agents.get(1).getPrompt().contains("`proposeBeanCodeChange`"));
		assertEquals(List.of("supervisor_bean"), agents.get(1).getParentSupervisorIds());
		assertEquals(List.of("bean.BeanInfoReadTools", "bean.BeanUpdateTools"), agents.get(1).getToolIds());

		List<IToolDefinition> tools = ext.getToolDefinitions();
		// Tool definitions come in the same order as the editor agent's tool ids, one tool object
		// each.
		assertEquals(agents.get(1).getToolIds(), tools.stream().map(IToolDefinition::getId).toList());
		assertInstanceOf(BeanInfoReadTools.class, tools.get(0).getTools().get(0));
		assertInstanceOf(BeanUpdateTools.class, tools.get(1).getTools().get(0));

		IActivationDetectorDefinition detector = ext.getActivationDetectorDefinitions().get(0);
		assertEquals("activator.bean.beanActivator", detector.getId());
		assertEquals(List.of("supervisor_bean"), detector.getAgentIds());
		assertInstanceOf(BeanActivator.class, detector.getDetectors().get(0));
	}

	@Test
	void getBeanInfoByIdOrNameInAnyProject() throws Throwable {
		String id = f.bean.getProperty().getId();
		// Reading by id returns the source with __TEMPLATE__ replaced by the bean name, version
		// 0.1 and an empty description.
		assertEquals(Map.of("beanId", id, "beanName", "OrderBean", "version", "0.1", "description", "",
			"itemType", "bean", "sourceCode", "public class OrderBean {}"), read(id));
		// Name lookup trims the argument and ignores case.
		assertEquals(id, read(" orderBEAN ").get("beanId"));
		assertEquals("SharedBean", read("sharedbean").get("beanName"));
		assertEquals("SharedBean", read(f.referencedBean.getProperty().getId()).get("beanName"));

		// A blank argument is rejected before lookup, and an id belonging to a non-bean item such
		// as the route counts as not found.
		assertEquals("No bean id/name was provided.", assertThrows(IllegalArgumentException.class, () -> read(" ")).getMessage());
		String route = f.route.getProperty().getId();
		assertEquals("Bean not found for id/name: " + route,
			assertThrows(IllegalArgumentException.class, () -> read(route)).getMessage());
	}

	@Test
	void applyWithoutEditorThenReject() throws Throwable {
		// Proposing only stages the change; the stored source stays untouched until apply. The
		// summary comes from the "adds n" that propose always sends.
		IModelConnection change = propose("orderbean", "public class __TEMPLATE__ { int n; }");
		assertEquals("public class __TEMPLATE__ {}", source(f.bean));
		ModificationDetails details = change.getModificationDetails();
		assertEquals(List.of(ERepositoryObjectType.BEANS, f.bean.getProperty().getId(), "OrderBean", "adds n"),
			List.of(details.getType(), details.getConnId(), details.getLabel(), details.getSummary()));

		// Baseline for proving that apply performs exactly one repository save.
		int saves = ProxyRepositoryFactory.getInstance().getSaveCount();
		assertTrue(change.apply());
		// The applied source also has the placeholder replaced: "__TEMPLATE__ { int n; }" is saved
		// as "OrderBean { int n; }".
		assertEquals("public class OrderBean { int n; }", source(f.bean));
		assertTrue(AiEnhancementTagHelper.isAiEnhanced(f.bean));
		assertEquals(saves + 1, ProxyRepositoryFactory.getInstance().getSaveCount());

		// Revert restores the original text, placeholder included, and removes the AI tag set by
		// apply.
		assertTrue(change.revert());
		assertEquals("public class __TEMPLATE__ {}", source(f.bean));
		assertFalse(AiEnhancementTagHelper.isAiEnhanced(f.bean));
		// A blank new source is rejected.
		assertThrows(IllegalArgumentException.class, () -> propose("OrderBean", " "));
	}

	@Test
	void applyThroughActiveBeanEditor() throws Throwable {
		CommandStack stack = new CommandStack();
		// The stub editor adapts only to CommandStack, which is how the tool finds a stack to run
		// its change on.
		IEditorPart editor = new IEditorPart() {

			@Override
			public Object getAdapter(Class<?> type) {
				return type == CommandStack.class ? stack : null;
			}
		};
		IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		page.openEditor(editor);
		try {
			IModelConnection change = propose("OrderBean", "class OrderBean {}");
			change.apply();
			// With an editor open, apply runs as a labelled command, so undo and redo switch the
			// stored source back and forth.
			assertEquals("Update Bean Code", stack.getUndoCommand().getLabel());
			stack.undo();
			assertEquals("public class __TEMPLATE__ {}", source(f.bean));
			stack.redo();
			assertEquals("class OrderBean {}", source(f.bean));
			change.revert();
			// Revert after redo restores the source by undoing the command on the stack, which is
			// why redo becomes possible again.
			assertTrue(stack.canRedo());
			assertEquals("public class __TEMPLATE__ {}", source(f.bean));

			// A later edit on the stack stays there when the change is rejected.
			change = propose("OrderBean", "class OrderBean { int m; }");
			change.apply();
			Command edit = new Command("User edit") {};
			stack.execute(edit);
			// The user's command sits on top, so revert restores the source without popping it.
			change.revert();
			assertSame(edit, stack.getUndoCommand());
			assertEquals("public class __TEMPLATE__ {}", source(f.bean));
		} finally {
			// Closed in finally so later tests never find this editor active.
			page.closeEditor(editor);
		}
	}

	@Test
	void rejectKeepsEarlierTagAndKeepKeepsNewTag() throws Throwable {
		// The bean is tagged before the proposal; rejecting must restore that earlier tag state
		// instead of clearing it.
		AiEnhancementTagHelper.tagAsAiEnhanced(f.bean);
		IModelConnection change = propose("OrderBean", "class OrderBean {}");
		change.apply();
		change.revert();
		assertTrue(AiEnhancementTagHelper.isAiEnhanced(f.bean));

		RoutineItem other = DesignerFixture.bean(f.project, "Other", "class Other {}");
		change = propose("Other", "class Other { }");
		change.apply();
		// Keep accepts the change, so the later revert must leave the new tag in place.
		change.keep();
		change.revert();
		assertTrue(AiEnhancementTagHelper.isAiEnhanced(other));
	}

	private Map<?, ?> read(String beanId) throws Throwable {
		return (Map<?, ?>) ToolInvoker.invoke(new BeanInfoReadTools(), "getBeanInfo", f.session,
			ExtensionUtils.objMapper.writeValueAsString(Map.of("beanId", beanId)));
	}

	private IModelConnection propose(String beanId, String source) throws Throwable {
		ToolInvoker.invoke(new BeanUpdateTools(), "proposeBeanCodeChange", f.session, ExtensionUtils.objMapper
			.writeValueAsString(Map.of("beanId", beanId, "newSourceCode", source, "changeSummary", "adds n")));
		// The tool's return value is ignored; the staged change is read from the session instead.
		return f.session.getModelConnections().get(f.session.getModelConnections().size() - 1);
	}

	private static String source(RoutineItem item) {
		// Decoded as UTF-8, matching how the fixture stored it.
		return new String(item.getContent().getInnerContent(), StandardCharsets.UTF_8);
	}
}
