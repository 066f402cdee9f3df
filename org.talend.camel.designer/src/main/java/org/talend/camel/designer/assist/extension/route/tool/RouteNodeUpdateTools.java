/*
 * Lets the AI assistant propose SQL to the user and write node changes into a Route.
 * requestSqlApproval places a Clarification into the session, made of a required Yes/No question
 * and an optional comment, together with a description showing the node, the query and the
 * explanation, and then returns at once. updateNodeDetails wraps a single node update in a
 * JobUpdateInput, builds YAML for it through the YAML repository service, and applies it with
 * updateProcess. The tool descriptions ask for approval before the update, but the code itself
 * does not enforce that order.
 */
package org.talend.camel.designer.assist.extension.route.tool;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.talend.camel.designer.assist.extension.route.util.RouteUtils;
import org.talend.camel.designer.i18n.Messages;
import org.talend.core.GlobalServiceRegister;
import org.talend.core.service.IJobYamlRepositoryService;
import org.talend.designer.core.assist.extension.job.tool.AbsJobTools;
import org.talend.designer.core.assist.extension.job.tool.model.JobUpdateInput;
import org.talend.designer.core.assist.extension.job.tool.model.UpdateJobResult;
import org.talend.studio.ai.assistant.extension.model.AssistantRuntime;
import org.talend.studio.ai.assistant.extension.model.Clarification;
import org.talend.studio.ai.assistant.extension.model.IAssistantTaskSession;
import org.talend.studio.ai.assistant.extension.tool.annotation.P;
import org.talend.studio.ai.assistant.extension.tool.annotation.ReturnBehavior;
import org.talend.studio.ai.assistant.extension.tool.annotation.Tool;

public class RouteNodeUpdateTools extends AbsJobTools {

    @Tool(
            nameBundle = "org.talend.camel.designer",
            nameKey = "RouteNodeUpdateTools.updateNodeDetails",
            value = """
                    Update the node parameters inside a Talend Studio Route.
                    The node component definition is REQUIRED before calling this tool.
                    Use this to apply an approved SQL query to the QUERY parameter of a cSQL node.
                    """)
    public Object updateNodeDetails(@AssistantRuntime IAssistantTaskSession session,
            @P("The Route item ID") String routeId,
            @P("The node's unique ID within the route") String nodeId,
            @P("The updating content") JobUpdateInput.JobNodeUpdateInput update) throws Throwable {
        org.talend.designer.core.ui.editor.process.Process studioProcess = RouteUtils.getProcess(session, routeId);
        // Without the YAML service the update cannot run, so this tool throws instead of returning
        // a message.
        IJobYamlRepositoryService yamlService = (IJobYamlRepositoryService) GlobalServiceRegister.getDefault()
                .getService(IJobYamlRepositoryService.class);
        if (yamlService == null) {
            throw new IllegalStateException("IJobYamlRepositoryService is not available. "
                    + "Ensure the yaml.converter.runtime plugin is active.");
        }

        // Wrap the node update in a JobUpdateInput and reuse the generic direct-mode update flow.
        JobUpdateInput routeUpdate = new JobUpdateInput();
        // Map.of rejects nulls, so a null nodeId or update fails here with NullPointerException.
        routeUpdate.setNode(Map.of(nodeId, update));
        // Combines the Route's current YAML with the single-node update; a null result is treated
        // as a failure to read the Route.
        String yaml = buildDirectModeYaml(yamlService, studioProcess, routeUpdate);
        if (yaml == null) {
            throw new IllegalStateException("Could not read current route YAML for direct-mode update.");
        }
        // A non-null result carries design errors and is returned as-is; null means the update was
        // applied.
        UpdateJobResult designErrors = updateProcess(yamlService, studioProcess, yaml);
        if (designErrors != null) {
            return designErrors;
        }
        // On success the result carries the process ID.
        return UpdateJobResult.ok(studioProcess.getId());
    }

    @Tool(
            nameBundle = "org.talend.camel.designer",
            nameKey = "RouteNodeUpdateTools.requestSqlApproval",
            returnBehavior = ReturnBehavior.IMMEDIATE,
            value = """
                    Request approval from the end user to apply the generated SQL query to a cSQL component.
                    This reuses the existing system Clarification/Approval UI with Yes/No buttons.
                    Call this BEFORE calling updateNodeDetails when proposing a generated SQL.
                    """)
    public Object requestSqlApproval(@AssistantRuntime IAssistantTaskSession session,
            @P("The target cSQL node ID (e.g. cSQL_1)") String nodeId,
            @P("The generated SQL statement") String sqlQuery,
            @P("Description of the changes or query explanation") String description) {
        Clarification clarification = new Clarification();
        // The overall description is left empty because the full text is shared separately under
        // the global-description key below.
        clarification.setOverallDescription("");
        List<Clarification.Question> questions = new LinkedList<>();
        clarification.setQuestions(questions);

        // First Question: Yes/No Approval
        Clarification.Question question = new Clarification.Question();
        // Required question whose options are the localized Yes and then No, built from a message
        // that names the target node.
        question.setOptional(false);
        question.setText(Messages.getString("RouteNodeUpdateTools.requestSqlApproval.text", nodeId));
        question.setOptions(List.of(
                Messages.getString("RouteNodeUpdateTools.requestSqlApproval.option.yes"),
                Messages.getString("RouteNodeUpdateTools.requestSqlApproval.option.no")
        ));
        questions.add(question);

        // Second Question: Optional Comment
        Clarification.Question comment = new Clarification.Question();
        // Optional free-text question with no options, for the user's comment.
        comment.setOptional(true);
        comment.setText(Messages.getString("RouteNodeUpdateTools.requestSqlApproval.comment"));
        questions.add(comment);

        // Shared under the clarification key in the session, since the tool returns immediately
        // and the user's choice is not part of its return value.
        session.shareDataInTools(Clarification.KEY_CLARIFICATIONS_NEEDED, clarification);

        // The node ID, SQL text and explanation fill the message's arguments in that order.
        String displayDesc = Messages.getString("RouteNodeUpdateTools.requestSqlApproval.displayDesc",
                nodeId, sqlQuery, description);
        session.shareDataInTools(
                Clarification.KEY_CLARIFICATIONS_GLOBAL_DESCRIPTION, displayDesc);

        // Returns only a fixed localized acknowledgement string.
        return Messages.getString("RouteNodeUpdateTools.requestSqlApproval.returned");
    }
}
