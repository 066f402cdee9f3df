package org.talend.camel.designer.assist.extension.route.tool;

import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.talend.camel.designer.assist.extension.route.util.RouteUtils;
import org.talend.core.model.repository.ERepositoryObjectType;
import org.talend.designer.core.assist.extension.job.tool.AbsJobTools;
import org.talend.designer.core.assist.extension.job.tool.model.JobDescriptionModelConnection;
import org.talend.designer.core.assist.extension.job.tool.model.JobDescriptionResult;
import org.talend.designer.core.assist.extension.job.tool.model.JobDocumentation;
import org.talend.studio.ai.assistant.extension.model.AssistantRuntime;
import org.talend.studio.ai.assistant.extension.model.IAssistantTaskSession;
import org.talend.studio.ai.assistant.extension.model.IModelConnection;
import org.talend.studio.ai.assistant.extension.tool.annotation.P;
import org.talend.studio.ai.assistant.extension.tool.annotation.Tool;
import org.talend.studio.ai.assistant.extension.util.ExtensionUtils;

/**
 * Tools that let the AI interact with the documentation (description + purpose) stored on a Talend Studio Camel Route
 * item:
 * <ul>
 * <li>{@link #readRouteDescription} returns the current description / purpose of the route.</li>
 * <li>{@link #generateRouteDescription} produces a description of the route. It is only used when
 * the user asks for a description and did not provide one: the tool analyses the route content (nodes, parameters,
 * connections) and returns the generated text, which is then passed to {@link #updateRouteDescription}.</li>
 * <li>{@link #updateRouteDescription} records the provided/generated description (and optionally the purpose) as a
 * pending proposal on the route documentation model connection. The user then confirms (Apply) or discards (Reject) the
 * change from the Talend Studio UI.</li>
 * </ul>
 * This tool group is intentionally decoupled from the route topology tools: the agent must never try to update nodes or
 * connections to store a description.
 */
public class RouteDescriptionUpdateTools extends AbsJobTools {

    public static final String PREFIX = "RouteDescriptionTools";

    /** Maximum stored description length. */
    private static final int MAX_DESCRIPTION_LENGTH = 20_000;

    /**
     * How the proposed description combines with the existing one.
     */
    public enum UpdateMode {
        /**
         * REPLACE stores the new text alone; APPEND puts it after the current description with a
         * blank line between.
         */
        REPLACE,
        APPEND
    }

    @Tool(nameBundle = "org.talend.camel.designer", nameKey = "RouteDescriptionUpdateTools.readRouteDescription",
            value = """
                    Reads the current description and purpose of a Talend Studio Camel Route/Joblet item.
                    Call it before updating a description so you can tell the user what is going to be
                    overwritten, or to decide between REPLACE and APPEND.
                    """)
    public JobDescriptionResult readRouteDescription(
            @AssistantRuntime IAssistantTaskSession session,
            @P("The Route/Joblet item ID") String routeId)
            throws Throwable {

        final org.talend.designer.core.ui.editor.process.Process studioProcess = RouteUtils.getProcessForRead(session, routeId);
        return JobDescriptionResult.read(studioProcess.getId(), studioProcess.getName(),
                studioProcess.getDescription(), studioProcess.getPurpose());
    }

    @Tool(nameBundle = "org.talend.camel.designer", nameKey = "RouteDescriptionUpdateTools.generateRouteDescription",
            value = """
                    Generates a description text for a Talend Studio Camel Route/Joblet by analysing its
                    content (nodes, connections, parameters).
                    Use it ONLY when the user asks to document/describe a route but did NOT provide the
                    text themselves. When the user already gave a summary/description in the chat, use
                    that text directly and skip this tool.
                    This tool does NOT modify the route: pass the returned text to updateRouteDescription.
                    """)
    public String generateRouteDescription(@AssistantRuntime IAssistantTaskSession session,
            @P("The Route/Joblet item ID") String routeId) throws Throwable {

        final org.talend.designer.core.ui.editor.process.Process studioProcess = RouteUtils.getProcessForRead(session, routeId);

        // Reuse the route analysis tool: the full read of the route.
        final Object routeContentObj = new RouteInfoReadTools().getRouteInfo(session, studioProcess.getId(), "full", List.of());
        if (routeContentObj == null) {
            throw new RuntimeException("Route content is empty");
        }
        // String results are embedded as they are; any other result is serialized to JSON first.
        final String routeContentStr = routeContentObj instanceof String str ? str : ExtensionUtils.objMapper.writeValueAsString(routeContentObj);
        final String question = """
                Based on the following Talend Studio Camel Route content:
                ------
                %s
                ------
                Provide a detailed description of this Camel Route (an ESB integration flow, not a DI job).
                """.formatted(routeContentStr);

        // Reuse the DI internalJobDescription agent.
        final Map<String, Object> params = Map.of("request", question);
        final Object description = session.invokeAgent("agent_di_job_internalJobDescription", params, false, false, true);
        // Return the raw string value rather than a JSON-serialized one.
        return description == null ? null : String.valueOf(description);
    }

    @Tool(nameBundle = "org.talend.camel.designer", nameKey = "RouteDescriptionUpdateTools.updateRouteDescription",
            value = """
                    Writes a description (and optionally a purpose) onto a Talend Studio Camel Route/Joblet item.
                    Use it whenever the user asks to save/set/update the route description, summary or purpose,
                    typically with a text the user wrote in the chat or a text previously generated.
                    Parameters:
                      - routeId: the Route/Joblet item ID (required).
                      - description: the description text to store. Send it as plain text/markdown, no quoting.
                        Leave it blank to keep the current description (e.g. when only the purpose changes).
                      - purpose: optional one-line purpose. Leave blank to keep the current purpose.
                      - mode: REPLACE (default) overwrites the description, APPEND adds it after the existing one.
                    The change is staged as a dedicated route-documentation proposal. The Studio UI then asks
                    the user to Apply or Reject it.
                    On Apply, values are written onto the route Description / Purpose fields only, so never
                    call any route topology/node update tool for this task.
                    """)
    public JobDescriptionResult updateRouteDescription(
            @AssistantRuntime IAssistantTaskSession session,
            @P("The Route/Joblet item ID") String routeId,
            @P("The description text to store on the route. Blank keeps the current description.") String description,
            @P("Optional one-line purpose of the route. Blank keeps the current purpose.") String purpose,
            @P("REPLACE (default) or APPEND") UpdateMode mode) throws Throwable {

        // A blank field keeps its current value, so at least one of the two must carry text.
        if (StringUtils.isBlank(description) && StringUtils.isBlank(purpose)) {
            throw new IllegalArgumentException("Nothing to update: provide at least a description or a purpose.");
        }
        // The limit checks only the submitted text before trimming, so surrounding whitespace
        // counts against it.
        if (description != null && description.length() > MAX_DESCRIPTION_LENGTH) {
            throw new IllegalArgumentException("The description is too long (max " + MAX_DESCRIPTION_LENGTH + " characters), please summarize it.");
        }

        // The route is only read here; the change reaches it only after Apply in Studio.
        final org.talend.designer.core.ui.editor.process.Process studioProcess = RouteUtils.getProcessForRead(session, routeId);

        // Current documentation values (reference point for the model connection).
        final String currentDescription = studioProcess.getDescription();
        final String currentPurpose = studioProcess.getPurpose();

        // Build the proposed values.
        final String newDescription = mergeDescription(currentDescription, description, mode == null ? UpdateMode.REPLACE : mode);
        // APPEND can push the merged text past the stored limit.
        if (newDescription != null && newDescription.length() > MAX_DESCRIPTION_LENGTH) {
            throw new IllegalArgumentException("The description is too long (max " + MAX_DESCRIPTION_LENGTH + " characters), please summarize it.");
        }
        final String newPurpose = StringUtils.isBlank(purpose) ? currentPurpose : purpose.trim();

        // Null and empty are treated as equal, so clearing an absent description never counts as a
        // change.
        final boolean descriptionChanged = !StringUtils.equals(StringUtils.defaultString(currentDescription), StringUtils.defaultString(newDescription));
        final boolean purposeChanged = !StringUtils.equals(StringUtils.defaultString(currentPurpose), StringUtils.defaultString(newPurpose));

        // When nothing differs, no proposal is staged and the current values come back with an
        // explanatory message.
        if (!descriptionChanged && !purposeChanged) {
            final JobDescriptionResult result = JobDescriptionResult.read(studioProcess.getId(), studioProcess.getName(), currentDescription, currentPurpose);
            result.setMessage("The route already has this description/purpose, nothing was changed.");
            return result;
        }

        // Stage the change as a documentation model connection (Apply/Reject on the Studio side).
        final JobDocumentation originalDocumentation = new JobDocumentation(currentDescription, currentPurpose);
        final JobDocumentation proposedDocumentation = new JobDocumentation(newDescription, newPurpose);
        stageDocumentationChange(session, studioProcess, originalDocumentation, proposedDocumentation);

        final StringBuilder message = new StringBuilder("Route documentation update proposed: ");
        if (descriptionChanged) {
            message.append("description");
        }
        // When both fields changed, the message reads "description and purpose".
        if (descriptionChanged && purposeChanged) {
            message.append(" and ");
        }
        if (purposeChanged) {
            message.append("purpose");
        }
        message.append(". Waiting for Apply/Reject in Studio.");
        // The result holds both the current and the new description, but only the new purpose.
        return JobDescriptionResult.updated(studioProcess.getId(), studioProcess.getName(), currentDescription, newDescription, newPurpose, message.toString());
    }

    /**
     * Computes the final description text from the current one and the update mode.
     */
    private String mergeDescription(final String currentDescription, final String newDescription, final UpdateMode mode) {
        // A blank new text keeps the current description unchanged, even if that is null.
        if (StringUtils.isBlank(newDescription)) {
            return currentDescription;
        }
        final String trimmed = newDescription.strip();
        // With a blank current description, APPEND behaves like REPLACE.
        if (mode == UpdateMode.APPEND && StringUtils.isNotBlank(currentDescription)) {
            // For example, current "Reads orders.  " with APPEND "Logs them." gives "Reads
            // orders." followed by two line separators and then "Logs them."
            return currentDescription.stripTrailing() + System.lineSeparator() + System.lineSeparator() + trimmed;
        }
        return trimmed;
    }

    /**
     * Updates the proposal of the existing route documentation model connection, or registers a new connection when
     * there is none.
     */
    private void stageDocumentationChange(final IAssistantTaskSession session, final org.talend.designer.core.ui.editor.process.Process studioProcess,
            final JobDocumentation originalDocumentation, final JobDocumentation proposedDocumentation) {

        // There is one connection per route id, so repeated updates replace the pending proposal
        // instead of stacking new ones.
        final String connectionId = JobDescriptionModelConnection.buildConnectionId(studioProcess.getId());
        final IModelConnection existing = session.getModelConnection(ERepositoryObjectType.PROCESS_ROUTE, connectionId);
        if (existing instanceof JobDescriptionModelConnection existingConnection) {
            // Only the proposal is replaced here. The original documentation passed in is used
            // only when a new connection is created.
            existingConnection.updateProposal(proposedDocumentation);
        } else {
            final JobDescriptionModelConnection connection = new JobDescriptionModelConnection(session, ERepositoryObjectType.PROCESS_ROUTE,
                    studioProcess.getId(), studioProcess.getName(), proposedDocumentation, originalDocumentation);
            session.addModelConnection(connection);
        }
    }
}
