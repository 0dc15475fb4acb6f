// Replaces the missing com.melnodor.util.autoupdate.NetworkSettingsConfuguratorDlg of the maker's
// LiveUpdate library: modal dialog for the proxy LiveUpdate connects through, saved on OK.
package com.melnodor.util.autoupdate;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class NetworkSettingsConfuguratorDlg extends JDialog {
	private JTextField txtHost = new JTextField(20);
	private JTextField txtPort = new JTextField(6);
	private boolean confirmed;

	public NetworkSettingsConfuguratorDlg(JDialog owner, boolean unused) {
		super(owner, "Network settings", true);
		init();
	}

	public NetworkSettingsConfuguratorDlg(JFrame owner, boolean unused) {
		super(owner, "Network settings", true);
		init();
	}

	private void init() {
		final AutoupdaterPreferences prefs = AutoupdaterPreferences.getInstance();
		txtHost.setText(prefs.getProxyHost());
		txtPort.setText(String.valueOf(prefs.getProxyPort()));
		JButton btnOK = new JButton("OK");
		btnOK.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				prefs.setProxy(txtHost.getText().trim(), Integer.parseInt(txtPort.getText().trim()));
				prefs.saveProperties();
				confirmed = true;
				dispose();
			}
		});
		JButton btnCancel = new JButton("Cancel");
		btnCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		JPanel pnl = new JPanel(new GridLayout(0, 2, 5, 5));
		pnl.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		pnl.add(new JLabel("Proxy host (empty: direct connection)"));
		pnl.add(txtHost);
		pnl.add(new JLabel("Proxy port"));
		pnl.add(txtPort);
		pnl.add(btnOK);
		pnl.add(btnCancel);
		getContentPane().add(pnl);
		pack();
		setLocationRelativeTo(getOwner());
	}

	public boolean isConfirmed() {
		return confirmed;
	}
}
