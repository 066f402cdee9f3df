// Stand-in for the host: only what the bundles call.
package org.talend.core;

public interface ILibraryManagerService {

    /** The path of the named jar in the library folder, or null when it is not there. */
    String getJarPath(String jarName);
}
