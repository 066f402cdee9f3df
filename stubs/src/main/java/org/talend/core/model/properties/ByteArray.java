// Stand-in for the host: only what the bundles call.
package org.talend.core.model.properties;

public class ByteArray {

    private byte[] innerContent;

    public byte[] getInnerContent() {
        return innerContent;
    }

    public void setInnerContent(byte[] innerContent) {
        this.innerContent = innerContent;
    }
}
