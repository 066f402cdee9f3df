/*
 * Registers a DebugRouteService as IDebugProcessService, fetches it back from the global registry,
 * and checks that debugProcess and debugKill both return without throwing.
 */
package org.talend.camel.debugger.core;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;

import org.junit.jupiter.api.Test;
import org.talend.core.GlobalServiceRegister;
import org.talend.core.model.runprocess.IDebugProcessService;

class DebugRouteServiceTest {

	@Test
	void debugCallsReturnWithNoEffect() {
		GlobalServiceRegister.getDefault().registerService(IDebugProcessService.class, new DebugRouteService());
		IDebugProcessService service = (IDebugProcessService) GlobalServiceRegister.getDefault().getService(IDebugProcessService.class);

		assertDoesNotThrow(service::debugProcess);
		assertDoesNotThrow(service::debugKill);
	}
}
