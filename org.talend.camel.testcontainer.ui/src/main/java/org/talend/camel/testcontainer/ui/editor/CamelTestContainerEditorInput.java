/*
 * Editor input for a route test case that keeps the original route's job ID and the test nodes on
 * a RouteTestContainerProcess model, built by createProcess. It saves that model back to the
 * repository through a repository work unit. The constructor, and init when loading, push the ID
 * and nodes into the loaded process. getLoadedProcess exposes that process as an
 * AbstractTestContainer. saveProcess writes the model to XML, re-attaches the original job ID,
 * stores the item and reports progress to the monitor.
 */
package org.talend.camel.testcontainer.ui.editor;

import java.io.IOException;
import java.util.List;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.talend.camel.designer.ui.editor.CamelProcessEditorInput;
import org.talend.camel.testcontainer.ui.models.RouteTestContainerProcess;
import org.talend.commons.exception.LoginException;
import org.talend.commons.exception.PersistenceException;
import org.talend.commons.ui.runtime.exception.ExceptionHandler;
import org.talend.core.model.components.ComponentCategory;
import org.talend.core.model.process.INode;
import org.talend.core.model.properties.Item;
import org.talend.core.model.properties.ProcessItem;
import org.talend.core.model.relationship.RelationshipItemBuilder;
import org.talend.core.model.repository.IRepositoryViewObject;
import org.talend.core.repository.model.ProxyRepositoryFactory;
import org.talend.core.runtime.CoreRuntimePlugin;
import org.talend.designer.core.model.utils.emf.talendfile.ProcessType;
import org.talend.repository.RepositoryWorkUnit;
import org.talend.repository.model.IProxyRepositoryFactory;
import org.talend.repository.model.IRepositoryService;
import org.talend.testcontainer.core.testConProperties.TestContainerItem;
import org.talend.testcontainer.core.testcontainer.TestContainer;
import org.talend.testcontainer.core.ui.models.AbstractTestContainer;

public class CamelTestContainerEditorInput extends CamelProcessEditorInput {

	private String originalJobID;

	private List<INode> testNodes;

	public CamelTestContainerEditorInput(ProcessItem processItem, boolean load, String originalJobID,
			List<INode> testNodes, Boolean lastVersion, Boolean readonly) throws PersistenceException {
		super(processItem, load, lastVersion, readonly);
		// The fields and the loaded process end up holding the given ID and nodes whether load is
		// true or false.
		if (load) {
			init(originalJobID, testNodes);
		}
		this.originalJobID = originalJobID;
		this.testNodes = testNodes;
		((AbstractTestContainer) getLoadedProcess()).setOriginalJobID(originalJobID);
		((AbstractTestContainer) getLoadedProcess()).setTestNodes(testNodes);
	}

	private void init(String originalJobID, List<INode> testNodes) {
		this.originalJobID = originalJobID;
		this.testNodes = testNodes;
		((AbstractTestContainer) getLoadedProcess()).setOriginalJobID(originalJobID);
		((AbstractTestContainer) getLoadedProcess()).setTestNodes(testNodes);
	}

	/**
	 * Overridden with an empty body, so this hook does nothing for test containers.
	 */
	@Override
	protected void saveProcessBefore() {

	}

	@Override
	public boolean saveProcess(final IProgressMonitor monitor, IPath path, boolean avoidSaveRelations) {
		try {
			if (monitor != null) {
				monitor.beginTask("save process", 100); //$NON-NLS-1$
			}
			final IRepositoryService service = CoreRuntimePlugin.getInstance().getRepositoryService();
			final IProxyRepositoryFactory factory = service.getProxyRepositoryFactory();
			// A save happens only when path is null; with a path, only the final 10 progress units
			// are reported.
			if (path == null) {
				RepositoryWorkUnit rwu = new RepositoryWorkUnit("save process") { //$NON-NLS-1$

					@Override
					protected void run() throws LoginException, PersistenceException {

						ProcessType cProcess = null;
						boolean testItem = false;
						String testOriginalName = null;
						// The original job ID is read from the item before resetItem, so it can be
						// copied onto the process model that saveXmlFile returns.
						if (getItem() instanceof TestContainerItem) {
							testItem = true;
							TestContainerItem cItem = ((TestContainerItem) getItem());
							testOriginalName = cItem.getTestContainerProcess().getOriginalJobID();
						}
						resetItem();
						try {
							// IOException is wrapped in PersistenceException because run() may
							// only throw the two declared repository exceptions.
							cProcess = loadedProcess.saveXmlFile();
						} catch (IOException e) {
							throw new PersistenceException(e);
						}
						if (testOriginalName != null && testItem) {
							((TestContainer) cProcess).setOriginalJobID(testOriginalName);
						}

						if (monitor != null) {
							// Progress of 40 here, 50 after the work unit and 10 at the end adds
							// up to the 100 units given to beginTask.
							monitor.worked(40);
						}
						// For a test item, the saved model is set both as the test container
						// process and as the plain process before the factory stores the item.
						if (testItem) {
							((TestContainerItem) getItem()).setTestContainerProcess((TestContainer) cProcess);
							((TestContainerItem) getItem()).setProcess(cProcess);
						}
						factory.save(getItem());
						loadedProcess.setProperty(getItem().getProperty());
						// Relationship links are refreshed unless the caller asked to skip them.
						if (!avoidSaveRelations) {
							RelationshipItemBuilder.getInstance().addOrUpdateItem(getItem());
						}
					}
				};
				rwu.setAvoidUnloadResources(true);
				rwu.setAvoidUpdate(true);
				factory.executeRepositoryWorkUnit(rwu);

				if (monitor != null) {
					monitor.worked(50);
				}

			}
			if (monitor != null) {
				monitor.worked(10);
			}
		} catch (Exception e) {
			// Any failure is passed to the exception handler, cancels the monitor and returns
			// false; the finally block still marks the monitor done.
			ExceptionHandler.process(e);
			if (monitor != null) {
				monitor.setCanceled(true);
			}
			return false;
		} finally {
			if (monitor != null) {
				monitor.done();
			}
		}
		return true;
	}

	@Override
	public AbstractTestContainer getLoadedProcess() {
		// Casts the inherited loadedProcess, so it must be an AbstractTestContainer, such as the
		// RouteTestContainerProcess that createProcess builds.
		return (AbstractTestContainer) loadedProcess;
	}

	protected org.talend.designer.core.ui.editor.process.Process createProcess() {

		// The component category comes from the latest version of the route under test, looked up
		// by its original job ID; a route that is not found gives no item.
		IRepositoryViewObject parent = null;
		// The item must be a TestContainerItem, or this cast throws.
		String originalJobID = ((TestContainerItem) getItem()).getTestContainerProcess().getOriginalJobID();
		try {
			parent = ProxyRepositoryFactory.getInstance().getLastVersion(originalJobID);
		} catch (PersistenceException e) {
			// On a lookup failure the trace is printed and parent stays null, so the category is
			// taken from a null item.
			e.printStackTrace();
		}
		Item parentItem = parent == null ? null : parent.getProperty().getItem();
		return new RouteTestContainerProcess(this.getItem().getProperty(),
				ComponentCategory.getComponentCategoryFromItem(parentItem));
	}

}
