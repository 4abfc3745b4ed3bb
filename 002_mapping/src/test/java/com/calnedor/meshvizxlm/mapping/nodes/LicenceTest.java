package com.calnedor.meshvizxlm.mapping.nodes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

/**
 * No node can be created here: MoActionNode's class initialiser runs the licence check, which the stand-in refuses.
 */
class LicenceTest {
	@Test
	void creatingANodeIsRefused() {
		ExceptionInInitializerError refused = assertThrows(ExceptionInInitializerError.class, MoMesh::new);
		assertEquals("No licence available", assertInstanceOf(IllegalStateException.class, refused.getCause()).getMessage());
	}
}
