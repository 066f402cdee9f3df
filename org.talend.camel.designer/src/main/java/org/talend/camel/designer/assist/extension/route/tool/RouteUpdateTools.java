/*
 * Exposes an assistant tool that rewrites the design of a Camel route from YAML. It resolves the
 * route's Process through RouteUtils and gets the YAML repository service. If a blueprint is
 * shared under the given id, it merges that blueprint with the parameter overlay and the route's
 * current YAML; if not, it builds YAML straight from the overlay. The YAML is then applied through
 * the inherited updateProcess, and any non-null result from that call is returned as the error.
 * Only a successful blueprint update clears the blueprint and its approval flags from session
 * data, so a failed attempt can be retried with the same blueprint.
 */
package org.talend.camel.designer.assist.extension.route.tool;

import org.eclipse.core.runtime.Platform;
import org.talend.camel.designer.assist.extension.route.util.RouteUtils;
import org.talend.core.GlobalServiceRegister;
import org.talend.core.model.components.ComponentCategory;
import org.talend.core.service.IJobYamlRepositoryService;
import org.talend.designer.core.assist.extension.job.tool.AbsJobTools;
import org.talend.designer.core.assist.extension.job.tool.model.BlueprintInput;
import org.talend.designer.core.assist.extension.job.tool.model.JobUpdateInput;
import org.talend.designer.core.assist.extension.job.tool.model.UpdateJobResult;
import org.talend.designer.core.ui.editor.process.Process;
import org.talend.studio.ai.assistant.extension.model.AssistantRuntime;
import org.talend.studio.ai.assistant.extension.model.IAssistantTaskSession;
import org.talend.studio.ai.assistant.extension.tool.annotation.P;
import org.talend.studio.ai.assistant.extension.tool.annotation.Tool;

public class RouteUpdateTools extends AbsJobTools {

    @Tool(nameBundle = "org.talend.camel.designer", nameKey = "RouteUpdateTools.updateRoute", value = """
            Applies the approved design blueprint plus a minimal parameter overlay
            to the currently opened Talend Studio Camel Route.
            Leave Route item ID blank to resolve from the active editor.
            The overlay is YAML-shaped — send only values that differ from blueprint/component defaults.
            An empty overlay {} is valid when the blueprint alone is sufficient.
            Topology and canvas positions must NOT be in the overlay; they come from the blueprint.
            Returns success with routeId on success, or a structured error list on failure.
            """)
    public UpdateJobResult updateRoute(@AssistantRuntime IAssistantTaskSession session, @P("Route item ID") String routeId,
            @P("Minimal overlay: node parameters only. Empty object {} is valid.") JobUpdateInput routeUpdate,
            @P("The blueprint id in the shared agents data") String blueprintId) throws Throwable {
        // Resolve the target Process before anything else, because every later step reads its id
        // or YAML.
        Process studioProcess = RouteUtils.getProcess(session, routeId);
        IJobYamlRepositoryService yamlService = (IJobYamlRepositoryService) GlobalServiceRegister.getDefault()
                .getService(IJobYamlRepositoryService.class);
        // The service lookup gives null when no implementation is registered, so stop here, before
        // any route state is read or changed.
        if (yamlService == null) {
            throw new IllegalStateException("IJobYamlRepositoryService is not available. "
                    + "Ensure the yaml.converter.runtime plugin is active.");
        }

        // A missing or cleared id yields null, which selects direct mode below; any stored value
        // is assumed to be a BlueprintInput.
        BlueprintInput blueprint = (BlueprintInput) session.getSharedDataInTools(blueprintId);

        String yaml;
        if (blueprint != null) {
            String currentYaml = null;
            // Reading the current YAML is best effort: a failure is only logged, currentYaml stays
            // null, and the blueprint merge goes ahead without it.
            try {
                currentYaml = yamlService.generateDiJobYaml(studioProcess);
            } catch (Throwable e) {
                Platform.getLog(RouteUpdateTools.class).warn(
                        "[RouteUpdateTools] could not read current YAML for route '" + studioProcess.getId() + "': "
                                + e.getMessage());
            }
            // The Camel component category name is passed so the serializer builds the YAML for
            // route components.
            yaml = yamlSerializer.buildJobYaml(blueprint, routeUpdate, currentYaml,
                    ComponentCategory.CATEGORY_4_CAMEL.getName());
        } else {
            yaml = buildDirectModeYaml(yamlService, studioProcess, routeUpdate);
            // Unlike blueprint mode, direct mode cannot go on without YAML, so a null result stops
            // the update.
            if (yaml == null) {
                throw new IllegalStateException("Could not read current route YAML for direct-mode update.");
            }
        }

        // Logs the full YAML and whether blueprint mode was used, so a failed update can be traced
        // against the exact input.
        Platform.getLog(RouteUpdateTools.class).info(String.format(
                "[RouteUpdateTools] applying YAML to route '%s' (blueprint=%s):\n%s",
                studioProcess.getId(), blueprint != null, yaml));

        // A non-null result carries design errors and is returned as is; the shared blueprint is
        // left in place.
        UpdateJobResult designErrors = updateProcess(yamlService, studioProcess, yaml);
        if (designErrors != null) {
            return designErrors;
        }

        // Clears the blueprint and the agent's pending-approval state only after a successful
        // blueprint update, so the same blueprint cannot be applied twice.
        if (blueprint != null) {
            session.shareDataInTools(blueprintId, null);
            session.shareDataInAgentic("blueprintId", null);
            session.shareDataInAgentic("pendingApprovalRequired", null);
        }
        return UpdateJobResult.ok(studioProcess.getId());
    }

}
