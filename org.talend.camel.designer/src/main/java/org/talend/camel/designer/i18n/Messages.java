/*
 * Looks up localized strings in the org.talend.camel.designer.i18n.messages bundle, loaded once; a
 * missing key comes back as !key!, and the varargs form runs that result through MessageFormat.
 */
package org.talend.camel.designer.i18n;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Localized strings of the designer bundle.
 */
public class Messages {

	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle("org.talend.camel.designer.i18n.messages");

	public static String getString(String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			return '!' + key + '!';
		}
	}

	public static String getString(String key, Object... args) {
		return MessageFormat.format(getString(key), args);
	}
}
