// Stand-in for EMF Compare (not on Maven Central): only what the bundles call.
package org.eclipse.emf.compare.scope;

import org.eclipse.emf.ecore.EObject;

public record DefaultComparisonScope(EObject getLeft, EObject getRight, EObject origin) implements IComparisonScope {
}
