// Stand-in for the host: only what the bundles call.
package org.talend.studio.ai.assistant.extension.model;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks the parameter the framework fills with the task session. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface AssistantRuntime {
}
