/*
 * Options for generating a route test. Each option pairs a key string and a display label with a
 * default-selected flag and a read-only flag. Three of the four options are selected by default,
 * and none is read-only.
 */
package org.talend.camel.testcontainer.ui.wizard;

public enum TestRouteGenerationType {
    TYPE_SELECT_MOCK_FIRST("TYPE_SELECT_MOCK_FIRST", "Mock first component", true, false),
    TYPE_SELECT_MOCK_END("TYPE_SELECT_MOCK_END", "Check result with cMock", false, false),

    TYPE_USE_MOCK_FIRST("TYPE_USE_MOCK_FIRST", "Use cMock as message producer", true, false),
    TYPE_USE_DATASET_FIRST("TYPE_USE_DATASET_FIRST", "Use cDataset as message producer", true, false);

    /**
     * Holds the same text as the constant's own name for every value here.
     */
    private String name;

    private String description;

    private boolean defaults;

    private boolean readonly;

    TestRouteGenerationType(String name, String description, boolean defaults, boolean readonly) {
        this.name = name;
        this.description = description;
        this.defaults = defaults;
        this.readonly = readonly;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public boolean isDefaults() {
        return defaults;
    }

    public boolean isReadonly() {
        return readonly;
    }

}
