package com.sun.symon.apps.pv.console.presentation;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.SwingUtilities;

/**
 * History combo. Picking an entry reopens the view at the entry's index in bean.navViews.
 */
public class SMPvHisCombo extends JComboBox implements ActionListener, Runnable
{
    SMPvBean bean;
    SMPvViewPnt pvViewPnt;

    //to mark that insert was just made, there will be no actionPerformed
    private boolean insertFlag = true ;

public SMPvHisCombo()
{
    setRenderer(new ComboBoxRenderer(this));
    addActionListener(this);
}

public void setPvBean(SMPvBean sMPB)
{
	bean = sMPB;
}
/**
 * Inserts the item in the beginning of a list (the index is ignored) and 
 * makes it the selected item; an existing item with the same label is selected instead
 */
public void insertItemAt(SMPvHisObject item, int index)
{
	int i;
	boolean exists = false;

	//after the insertItemAt, there is a action performed event happening too (the preselect)
	//we want to filter this event out
	if(!insertFlag){

		insertFlag = true;
		return;
	}
	String comm = getActionCommand();

	//avoid actionPerformed the first time this item is selected
	setActionCommand("insertItem");

	// Duplicates are matched by label. An existing entry keeps its position and is only selected.
	for( i=0; i<getItemCount(); i++ )
	{
    	if (item.getLabel().equals(((SMPvHisObject) getItemAt(i)).getLabel()))
  		{
			exists = true;
			break;
		}
    }
    if( exists == false ){    
		super.insertItemAt(item, 0);
	    setSelectedIndex(0);
	}    
    else
		setSelectedIndex(i);

	setActionCommand(comm);
}    

public void actionPerformed(ActionEvent e)
{
	if (e.getActionCommand().equals("insertItem"))
        return;

	// Any failure, such as an index outside navViews or no selection, is swallowed and nothing
	// navigates.
	try{
		SMPvHisCombo cb = (SMPvHisCombo)e.getSource();
		SMPvHisObject o = (SMPvHisObject)cb.getSelectedItem();
		int index = o.getIndex();

		pvViewPnt = (SMPvViewPnt)bean.navViews.elementAt(index);
		// Deferred until the current event is done. A second pick before run() overwrites
		// pvViewPnt.
		SwingUtilities.invokeLater(this);
	}catch(Exception ex) {}

 }

 public void run()
 {
	insertFlag = false;
	bean.addPhysicalView(pvViewPnt);
 }

//
// Renderer that displays the history labels in the combo
//
static class ComboBoxRenderer extends JLabel implements ListCellRenderer {
	private final SMPvHisCombo combo;
    
    public ComboBoxRenderer(SMPvHisCombo combo)
    {
        this.combo = combo;
        setOpaque(true);
        setHorizontalAlignment(CENTER);
        setVerticalAlignment(CENTER);
    }
    
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
    {
        if (isSelected) {
            setBackground(list.getSelectionBackground());
            setForeground(list.getSelectionForeground());
        }
        else
        {
            setBackground(list.getBackground());
            setForeground(list.getForeground());
        }

		// With a null value the label keeps the text of the last cell it rendered.
		if(value != null)
			setText(((SMPvHisObject)value).getLabel());

        return this;
    }
}
}
