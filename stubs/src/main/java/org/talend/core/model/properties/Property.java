// Stand-in for the host: only what the bundles call.
package org.talend.core.model.properties;

import java.util.HashMap;
import java.util.Map;

public class Property {

    private String id;

    private String label;

    /**
     * The version is fixed at 0.1 in this stub, with no setter, while the host's Property lets its
     * version be set.
     */
    private String version = "0.1";

    private String description;

    private String purpose;

    private Item item;

    private final Map<String, String> additionalProperties = new HashMap<>();

    public Property(String id, String label) {
        this.id = id;
        this.label = label;
    }

    public String getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public String getVersion() {
        return version;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPurpose() {
        return purpose;
    }

    public void setPurpose(String purpose) {
        this.purpose = purpose;
    }

    public Item getItem() {
        return item;
    }

    public void setItem(Item item) {
        this.item = item;
    }

    public Map<String, String> getAdditionalProperties() {
        return additionalProperties;
    }
}
