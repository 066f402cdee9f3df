// Stand-in for the host: only what the bundles call.
package org.talend.studio.ai.assistant.extension.tool.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Tool {

    String value();

    String nameBundle();

    String nameKey();

    ReturnBehavior returnBehavior() default ReturnBehavior.TO_AGENT;
}
