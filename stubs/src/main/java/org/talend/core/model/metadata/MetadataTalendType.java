// Stand-in for the host: only what the bundles call.
package org.talend.core.model.metadata;

public class MetadataTalendType {

    /** Each product's default type mapping is named after it. */
    public static Dbms getDefaultDbmsFromProduct(String product) {
        return product == null ? null : new Dbms(product.toLowerCase() + "_id", product);
    }
}
