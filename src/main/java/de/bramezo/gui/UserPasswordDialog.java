/*
 * A modal login dialog that asks for a user name and a password. Because the dialog is modal, the
 * constructor blocks in setVisible until the dialog is disposed. The caller then reads the entered
 * values through the getters.
 */
package de.bramezo.gui;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * Modal login dialog; the constructor shows it and returns when it is closed.
 */
public class UserPasswordDialog extends JDialog
{
	private String username;
	private char[] password;

	public UserPasswordDialog(Frame owner)
	{
		super(owner, "Anmeldung", true);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		JTextField userField = new JTextField(20);
		JPasswordField passwordField = new JPasswordField(20);
		JPanel fields = new JPanel(new GridLayout(2, 2, 5, 5));
		fields.setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 10));
		fields.add(new JLabel("Benutzer:"));
		fields.add(userField);
		fields.add(new JLabel("Passwort:"));
		fields.add(passwordField);
		JButton ok = new JButton("OK");
		// Only OK copies the fields, so after Abbrechen or closing the window both getters return
		// null. The password is kept as a char array, as JPasswordField hands it out.
		ok.addActionListener(e ->
		{
			username = userField.getText();
			password = passwordField.getPassword();
			dispose();
		});
		JButton cancel = new JButton("Abbrechen");
		cancel.addActionListener(e -> dispose());
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(ok);
		buttons.add(cancel);
		getContentPane().add(fields, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		// Pressing Enter in either field triggers OK.
		getRootPane().setDefaultButton(ok);
		pack();
		setLocationRelativeTo(owner);
		setVisible(true);
	}

	public String getUsername()
	{
		return username;
	}

	public char[] getPassword()
	{
		return password;
	}
}
