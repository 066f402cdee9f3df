// Stand-in for the host: only what the bundles call.
package org.talend.core.model.properties;

public class RoutineItem extends Item {

    private ByteArray content;

    public ByteArray getContent() {
        return content;
    }

    public void setContent(ByteArray content) {
        this.content = content;
    }
}
