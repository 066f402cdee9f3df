// Stand-in for the host: only what the bundles call.
package org.talend.studio.ai.assistant.extension.model;

import org.talend.core.model.repository.ERepositoryObjectType;

/** A change the assistant proposes; the user applies, reverts or keeps it. */
public interface IModelConnection {

    ERepositoryObjectType getType();

    String getId();

    ModificationDetails getModificationDetails();

    boolean isModified();

    boolean isOpened();

    void reloadModel() throws Throwable;

    boolean apply() throws Throwable;

    boolean revert() throws Throwable;

    boolean keep() throws Throwable;

    void dispose();
}
