/*
 * Shows a modal Find dialog that looks up tree nodes by the typed text, passing each search to the
 * bean's expandTreeForNode. The dialog is built on the first Find action and reused afterwards.
 * Find starts a fresh search from a null node. Next continues from the node the previous search
 * returned, which is kept in the node field between clicks. The searchOn flag, shared by the outer
 * handler and the button listeners, blocks re-entry while the dialog is up.
 */
package com.sun.symon.apps.lv.console.presentation;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

/** 
 * The action for the "Find" option. It implements the 
 * ActionListener interface.
 */
public class SMLvSearchListener implements ActionListener 
{ 
        SMLvBean lvBean;
        /**
         * Created on the first Find action and then kept, so its text field and button wiring
         * carry over between openings.
         */
        JDialog searchDialog = null;
	JTextField nodeT;
        String result = "";
	boolean  searchOn = false;
	/**
	 * The last node returned by expandTreeForNode, which Next searches onward from; Cancel does
	 * not clear it.
	 */
	SMLvNode node = null;

        /**
         * Construct a new search listener.
         */
	public SMLvSearchListener () {
	}

        public SMLvSearchListener (SMLvBean parent) {
                super();
                lvBean = parent;
        }

        public void actionPerformed (ActionEvent e) {

	        // Clears any earlier status message before a new search session begins.
	        lvBean.postStatus("");

		// Further Find actions do nothing until Find, Next, Cancel, Escape or closing the dialog clears the flag.
		if (searchOn)
			return;

		searchOn = true;
                if (searchDialog == null) {
                        searchDialog = new JDialog(JOptionPane.getFrameForComponent(lvBean), 
                                                   lvBean.getI18NString("lvSearchTitle"));
                        searchDialog.getAccessibleContext().setAccessibleDescription
                            (lvBean.getI18NString("lvSearch.description"));
                        // Because the dialog is modal, setVisible(true) below blocks this handler
                        // until Cancel, Escape or closing the window hides the dialog.
                        searchDialog.setModal(true);
			//Center the dialog box
			searchDialog.setLocationRelativeTo(lvBean);

                        Container contentPane = searchDialog.getContentPane();
                        JPanel tmpp = new JPanel(new BorderLayout());
                        tmpp.setBorder(BorderFactory.createEmptyBorder(10, 20, 10, 20));
                        contentPane.add(tmpp);

                        JLabel nodeL = new JLabel(lvBean.getI18NString("lvSearchNodeName"));
                        nodeL.setBorder(BorderFactory.createEmptyBorder(0, 0, 5, 0));
			// The mnemonic is the first character of the localized resource, so that resource must
			// not be empty or charAt throws.
			nodeL.setDisplayedMnemonic(
			    (lvBean.getI18NString("lvSearchNodeName.mnemonic")).charAt(0));
                        tmpp.add("North", nodeL);

                        nodeT = new JTextField();
			nodeL.setLabelFor(nodeT);
                        tmpp.add("Center", nodeT);

                        JButton find;
                        JButton next;
                        JButton cancel;

                        JPanel buttonP = new JPanel(new FlowLayout());
                        buttonP.setBorder(BorderFactory.createEmptyBorder(10, 0, 0, 0));
                        buttonP.add(find = new JButton(lvBean.getI18NString("lvFind")));
                        next = new JButton(lvBean.getI18NString("lvNext"));
                        buttonP.add(next);
                        buttonP.add(cancel = new JButton(lvBean.getI18NString("lvCancel")));

			find.setMnemonic(
			    (lvBean.getI18NString("lvFind.mnemonic")).charAt(0));
        	        next.setMnemonic(
                	    (lvBean.getI18NString("lvNext.mnemonic")).charAt(0));

			// Making Find the default button lets Enter in the text field run a fresh search.
			nodeL.getRootPane().setDefaultButton(find);
			find.setSelected(false);

                        tmpp.add("South", buttonP);

			find.addActionListener(new ActionListener() {
                                public void actionPerformed (ActionEvent e) {
                                        result = nodeT.getText();
                                        if (result == null || result.equals("")) {
                                               Toolkit.getDefaultToolkit().beep();
                                                return;
					}
					// Resetting node makes expandTreeForNode search from the start rather than
					// after an earlier hit; the node it returns is kept for Next.
					node = null;
					//调用SMLvBean类中的expandTreeForNode方法
                                        node = lvBean.expandTreeForNode(result, node);
					searchOn = false;
                                        result = "";
					return;
                                }
                        });
			next.addActionListener(new ActionListener() {
                                public void actionPerformed (ActionEvent e) {
                                        result = nodeT.getText();
                                        // Next needs a node from an earlier Find or Next, and
                                        // otherwise only beeps, as it does for empty text; a null
                                        // result from the search also stops later Next clicks.
                                        if (result == null || result.equals("") ||
                                                node == null) {
                                                Toolkit.getDefaultToolkit().beep();
                                                return;
					}

					node = lvBean.expandTreeForNode(result, node);
					searchOn = false;
				}
			});

                        cancel.addActionListener(new ActionListener() {
                                public void actionPerformed (ActionEvent e) {
                                        nodeT.setText("");
                                        result = "";
					searchOn = false;
                                        searchDialog.setVisible(false);
                                }
                        });
                        // Key code 27 is Escape, and WHEN_IN_FOCUSED_WINDOW makes it fire from any
                        // component in the dialog, doing the same as Cancel.
                        cancel.registerKeyboardAction(new ActionListener() {
                                public void actionPerformed (ActionEvent e) {
                                        nodeT.setText("");
                                        result = "";
					searchOn = false;
                                        searchDialog.setVisible(false);
                                }}, KeyStroke.getKeyStroke(27, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
			searchDialog.pack();
                }
                searchDialog.setVisible(true); 
                // This line runs only after the modal dialog is hidden, and it clears the flag so
                // the next Find action can reopen the dialog.
                searchOn = false;
        }
};
