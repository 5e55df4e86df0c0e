package com.sun.symon.tools.discovery.console.presentation;

import java.awt.Toolkit;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

/**
 * Text field that takes only the digits 0 to 9, so its text is empty or a whole number.
 */
public class IntegerTextField extends JTextField {

	public IntegerTextField(String value, int columns) {
		super(value, columns);
	}

	protected Document createDefaultModel() {
		return new CharsDocument("0123456789");
	}

	/**
	 * A document that keeps only the characters of its set; a rejected character beeps.
	 */
	static class CharsDocument extends PlainDocument {
		private final String valid;

		CharsDocument(String valid) {
			this.valid = valid;
		}

		public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
			if (str == null) return;
			StringBuffer result = new StringBuffer();
			for (int i = 0; i < str.length(); i++) {
				if (valid.indexOf(str.charAt(i)) >= 0)
					result.append(str.charAt(i));
				else
					Toolkit.getDefaultToolkit().beep();
			}
			super.insertString(offs, result.toString(), a);
		}
	}
}
