// Stand-in for EMF Compare (not on Maven Central): only what the bundles call.
package org.eclipse.emf.compare;

import java.util.List;

public record Comparison(List<Diff> getDifferences) {
}
