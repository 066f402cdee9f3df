// Stand-in for the host: only what the bundles call.
package org.talend.studio.ai.assistant.extension.model;

import java.util.Collection;

import org.talend.commons.ui.runtime.service.IAiAssistantService.IFocusedItem;

public interface IFocusedItems {

    Collection<IFocusedItem> getItems();

    /** What the user typed or has open, as the framework passes it on. */
    Object getInput();

    static IFocusedItems of(Object input, Collection<IFocusedItem> items) {
        return new IFocusedItems() {

            @Override
            public Collection<IFocusedItem> getItems() {
                return items;
            }

            @Override
            public Object getInput() {
                return input;
            }
        };
    }
}
