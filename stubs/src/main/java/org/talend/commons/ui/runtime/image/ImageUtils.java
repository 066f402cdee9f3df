// Stand-in for the host: only what the bundles call.
package org.talend.commons.ui.runtime.image;

public class ImageUtils {

    public enum ICON_SIZE {
        ICON_32(32);

        private final int size;

        ICON_SIZE(int size) {
            this.size = size;
        }

        public int getSize() {
            return size;
        }
    }
}
