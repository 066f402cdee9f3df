/*
 * Holds the session shared-data keys used by the bean tools and an immutable record of a pending
 * change. BeanInfoReadTools reads focused items under one key, and BeanUpdateTools stores a
 * PendingBeanChange under the other.
 */
package org.talend.camel.designer.assist.extension.bean.tool;

public final class BeanTools {

	public static final String SESSION_KEY_FOCUSED_ITEMS = "bean.focusedItems";
	public static final String SESSION_KEY_PENDING_CHANGE = "bean.pendingChange";

	private BeanTools() {}


	/**
	 * The final fields are set once in the constructor, so the stored proposal cannot change after
	 * it is shared.
	 */
	public static class PendingBeanChange {

		private final String beanId;
		private final String beanName;
		private final String newSourceCode;
		private final String changeSummary;

		public PendingBeanChange(String beanId, String beanName, String newSourceCode, String changeSummary) {
			this.beanId = beanId;
			this.beanName = beanName;
			this.newSourceCode = newSourceCode;
			this.changeSummary = changeSummary;
		}

		public String getBeanId() {
			return this.beanId;
		}

		public String getBeanName() {
			return this.beanName;
		}

		public String getNewSourceCode() {
			return this.newSourceCode;
		}

		public String getChangeSummary() {
			return this.changeSummary;
		}
	}

}
