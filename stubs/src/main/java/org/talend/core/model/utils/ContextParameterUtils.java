// Stand-in for the host: only what the bundles call.
package org.talend.core.model.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ContextParameterUtils {

    private static final Pattern CONTEXT_VAR = Pattern.compile("context\\.(\\w+)");

    public static boolean isContainContextParam(String code) {
        return code != null && CONTEXT_VAR.matcher(code).find();
    }

    /** The name of the first context variable the code refers to, or null. */
    public static String getVariableFromCode(String code) {
        Matcher matcher = CONTEXT_VAR.matcher(code == null ? "" : code);
        return matcher.find() ? matcher.group(1) : null;
    }
}
