// Replaces the missing com.dalvedex.register.DemoRegisterDialog: the demo's registration through
// the maker's sign-in service, not rebuilt. It never registers, so the trial is never lengthened.
package com.dalvedex.register;

import javax.swing.JFrame;

public class DemoRegisterDialog extends RegisterDialog {

	public DemoRegisterDialog(JFrame owner, String product) {
		super(owner);
		setTitle(product);
	}

	public boolean isRegistered() {
		return false;
	}
}
