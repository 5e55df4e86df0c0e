package com.sun.symon.apps.lv.console.presentation;

import com.sun.symon.apps.dr.console.presentation.SymonDrTable;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

/** 
 * The action for the "DR" option. It implements the 
 * ActionListener interface and opens the dynamic reconfiguration
 * table for the agent of the logical view.
 */ 

public class SMLvDRListener implements ActionListener 
{

        SMLvBean lvBean;

        public SMLvDRListener (SMLvBean lv) 
        {
                super();
                lvBean = lv;
        }

        public void actionPerformed (ActionEvent e) 
	{
                // The table reads its own DR module on the bean's agent; the dialog is modal.
                SymonDrTable drTable = new SymonDrTable(
			JOptionPane.getFrameForComponent(lvBean));
                drTable.setRawDataRequestHandle(lvBean.getRawDataRequestHandle());
                drTable.setAgentHost(lvBean.getAgentHost());
                drTable.setAgentPort(lvBean.getAgentPort());
                drTable.init();
                drTable.show();
                // show returns once the dialog is closed; its refresh request ends with it
                drTable.cleanup();
        }

};
