/*
 * Provides a debug process service whose debug and kill requests both return without effect.
 */
package org.talend.camel.debugger.core;

import org.talend.core.model.runprocess.IDebugProcessService;

public class DebugRouteService implements IDebugProcessService {

	@Override
	public void debugProcess() {
	}

	@Override
	public void debugKill() {
	}
}
