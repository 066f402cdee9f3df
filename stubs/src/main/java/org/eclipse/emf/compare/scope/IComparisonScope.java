// Stand-in for EMF Compare (not on Maven Central): only what the bundles call.
package org.eclipse.emf.compare.scope;

import org.eclipse.emf.ecore.EObject;

public interface IComparisonScope {

    EObject getLeft();

    EObject getRight();
}
