package com.sun.symon.tools.discovery.console.presentation;

import javax.swing.JTextField;
import javax.swing.text.Document;

/**
 * Text field for a dotted IP address or netmask: it takes only digits and dots. Whether the text
 * is a valid address is checked when the request is saved.
 */
public class IpAddressTextField extends JTextField {

	public IpAddressTextField(String value) {
		super(value, 15);
	}

	protected Document createDefaultModel() {
		return new IntegerTextField.CharsDocument("0123456789.");
	}
}
