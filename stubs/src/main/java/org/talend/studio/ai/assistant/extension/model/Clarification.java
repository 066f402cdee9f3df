// Stand-in for the host: only what the bundles call.
package org.talend.studio.ai.assistant.extension.model;

import java.util.List;

/** Questions a tool asks the user; shared in the session, the host shows them. */
public class Clarification {

    public static final String KEY_CLARIFICATIONS_NEEDED = "clarificationsNeeded";

    public static final String KEY_CLARIFICATIONS_GLOBAL_DESCRIPTION = "clarificationsGlobalDescription";

    public String overallDescription;

    public List<Question> questions;

    public void setOverallDescription(String overallDescription) {
        this.overallDescription = overallDescription;
    }

    public void setQuestions(List<Question> questions) {
        this.questions = questions;
    }

    public static class Question {

        public boolean optional;

        public String text;

        public List<String> options;

        public void setOptional(boolean optional) {
            this.optional = optional;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setOptions(List<String> options) {
            this.options = options;
        }
    }
}
