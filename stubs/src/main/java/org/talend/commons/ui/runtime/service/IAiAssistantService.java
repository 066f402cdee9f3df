// Stand-in for the host: only what the bundles call.
package org.talend.commons.ui.runtime.service;

import java.util.Map;

public interface IAiAssistantService {

    interface IFocusedItem {

        String getObjectType();

        Map<String, Object> getFocusedObject();

        static IFocusedItem of(String objectType, Map<String, Object> focusedObject) {
            return new IFocusedItem() {

                @Override
                public String getObjectType() {
                    return objectType;
                }

                @Override
                public Map<String, Object> getFocusedObject() {
                    return focusedObject;
                }
            };
        }

        interface Types {

            String BeanItemId = "beanItem";
        }

        interface Keys {

            String id = "id";
        }
    }
}
