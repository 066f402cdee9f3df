/*
 * Checks MoveCFileAdvArgsMigrationTask on routes built from YAML. Advanced arguments of a cFile
 * node that have a dedicated parameter move into it, and arguments without one stay in
 * ADVARGUMENTS. Each step is recorded against the item and node, and the item is saved once.
 * Routes with nothing to move are left equal to a copy taken before the run, produce no records
 * and cause no save.
 */
package org.talend.camel.designer.migration;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import org.eclipse.emf.ecore.util.EcoreUtil;
import org.junit.jupiter.api.Test;
import org.talend.camel.core.model.camelProperties.CamelProcessItem;
import org.talend.camel.designer.assist.extension.DesignerFixture;
import org.talend.core.model.migration.AbstractItemMigrationTask.ExecutionResult;
import org.talend.core.repository.model.ProxyRepositoryFactory;
import org.talend.designer.core.model.utils.emf.talendfile.NodeType;
import org.talend.designer.core.model.utils.emf.talendfile.ProcessType;

class MoveCFileAdvArgsMigrationTaskTest {

    private final DesignerFixture fixture;

    /**
     * The repository instance is shared, so save counts are compared as deltas.
     */
    private final ProxyRepositoryFactory repository = ProxyRepositoryFactory.getInstance();

    MoveCFileAdvArgsMigrationTaskTest() throws Exception {
        fixture = new DesignerFixture();
    }

    @Test
    void mappedArgumentsMoveIntoTheirParameters() throws Exception {
        // The escaped quotes make each parameter hold a Java string literal, such as "\"/in\"" for
        // PATH.
        CamelProcessItem route = DesignerFixture.route(fixture.project, "files", """
                nodes:
                  - {name: cFile_1, component: cFile, parameters: {PATH: "\\"/in\\"", CHARSET: "\\"ISO-8859-1\\"", ADVARGUMENTS: [
                      {ARGUMENT: "\\"tempPrefix\\"", VALUE: "\\"tmp_\\""}, {ARGUMENT: "\\"charset\\"", VALUE: "\\"UTF-8\\""},
                      {ARGUMENT: "\\"readLock\\"", VALUE: "\\"changed\\""}]}}
                """);
        int saves = repository.getSaveCount();
        MoveCFileAdvArgsMigrationTask task = new MoveCFileAdvArgsMigrationTask();

        assertEquals(ExecutionResult.SUCCESS_WITH_ALERT, task.execute(route));
        // The whole migration costs exactly one save.
        assertEquals(saves + 1, repository.getSaveCount());
        NodeType file = route.getProcess().getNode().get(0);
        // The charset argument overrides the existing CHARSET, so "ISO-8859-1" becomes "UTF-8".
        assertEquals("\"UTF-8\"", file.getParameter("CHARSET").getValue());
        assertEquals("\"tmp_\"", file.getParameter("TEMP_PREFIX").getValue());
        // Only the readLock argument, which has no dedicated parameter, remains in the advanced
        // arguments.
        assertEquals(List.of(Map.of("ARGUMENT", "\"readLock\"", "VALUE", "\"changed\"")), file.getParameter("ADVARGUMENTS").getValue());
        // Records render as type, message, old value and new value; the ADD records have an empty
        // old value, and the MODIFY record carries the replaced CHARSET.
        assertEquals(List.of("ADD Migrating ADVARGUMENTS tempPrefix to new parameter TEMP_PREFIX||\"tmp_\"",
                "MODIFY Migrating ADVARGUMENTS charset to CHARSET|\"ISO-8859-1\"|\"UTF-8\"",
                "ADD ADVARGUMENTS \"readLock\" has no dedicated cFile parameter and stays in the advanced arguments||\"changed\""),
                task.getRecords().stream().map(r -> r.type() + " " + r.message() + "|" + r.oldValue() + "|" + r.newValue()).toList());
        // Every record refers to the same item and node instances, not to copies.
        assertTrue(task.getRecords().stream().allMatch(r -> r.item() == route && r.node() == file));
    }

    @Test
    void routesWithNothingToMoveAreLeftAsTheyAre() throws Exception {
        int saves = repository.getSaveCount();
        // There are two cases: a cFile node without ADVARGUMENTS, and a cLog node whose charset
        // argument is not touched because it is not a cFile.
        for (String yaml : List.of("nodes: [{name: cFile_1, component: cFile, parameters: {PATH: x}}]",
                "nodes: [{name: cLog_1, component: cLog, parameters: {ADVARGUMENTS: [{ARGUMENT: charset, VALUE: x}]}}]")) {
            CamelProcessItem route = DesignerFixture.route(fixture.project, "other", yaml);
            // A deep copy taken before execute is compared structurally afterwards to prove that
            // nothing changed.
            ProcessType before = EcoreUtil.copy(route.getProcess());
            MoveCFileAdvArgsMigrationTask task = new MoveCFileAdvArgsMigrationTask();

            assertEquals(ExecutionResult.NOTHING_TO_DO, task.execute(route));
            assertTrue(EcoreUtil.equals(before, route.getProcess()), yaml);
            assertEquals(List.of(), task.getRecords());
        }
        // Neither route was saved.
        assertEquals(saves, repository.getSaveCount());
    }
}
