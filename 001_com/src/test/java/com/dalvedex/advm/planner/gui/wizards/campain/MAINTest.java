package com.dalvedex.advm.planner.gui.wizards.campain;

import static com.dalvedex.advm.planner.Behind.*;
import static org.junit.Assert.*;

import javax.swing.AbstractButton;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import org.junit.Test;

/** The wizard's own start: the intro, the five questions and the plan page, in the order Holder.runWizard builds them. */
public class MAINTest {

	@Test
	public void throughTheQuestionsToFinish() throws Exception {
		Thread main = new Thread(() -> MAIN.main(new String[0]));
		main.setDaemon(true);
		main.start();
		assertFalse("no page before the intro", button("Back").isEnabled());
		onEDT(button("Next")::doClick);
		for (int i = 0; i < 5; i++) {
			JRadioButton r = await(JRadioButton.class, b -> b.isShowing() && !b.isSelected());
			onEDT(r::doClick);
			onEDT(button("Next")::doClick);
		}
		await(JTextField.class, c -> c.isShowing()).setText("Plan");
		for (String s : new String[] { "Click to select the start date", "Click to select the end date" }) {
			AbstractButton d = button(s);
			later(d::doClick);
			onEDT(button("OK")::doClick);
		}
		// Finish ends MAIN with System.exit, which would end the test JVM too
		for (int i = 0; i < 50 && !button("Finish").isEnabled(); i++)
			Thread.sleep(100);
		assertTrue(button("Finish").isEnabled());
	}
}
