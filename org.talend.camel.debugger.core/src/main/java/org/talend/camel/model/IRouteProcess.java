package org.talend.camel.model;

/**
 * Marks a process as a route.
 */
public interface IRouteProcess {
}
