package org.talend.camel.core.model.camelProperties;

import org.talend.core.model.properties.RoutineItem;

/**
 * A bean: Java source used by routes, stored like a routine.
 */
public class BeanItem extends RoutineItem {
}
