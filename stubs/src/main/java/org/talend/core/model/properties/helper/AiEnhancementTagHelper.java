// Stand-in for the host: only what the bundles call.
package org.talend.core.model.properties.helper;

import java.util.Map;
import java.util.WeakHashMap;

import org.talend.core.model.properties.Item;
import org.talend.core.model.properties.Property;

/** The AI tag lives on the property; the cache remembers whether it was there when a change began. */
public class AiEnhancementTagHelper {

    static final String TAG = "ai_tag";

    private static final Map<Property, Boolean> initialTags = new WeakHashMap<>();

    public static boolean isAiEnhanced(Property property) {
        return property != null && property.getAdditionalProperties().containsKey(TAG);
    }

    public static boolean isAiEnhanced(Item item) {
        return isAiEnhanced(item.getProperty());
    }

    public static void tagAsAiEnhanced(Property property) {
        property.getAdditionalProperties().put(TAG, "ai-enhanced");
    }

    public static void tagAsAiEnhanced(Item item) {
        tagAsAiEnhanced(item.getProperty());
    }

    public static void removeAiEnhancedTag(Property property) {
        property.getAdditionalProperties().remove(TAG);
    }

    /** Records the initial state once; later calls keep it. */
    public static void initCache(Property property) {
        initialTags.putIfAbsent(property, isAiEnhanced(property));
    }

    public static void initCache(Item item) {
        initCache(item.getProperty());
    }

    public static boolean isCachedAsAiEnhanced(Property property) {
        return initialTags.containsKey(property) && isAiEnhanced(property);
    }

    public static boolean isInitiallyAiEnhanced(Property property) {
        return Boolean.TRUE.equals(initialTags.get(property));
    }

    public static void updateCacheInitialTagValue(Property property, boolean tagged) {
        initialTags.put(property, tagged);
    }
}
