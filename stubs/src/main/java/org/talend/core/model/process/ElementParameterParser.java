// Stand-in for the host: only what the bundles call.
package org.talend.core.model.process;

import org.talend.designer.core.model.utils.emf.talendfile.ElementParameterType;
import org.talend.designer.core.model.utils.emf.talendfile.NodeType;

public class ElementParameterParser {

    public static String getUNIQUENAME(NodeType node) {
        ElementParameterType param = node.getParameter("UNIQUE_NAME");
        return param == null ? null : (String) param.getValue();
    }
}
