// Stand-in for EMF Compare (not on Maven Central): matches contained objects and reports the unmatched.
package org.eclipse.emf.compare;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.compare.scope.IComparisonScope;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EcoreUtil;

public class EMFCompare {

    public static EMFCompare builder() {
        return new EMFCompare();
    }

    public EMFCompare build() {
        return this;
    }

    /**
     * A left child matches an equal right child, else one of the same EClass whose attributes or own
     * contents alone differ. Unmatched left children are ADDs, unmatched right ones DELETEs.
     */
    public Comparison compare(IComparisonScope scope) {
        List<Diff> diffs = new ArrayList<>();
        List<EObject> right = new ArrayList<>(scope.getRight().eContents());
        List<EObject> unmatched = new ArrayList<>();
        for (EObject left : scope.getLeft().eContents()) {
            EObject twin = right.stream().filter(r -> EcoreUtil.equals(left, r)).findFirst().orElse(null);
            if (twin == null) {
                unmatched.add(left);
            } else {
                right.remove(twin);
            }
        }
        for (EObject left : unmatched) {
            EObject twin = right.stream().filter(r -> r.eClass() == left.eClass() && sameIdentity(left, r)).findFirst().orElse(null);
            if (twin == null) {
                diffs.add(new ReferenceChange(DifferenceKind.ADD, left));
            } else {
                right.remove(twin);
            }
        }
        right.forEach(r -> diffs.add(new ReferenceChange(DifferenceKind.DELETE, r)));
        return new Comparison(diffs);
    }

    /** Same attributes, or the same non-empty contents: the object changed in one of the two only. */
    private static boolean sameIdentity(EObject left, EObject right) {
        boolean sameAttributes = left.eClass().getEAllAttributes().stream().allMatch(a -> equal(left, right, a));
        return sameAttributes || !left.eContents().isEmpty() && EcoreUtil.equals(left.eContents(), right.eContents());
    }

    private static boolean equal(EObject left, EObject right, EAttribute attribute) {
        Object l = left.eGet(attribute);
        return l == null ? right.eGet(attribute) == null : l.equals(right.eGet(attribute));
    }
}
