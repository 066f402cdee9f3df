/*
 * Runs a per-node migration over route items: execute(Item) returns NOTHING_TO_DO for anything but
 * a CamelProcessItem, remembers the item for subclasses through getRouteItem, calls
 * execute(NodeType) on each matching node, and saves through the repository factory only when a
 * node reported a change. It returns SUCCESS_WITH_ALERT after saving, NOTHING_TO_DO when no node
 * changed, and FAILURE after passing any exception to ExceptionHandler.
 */
package org.talend.camel.designer.migration;

import org.talend.camel.core.model.camelProperties.CamelProcessItem;
import org.talend.commons.exception.ExceptionHandler;
import org.talend.core.model.migration.AbstractItemMigrationTask;
import org.talend.core.model.properties.Item;
import org.talend.core.repository.model.ProxyRepositoryFactory;
import org.talend.designer.core.model.utils.emf.talendfile.NodeType;

/**
 * Migrates the nodes of a route item whose component name matches getComponentNameRegex. The item
 * is saved only when a node changed.
 */
public abstract class AbstractRouteItemComponentMigrationTask extends AbstractItemMigrationTask {

    private CamelProcessItem routeItem;

    public abstract String getComponentNameRegex();

    /**
     * True when the node was changed.
     */
    protected abstract boolean execute(NodeType node) throws Exception;

    protected CamelProcessItem getRouteItem() {
        return routeItem;
    }

    @Override
    public ExecutionResult execute(Item item) {
        if (!(item instanceof CamelProcessItem camelItem)) {
            return ExecutionResult.NOTHING_TO_DO;
        }
        // Set before the loop so execute(NodeType) can reach the item; it keeps the last item
        // handled.
        routeItem = camelItem;
        boolean modified = false;
        try {
            for (NodeType node : camelItem.getProcess().getNode()) {
                // matches needs the whole name to fit the regex, so "cFile" does not match a node
                // named cFileList.
                if (node.getComponentName().matches(getComponentNameRegex())) {
                    // The |= keeps visiting every matching node, and a later false cannot clear an
                    // earlier true.
                    modified |= execute(node);
                }
            }
            if (!modified) {
                return ExecutionResult.NOTHING_TO_DO;
            }
            ProxyRepositoryFactory.getInstance().save(item);
            return ExecutionResult.SUCCESS_WITH_ALERT;
        } catch (Exception e) {
            ExceptionHandler.process(e);
            return ExecutionResult.FAILURE;
        }
    }
}
