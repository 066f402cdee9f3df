// Stand-in for the host: only what the bundles call.
package org.talend.core;

import java.io.File;

public class CorePlugin {

    /** The system property naming the library folder. */
    public static final String LIBRARY_FOLDER = "talend.library.folder";

    private static final CorePlugin INSTANCE = new CorePlugin();

    public static CorePlugin getDefault() {
        return INSTANCE;
    }

    public ILibraryManagerService getRepositoryBundleService() {
        return jarName -> {
            String folder = System.getProperty(LIBRARY_FOLDER);
            File jar = folder == null ? null : new File(folder, jarName);
            return jar != null && jar.isFile() ? jar.getAbsolutePath() : null;
        };
    }
}
