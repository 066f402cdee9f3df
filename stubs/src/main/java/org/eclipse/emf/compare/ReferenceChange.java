// Stand-in for EMF Compare (not on Maven Central): only what the bundles call.
package org.eclipse.emf.compare;

import org.eclipse.emf.ecore.EObject;

/** A contained object present on one side only. */
public record ReferenceChange(DifferenceKind getKind, EObject getValue) implements Diff {
}
