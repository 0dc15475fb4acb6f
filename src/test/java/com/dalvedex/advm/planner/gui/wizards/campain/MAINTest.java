package com.dalvedex.advm.planner.gui.wizards.campain;

import static com.dalvedex.advm.planner.Behind.*;
import static org.junit.Assert.*;

import org.junit.Test;

/** The wizard's own start: the intro, the five questions and the plan page, in the order Holder.runWizard builds them. */
public class MAINTest {

	@Test
	public void throughTheQuestionsToFinish() throws Exception {
		// It runs on its own thread so the test can drive the wizard meanwhile, and as a daemon so
		// it cannot keep the JVM alive.
		Thread main = new Thread(() -> MAIN.main(new String[0]));
		main.setDaemon(true);
		main.start();
		assertFalse("no page before the intro", button("Back").isEnabled());
		fillWizard("Plan");
		// Finish ends MAIN with System.exit, which would end the test JVM too
		assertTrue(button("Finish").isEnabled());
	}
}
