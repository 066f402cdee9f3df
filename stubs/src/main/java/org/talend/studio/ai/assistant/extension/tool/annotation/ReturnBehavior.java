// Stand-in for the host: only what the bundles call.
package org.talend.studio.ai.assistant.extension.tool.annotation;

/** TO_AGENT hands the result back to the agent; IMMEDIATE shows it to the user at once. */
public enum ReturnBehavior {
    TO_AGENT, IMMEDIATE
}
