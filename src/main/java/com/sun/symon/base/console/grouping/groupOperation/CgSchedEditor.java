package com.sun.symon.base.console.grouping.groupOperation;

import com.sun.symon.base.client.task.SMTaskRequest;
import com.sun.symon.base.client.task.SMTaskRequestData;
import com.sun.symon.base.console.grouping.CgUtil;
import com.sun.symon.base.console.grouping.table.CgData;

import java.awt.Color;
import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTable;

/**
* This CellEditor is used to change the cell data through the Schedule Dialog.
*
* @see CgGpFrame
*/
public class CgSchedEditor extends DefaultCellEditor
{

	//The data currently in the cell.
	CgData cellData = null;

	ImageIcon schedIcon;
	ImageIcon noSchedIcon;

	//Prevents reentrant events from dialog's ok button.
	boolean enteredAction = false;

	//Parent frame.
	CgGpFrame frame;

	//Current row in table for the cell under edit.
	int row;

	/**
	 * Constructs a cell editor capable of changing schedule info
	 *
	 */
    public CgSchedEditor(final CgGpFrame frame, ImageIcon schedIcon, ImageIcon noSchedIcon)
    {
		// DefaultCellEditor needs a component here. The checkbox is replaced by the button below.
		super(new JCheckBox());
		this.frame = frame;
		this.schedIcon = schedIcon;
		this.noSchedIcon = noSchedIcon;
		// Change the ok button and decrease the margin.
 		final JButton ok = new JButton();
 		ok.setBackground(Color.white);
 		ok.setBorderPainted(false);
 		ok.setMargin(new Insets(0,0,0,0));
 		// getTableCellEditorComponent casts editorComponent to JButton, which relies on this
 		// assignment.
 		editorComponent = ok;

		ok.addActionListener(new OKActionListener());

	}

	/**
	 * Opens the modal schedule dialog when the editor button is clicked.
	 */
    class OKActionListener implements ActionListener
    {
        public OKActionListener()
        {
        }

        public void actionPerformed(ActionEvent e)
        {
							// Prevent reentrant events.
			if(enteredAction) return;
			enteredAction = true;

			SMTaskRequestData AutomateRequestData = null;
			//Without cellData start from empty request data. If cellData has no
			//user data, try to load the request by name from the frame.
			if(cellData == null)
				AutomateRequestData = new SMTaskRequestData();
			else if(cellData.getUserData() !=null) {
                // Data saved by an earlier OK is reused, so reopening the dialog shows the last
                // edits.
                AutomateRequestData = (SMTaskRequestData)cellData.getUserData();
              }
			else{
				SMTaskRequest AutomateRequestHandle = frame.getRequestHandle();
				String requestStr	= frame.getRequestName(row);
				if(requestStr == null || AutomateRequestHandle == null)
					AutomateRequestData = new SMTaskRequestData();
				else{

                    // A failed load starts from empty request data.
                    try{AutomateRequestData = AutomateRequestHandle.load(requestStr);}
					catch (Exception ex){ AutomateRequestData = new SMTaskRequestData();}
				}
			}
				//Pop open the dialog.
			String title = CgUtil.getI18nMsg("ModuleTable.scheduleColumnLabel");
				// The dialog is modal, so show() below blocks until OK or Cancel disposes it.
				final JDialog dlg = new JDialog(frame,title,true);
				final CgRequestSchedulePanel schedPanel = new CgRequestSchedulePanel(AutomateRequestData);
				schedPanel.setBorder(new javax.swing.border.EmptyBorder(12, 12, 12, 12));
				JPanel panel1 = new JPanel();
				panel1.setLayout(new BoxLayout(panel1, BoxLayout.Y_AXIS));
				panel1.add(schedPanel);
				JPanel buttonPanel = new JPanel();
		    	buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
				buttonPanel.setBorder(new javax.swing.border.EmptyBorder(12, 10, 10,5));
				buttonPanel.add(Box.createHorizontalGlue());
				JButton okButton = new JButton(CgUtil.getI18nMsg("standard.ok"));
				JButton cancelButton = new JButton(CgUtil.getI18nMsg("standard.cancel"));
				Component comps[] = new Component[3];
				comps[0] = schedPanel;
				comps[1] = okButton;
				comps[2] = cancelButton;
				okButton.addActionListener(new ActionListener(){
					// This relies on getTableCellEditorComponent having set cellData.
					public void actionPerformed(ActionEvent e)
					{
						//Note: The request is not sent to the Requester here, it is
						//only stored in the cell data.
						if(schedPanel.getGroupOperation().isScheduled())
							cellData.setIcon(schedIcon);
						else
							cellData.setIcon(noSchedIcon);
						// getGroupOperation returns the same object each time, the request data
						// given to the panel, so this stores what the earlier call wrote.
						cellData.setUserData(schedPanel.getGroupOperation());
						cellData.setIsDummy(false);
						dlg.dispose();
						// This is cleared before editing stops, so the next click can open the
						// dialog again.
						enteredAction = false;
						fireEditingStopped();
					}
				});

				cancelButton.addActionListener(new ActionListener(){
					public void actionPerformed(ActionEvent e)
					{
						dlg.dispose();
						enteredAction = false;
						cancelCellEditing();
					}
				});
				buttonPanel.add(okButton);
				buttonPanel.add(cancelButton);
				panel1.add(buttonPanel);
				dlg.getContentPane().add(panel1);
				dlg.pack();
				dlg.show();
				if(enteredAction) {
					dlg.dispose();
					enteredAction = false;
					cancelCellEditing();
				}
        }
    }

	protected void fireEditingStopped()
	{
		super.fireEditingStopped();
	}

	/**
	 * OK changes this CgData in place, so the table gets the same object back.
	 */
	public Object getCellEditorValue()
	{
		return cellData;
	}

	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
	{
		// The row is kept for frame.getRequestName(row), used when the cell holds no user data.
		this.row = row;

		// A null label or icon leaves the button showing what the previous cell set.
		if(value !=null && value instanceof CgData) {
			CgData cellData = (CgData)value;
			if(cellData.getLabel() != null)
				((JButton)editorComponent).setText(cellData.getLabel());
			if(cellData.getIcon() != null)
				((JButton)editorComponent).setIcon(cellData.getIcon());
			this.cellData = cellData;
		}
		else {

			// Any other value gets a fresh CgData, so OK edits that object rather than the cell's
			// value.
			this.cellData = new CgData("");
		}
		return editorComponent;
	}
}
