// Stand-in for the host: every component has a blank icon.
package org.talend.core.ui.images;

import java.util.EnumMap;
import java.util.Map;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.talend.commons.ui.runtime.image.ImageUtils;
import org.talend.core.model.components.IComponent;

public class CoreImageProvider {

    private static final Map<ImageUtils.ICON_SIZE, Image> ICONS = new EnumMap<>(ImageUtils.ICON_SIZE.class);

    public static Image getComponentIcon(IComponent component, ImageUtils.ICON_SIZE size) {
        // Ignores the component; the host returns each component's own icon.
        return ICONS.computeIfAbsent(size, s -> new Image(Display.getDefault(), s.getSize(), s.getSize()));
    }
}
