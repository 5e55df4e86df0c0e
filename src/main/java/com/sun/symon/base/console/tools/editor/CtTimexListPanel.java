package com.sun.symon.base.console.tools.editor;

import com.sun.symon.base.utility.UcInternationalizer;

import java.awt.BorderLayout;
import java.util.StringTokenizer;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The list of scheduling expressions (SEs) of a timex being edited. A timex is its SEs joined
 * by "&&", e.g. "Date >= May 1 2003 && Time >= 08:00:00"; each SE is one row of the list.
 */
class CtTimexListPanel extends JPanel implements ListSelectionListener {

    private DefaultListModel model = new DefaultListModel();
    private JList list = new JList(model);
    private CtTimexEditor editor;

    CtTimexListPanel(String value, CtTimexEditor editor) {
	this.editor = editor;
	StringTokenizer st = new StringTokenizer(value, "&");
	while (st.hasMoreTokens()) {
	    String se = st.nextToken().trim();
	    if (se.length() > 0)
		model.addElement(se);
	}
	list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	list.addListSelectionListener(this);
	setLayout(new BorderLayout());
	add("Center", list);
    }

    /**
     * True while no SE is selected, so there is nothing to delete.
     */
    boolean notReady() {
	return list.getSelectedIndex() < 0;
    }

    /**
     * Deletes the selected SE.
     */
    void deleteSE() {
	int index = list.getSelectedIndex();
	if (index < 0)
	    return;
	model.removeElementAt(index);
	list.clearSelection();
	editor.disableDelete();
	editor.updateMessage(UcInternationalizer.translateKey(model.isEmpty()
	    ? "base.console.tools.editor.TimexLabels:nothing"
	    : "base.console.tools.editor.TimexLabels:whattodo"));
	revalidate();
    }

    /**
     * Inserts a new SE after the selected one, or at the end when none is selected.
     */
    void insertSE(String se) {
	int index = list.getSelectedIndex() + 1;
	if (index == 0)
	    index = model.size();
	model.insertElementAt(se, index);
	editor.updateMessage(UcInternationalizer.translateKey("base.console.tools.editor.TimexLabels:whattodo"));
	revalidate();
    }

    /**
     * The timex made of the listed SEs.
     */
    String getCurrentValue() {
	StringBuffer value = new StringBuffer();
	for (int i = 0; i < model.size(); i++) {
	    if (i > 0)
		value.append(" && ");
	    value.append(model.elementAt(i));
	}
	return value.toString();
    }

    public void valueChanged(ListSelectionEvent e) {
	if (notReady())
	    editor.disableDelete();
	else
	    editor.enableEdit();
    }
}
