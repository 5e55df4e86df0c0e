package com.sun.symon.tools.discovery.console.presentation;

import com.sun.symon.base.utility.UcInternationalizer;

import java.awt.Toolkit;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

/**
 * Text field that rejects the characters " and \ in the entered name.
 */
public class NameTextField extends JTextField {
    
	private DiscoverPanel parent = null;
	private String name = "Invalid: ";
	public NameTextField(String s,DiscoverPanel parent1){
		super(s);
		parent = parent1;
	}
	/**
	 * This does not pass the value on to Component. It is used only as the prefix of the error
	 * message shown when a character is rejected.
	 */
	public void setName(String name){
		this.name = name;
	}
	protected Document createDefaultModel(){return new NameDocument(this);}
	
	/**
	 * The NameDocument does not allow the characters " and \ to be set in the name
	 */
	static class NameDocument extends PlainDocument{
		private final NameTextField textField;
		NameDocument(NameTextField field){
			textField = field;
		}
		
		/**
		 * The length is counted before copying so the result array holds only the kept characters.
		 * For example, a"b\ gives 4 - 2 = 2 and inserts "ab". If every character is rejected, an
		 * empty string is inserted. A null string inserts nothing.
		 */
		public void insertString(int offs,String str,AttributeSet a) throws BadLocationException{
			if (str==null)return;
			char[] chars = str.toCharArray();
			int length = str.length();
			// check for invalid characters and find the number of chars to keep
			for (int i = 0; i < chars.length; i++) {
				if(!validChar(chars[i])) {
					// the erroneous char will not be added to the text field
					Toolkit.getDefaultToolkit().beep();
					length --;
					// The beep and error message repeat once per rejected character, not once per
					// insert. The parent is read at insertion time, not when the document is
					// built.
					textField.parent.showError(textField.name+" "+translate("crash"));
				}
			}

			char[] result = new char[length];
			int pos = 0;
			// copy the valid characters
			for (int i = 0; i < chars.length; i++) {
				if(validChar(chars[i])) {
					result[pos] = chars[i];
					pos ++;
				}
			}
			// delegate to super class for insertion
			super.insertString(offs,new String(result),a);
		}
		
		public String translate(String key)
		{
		  return UcInternationalizer.translateKey("base.console.tools.editor.Messages:" + key);
		}
		
		private boolean validChar(char c){
			if(c=='\"' || c=='\\')
				return false;
			else 
				return true;
		}
	}

}
