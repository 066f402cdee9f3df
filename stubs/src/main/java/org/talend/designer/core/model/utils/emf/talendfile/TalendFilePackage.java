// Stand-in for the host: the route XML model as a small EPackage built in code.
package org.talend.designer.core.model.utils.emf.talendfile;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EcoreFactory;
import org.eclipse.emf.ecore.EcorePackage;
import org.eclipse.emf.ecore.impl.DynamicEObjectImpl;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.talend.designer.joblet.model.JobletProcess;
import org.talend.testcontainer.core.testcontainer.TestContainer;

public class TalendFilePackage {

    private static final EcoreFactory F = EcoreFactory.eINSTANCE;

    private static final EcorePackage E = EcorePackage.eINSTANCE;

    private static final Map<EClass, Supplier<EObject>> FACTORIES = new HashMap<>();

    /**
     * Nothing puts this package into EPackage.Registry. A generated EMF package is different: its
     * init registers the package under its nsURI.
     */
    public static final EPackage eINSTANCE = F.createEPackage();

    public static final EClass PROCESS = type("ProcessType", ProcessType::new);

    public static final EClass NODE = type("NodeType", NodeType::new);

    public static final EClass CONNECTION = type("ConnectionType", ConnectionType::new);

    public static final EClass PARAMETER = type("ElementParameterType", ElementParameterType::new);

    public static final EClass VALUE = type("ElementValueType", ElementValueType::new);

    public static final EClass METADATA = type("MetadataType", MetadataType::new);

    public static final EClass COLUMN = type("ColumnType", ColumnType::new);

    public static final EClass CONTEXT = type("ContextType", ContextType::new);

    public static final EClass CONTEXT_PARAMETER = type("ContextParameterType", ContextParameterType::new);

    public static final EClass TEST_CONTAINER = type("TestContainer", TestContainer::new);

    public static final EClass JOBLET = type("JobletProcess", JobletProcess::new);

    static {
        eINSTANCE.setName("talendfile");
        eINSTANCE.setNsURI("platform:/resource/org.talend.model/model/TalendFile.xsd");
        eINSTANCE.setEFactoryInstance(new EFactoryImpl() {

            @Override
            public EObject create(EClass eClass) {
                return FACTORIES.get(eClass).get();
            }
        });
        attributes(PROCESS, "defaultContext");
        contains(PROCESS, "node", NODE);
        contains(PROCESS, "connection", CONNECTION);
        contains(PROCESS, "context", CONTEXT);
        contains(PROCESS, "parameters", PARAMETER);
        TEST_CONTAINER.getESuperTypes().add(PROCESS);
        attributes(TEST_CONTAINER, "originalJobID");
        JOBLET.getESuperTypes().add(PROCESS);
        attributes(NODE, "componentName", "posX", "posY");
        contains(NODE, "elementParameter", PARAMETER);
        contains(NODE, "metadata", METADATA);
        attributes(CONNECTION, "source", "target", "connectorName", "label", "metaname");
        attributes(PARAMETER, "name", "field", "value");
        contains(PARAMETER, "elementValue", VALUE);
        attributes(VALUE, "elementRef", "value");
        attributes(METADATA, "name", "connector");
        contains(METADATA, "column", COLUMN);
        attributes(COLUMN, "name", "type", "sourceType", "length", "precision", "nullable", "key");
        attributes(CONTEXT, "name");
        contains(CONTEXT, "contextParameter", CONTEXT_PARAMETER);
        attributes(CONTEXT_PARAMETER, "name", "type", "value");
    }

    private static EClass type(String name, Supplier<EObject> factory) {
        EClass eClass = F.createEClass();
        eClass.setName(name);
        eINSTANCE.getEClassifiers().add(eClass);
        FACTORIES.put(eClass, factory);
        return eClass;
    }

    /** Every attribute is held as a string, as in the route's XML file. */
    private static void attributes(EClass owner, String... names) {
        for (String name : names) {
            EAttribute attribute = F.createEAttribute();
            attribute.setName(name);
            attribute.setEType(E.getEString());
            owner.getEStructuralFeatures().add(attribute);
        }
    }

    private static void contains(EClass owner, String name, EClassifier type) {
        EReference reference = F.createEReference();
        reference.setName(name);
        reference.setEType(type);
        reference.setContainment(true);
        reference.setUpperBound(-1);
        owner.getEStructuralFeatures().add(reference);
    }

    /** Base of the typed model objects: features are read and written by name. */
    public abstract static class ModelObject extends DynamicEObjectImpl {

        protected ModelObject(EClass eClass) {
            super(eClass);
        }

        public String get(String feature) {
            return (String) eGet(eClass().getEStructuralFeature(feature));
        }

        public void set(String feature, Object value) {
            eSet(eClass().getEStructuralFeature(feature), value == null ? null : String.valueOf(value));
        }

        @SuppressWarnings("unchecked")
        protected <T> EList<T> list(String feature) {
            return (EList<T>) eGet(eClass().getEStructuralFeature(feature));
        }

        @SuppressWarnings("unchecked")
        public <T extends EObject> T copy() {
            return (T) EcoreUtil.copy(this);
        }
    }
}
