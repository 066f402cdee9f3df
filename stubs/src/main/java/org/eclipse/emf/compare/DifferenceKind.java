// Stand-in for EMF Compare (not on Maven Central): only what the bundles call.
package org.eclipse.emf.compare;

public enum DifferenceKind {
    ADD, DELETE, CHANGE
}
