// Stand-in for the host: only what the bundles call.
package org.talend.core.model.metadata;

public record Dbms(String getId, String getProduct) {
}
