/*
 * Provides a window for editing one dataview (an SMViewData) through a DataviewHandler that owns
 * the table pane, the service context and the XML read and write. The constructor either loads the
 * given dataview on a background thread or starts a new one, and may then paste the shared
 * clipboard into it. Menu actions reach actionPerformed, which routes them to save, paste, delete,
 * undo, the attribute editor, help and close. Paste and delete set isChanged, only a successful
 * database write clears it, and close() uses it to decide whether to prompt. Saving runs on a
 * UcThreadWorker: metadata is first written into the view data, then stored through the manager's
 * view handle, and closeOnSave lets the worker dispose the window once the write succeeds.
 */
package com.sun.symon.base.console.views.dataview;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.service.SMDBObject;
import com.sun.symon.base.client.service.SMDuplicateException;
import com.sun.symon.base.client.service.SMNoSuchObjectException;
import com.sun.symon.base.client.view.SMView;
import com.sun.symon.base.client.view.SMViewData;
import com.sun.symon.base.client.view.SMViewInfo;
import com.sun.symon.base.console.awx.AwxObject;
import com.sun.symon.base.console.manager.CmConsoleSession;
import com.sun.symon.base.console.views.dataview.base.CvDVUndoableAction;
import com.sun.symon.base.console.views.dataview.base.Dataview;
import com.sun.symon.base.console.views.dataview.base.DataviewContent;
import com.sun.symon.base.console.views.dataview.base.DataviewEditor;
import com.sun.symon.base.console.views.dataview.base.DataviewHandler;
import com.sun.symon.base.console.views.dataview.clipboard.ClipboardListener;
import com.sun.symon.base.console.views.dataview.clipboard.DataviewClipboard;
import com.sun.symon.base.console.views.dataview.manager.DataviewMetadataReader;
import com.sun.symon.base.console.views.dataview.manager.DataviewMetadataWriter;
import com.sun.symon.base.console.views.dataview.manager.ViewServiceContext;
import com.sun.symon.base.console.views.dataview.util.DataviewUtil;
import com.sun.symon.base.console.views.dataview.util.MetaEvent;
import com.sun.symon.base.utility.UcCommon;
import com.sun.symon.base.utility.UcDialog;
import com.sun.symon.base.utility.UcInternationalizer;
import com.sun.symon.base.utility.UcThreadWorker;
import com.sun.symon.base.xobject.XObjectBase;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Stack;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;

/**
 * Each menu item built in createGUI registers this window as its listener, and actionPerformed
 * tells the items apart by source identity.
 */
public class CvDataviewEditor extends JFrame implements ActionListener {


	// item under Dataviews menu
	private JMenuItem saveMItem;
	private JMenuItem closeMItem;

	// item under Edit menu
	private JMenuItem undoMItem;
	private JMenuItem pasteMItem;
	private JMenuItem deleteMItem;

	// item under Tools menu
	private JMenuItem attributeMItem;

	// item under Help menu
	private JMenuItem helpMItem;


	private JPanel contentPanel;
	DataviewHandler dataviewControler;
	public SMViewData dataview;
	/**
	 * Holds CvDVUndoableAction entries with the most recent on top; undo() pops from it and
	 * relabels undoMItem from whatever remains.
	 */
	private Stack undoStack = new Stack();
	boolean isChanged = false;
	/**
	 * close() sets this before saving so that the save worker's workDone disposes the window;
	 * every failure path in the save resets it to false, so the window stays open.
	 */
	boolean closeOnSave = false;
	String title;
	JLabel statusBar;

	/**
	 * Shared by every editor in the process: the first construct() call looks it up in the console
	 * session, and later editors reuse it.
	 */
	static DataviewClipboard dataviewClipboard;


	/**
	 * The parent argument is not used; both constructors delegate to construct().
	 */
	public CvDataviewEditor(Dialog parent, SMViewData dv, int flag) {
		construct(dv, flag);
	}
	public CvDataviewEditor(Frame parent, SMViewData dv, int flag) {
		construct(dv, flag);
	}

	/**
	 * flag selects the start mode: 0 loads dv from its stored XML, 2 starts a new dataview and
	 * pastes the clipboard into it, and any other value just starts a new dataview.
	 */
	private void construct(SMViewData dv, int flag) {
            if(dataviewClipboard == null) {
                dataviewClipboard = (DataviewClipboard)
                    ((AwxObject) (((XObjectBase)
                    CmConsoleSession.getInstance()).locate("~dvClipboard",true))).getBean();
            }
	    // Each editor adds its own listener, so one clipboard change updates the paste item and
	    // status bar of every open editor.
	    dataviewClipboard.addClipboardListener(new ClipboardListener() {
			public void receiveClipboardEvent(MetaEvent event) {
				boolean hasContent = false;
				if(dataviewClipboard.getContent() != null)
					hasContent = true;
				pasteMItem.setEnabled(hasContent);
				statusBar.setText(DataviewUtil.getI18nMsg("editor.contentReady"));
			}
	    });

	    dataview = dv;
	    // The handler must exist before createGUI, because createGUI asks it for the table pane.
	    dataviewControler = new DataviewHandler(this);

	    // create & layout the GUI
            createGUI();

	    // enable "paste" menu if clipboard has content
	    if (dataviewClipboard.getContent() != null) {
	    	pasteMItem.setEnabled(true);
	    }

	    String domain = "";
	    // Display label made of the name plus the translated domain in brackets; a view named
	    // Disks whose domain key translates to Local becomes Disks[Local].
	    String name =  ((SMViewInfo)dataview).getName() + "[" + UcInternationalizer.translateKey(((SMViewInfo)dataview).getDomain()) + "]";


            // 0: load the existing dataview, otherwise start a new one (2: and paste the clipboard into it)
            if(flag == 0) {
            	Runnable r = new Runnable() {
	      		public void run() {
				showDataview(dataview);
		      	}
            	};
	      	new Thread(r).start();
            } else {
		newDataview();
		if (flag == 2) {
	            Runnable r = new Runnable() {
		      	public void run() {
				pasteFromClipboard();
	    		}
	    	    };
		    new Thread(r).start();
	        }
	    }

	    // window size & title
            setTitle( DataviewUtil.getI18nMsg("editor.title(" + name  + ")"));
	    setSize(600, 400);


	    // Because createGUI set DO_NOTHING_ON_CLOSE, the close button only triggers close(), which
	    // may prompt and keep the window open.
	    addWindowListener(new WindowAdapter() {
        		 public void windowClosing(WindowEvent e) {
        		 	close();
			 }
	    });
	}

	/**
	 * Puts the table pane in the centre and the status bar at the bottom, then builds the menu
	 * bar; delete and attribute items start disabled and are switched later by dataRowsSelected
	 * and attributeEditable, paste by the clipboard.
	 */
	private void createGUI() {
                setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		// a panel to hold the dataview table pane, will be expanded to the whole screen
	        JPanel panelMain = new JPanel(new BorderLayout());

	        // add table pane
	        panelMain.add(dataviewControler.getTablePane());

	        // status bar
	        statusBar = new JLabel();
	        statusBar.setPreferredSize(new Dimension(100, 30));
	        statusBar.setBackground(Color.black);
	        panelMain.add(statusBar, BorderLayout.SOUTH);

		// assign panelMain to content pane
	        setContentPane(panelMain);

	        // create menus
                JMenuBar menuBar = new JMenuBar();
                setJMenuBar(menuBar);


                JMenu menu = new JMenu(DataviewUtil.getI18nMsg("editor.m.dataviews"));
        	menuBar.add(menu);

	        saveMItem = new JMenuItem(DataviewUtil.getI18nMsg("editor.m.save"));
                saveMItem.addActionListener(this);
                menu.add(saveMItem);

		menu.addSeparator();

        	closeMItem = new JMenuItem(DataviewUtil.getI18nMsg("editor.m.close"));
        	closeMItem.addActionListener(this);
                menu.add(closeMItem);


        	// "Edit" menu
	        menu = new JMenu(DataviewUtil.getI18nMsg("editor.m.edit"));
        	menuBar.add(menu);

        	// The label carries the name of the next action to undo inside the key's parentheses;
        	// empty parentheses mean there is nothing to undo.
        	undoMItem = new JMenuItem(DataviewUtil.getI18nMsg("editor.m.undo()"));
                undoMItem.setEnabled(false);
        	undoMItem.addActionListener(this);

                pasteMItem = new JMenuItem(DataviewUtil.getI18nMsg("editor.m.pasteFromClipboard"));
                pasteMItem.setEnabled(false);
        	pasteMItem.addActionListener(this);
                menu.add(pasteMItem);

		deleteMItem = new JMenuItem(DataviewUtil.getI18nMsg("editor.m.deleteRow"));
                deleteMItem.setEnabled(false);
        	deleteMItem.addActionListener(this);
                menu.add(deleteMItem);


        	// the "Tools" menu
        	menu = new JMenu(DataviewUtil.getI18nMsg("editor.m.tools"));
        	menuBar.add(menu);

	        attributeMItem = new JMenuItem(DataviewUtil.getI18nMsg("editor.m.attributeEditor"));
                attributeMItem.setEnabled(false);
        	attributeMItem.addActionListener(this);
                menu.add(attributeMItem);


        	// the "Help" menu
                menuBar.add(Box.createHorizontalGlue());
        	menu = new JMenu(DataviewUtil.getI18nMsg("editor.m.help"));
        	menuBar.add(menu);

	        helpMItem = new JMenuItem(DataviewUtil.getI18nMsg("editor.m.help"));
                helpMItem.addActionListener(this);
                menu.add(helpMItem);

		// status bar
		statusBar.setText(DataviewUtil.getI18nMsg("editor.starting"));

	}


	public void actionPerformed(ActionEvent e) {

		Object obj = e.getSource();

		// SAVE
		if (obj == saveMItem) {
		    	save();

		// PASTE
                } else if(obj == pasteMItem) {
			pasteFromClipboard();

 		// DELETE
                } else if(obj == deleteMItem) {
 			int answer;

 			// prompt for confirmation (0 = yes)
			answer =  UcDialog.showYesNo(DataviewUtil.getI18nMsg("editor.confirmDelete"));

			if(answer == 0) {
			    dataviewControler.deleteRows();
			    deleteMItem.setEnabled(false);
			    isChanged = true;
			} else {
			    return;
		       	}

		// UNDO
		} else if (obj == undoMItem) {
                	undo();

		// ATTRIBUTES
		} else if (obj == attributeMItem) {
			dataviewControler.launchAttrEditor();

		// HELP
		} else if (obj == helpMItem) {
                	CmConsoleSession.getInstance().launchHelp("grouping-dataview-editor-help");


                // CLOSE
                } else if (obj == closeMItem) {

			close();
		}
	}

        /**
         * An unchanged view closes at once: hide, deregister from the manager, dispose. Otherwise
         * the user chooses save, discard or cancel.
         */
        void close() {

		int answer;

		if (!isChanged) {
		    // No
		    setVisible(false);
                    CvDataviewManager.getInstance().closeChild(this);
                    dispose();
		    return;
		}

		// yes - dataview has changed. need to ask for saving confirmation
		String dataviewName = ((SMViewInfo)dataview).getName();
		answer = UcDialog.showYesNoCancel(DataviewUtil.getI18nMsg("editor.confirmQuit(" + dataviewName + ")"));

		// 0 = yes, 1 = no, 2 = cancel
		if(answer == 2) {
		       return;

		} else if(answer == 1) {
		       // no
		       setVisible(false);
		       CvDataviewManager.getInstance().closeChild(this);
		       dispose();

		} else if(answer == 0) {
		       // save() returns false only when its dialog is cancelled. It returns true once the
		       // background save has started, and the window is disposed only after the write
		       // succeeds.
		       closeOnSave = true;
		       if (!save())
		      	closeOnSave = false;
			}
      	}


        /**
         * Gives the handler a service context built from the manager's view handle and the current
         * view data, without reading any stored XML.
         */
        void newDataview() {

            	ViewServiceContext vsc =
	    	    new ViewServiceContext(CvDataviewManager.getInstance().dataviewHandle, dataview);
                dataviewControler.setServiceContext(vsc);
        }

        public String getDataviewName() {

		return (((SMViewInfo)dataview).getName());

	}

	/**
	 * Shows an error and refuses the paste when the clipboard content's domain, type or, for any
	 * type other than _CELL_, view URL differs from this dataview's. A null domain or null type
	 * here counts as empty and skips that check. Relies on the handler also being a Dataview.
	 */
	void pasteFromClipboard() {
		// clipboard content can't be pasted in different domain
		String targetDomain = ((Dataview)dataviewControler).getDomain();
		if (targetDomain != null && !targetDomain.equals(dataviewClipboard.getDomain())) {
			UcDialog.showError(this, DataviewUtil.getI18nMsg("editor.domainMismatchWarning"));
			return;
		}

		// content can only be pasted to empty or similar dataview
		DataviewContent content = dataviewClipboard.getContent();

		String type = ((Dataview)dataviewControler).getType();
		if (type != null) {
			if (!type.equals(content.getType())) {
				UcDialog.showError(this, DataviewUtil.getI18nMsg("editor.typeMismatchWarning"));
				return;
			}
			if (!type.equals("_CELL_")) {
				// need to check viewURL
				if (!((Dataview)dataviewControler).getURL().equals(content.getDataviewURL())) {
					UcDialog.showError(this, DataviewUtil.getI18nMsg("editor.ModuleMismatchWarning"));
					return;
				}
			}
		}

		dataviewControler.pasteContent(content);
		isChanged = true;
	}

	boolean save() {

		String name = ((SMViewInfo)dataview).getName();
		String desc = ((SMViewInfo)dataview).getDescription();
		boolean nameChanged = false;

		// The dialog is prefilled with the current values and returns a Vector of the new name
		// then the new description, or null on cancel.
		Vector v = UcCommon.showSave(this, DataviewUtil.getI18nMsg("editor.saveDlgTitle"), DataviewUtil.getI18nMsg("editor.dvName"),
			32, 256, name, ((SMViewInfo)dataview).getDescription());
		if (v == null)
			return false;

		String newName = (String)v.elementAt(0);
		// A different name turns the save into a save-as, which stores a separate copy under the
		// new name.
		if (!newName.equals(name)) {
			nameChanged = true;
		}
		String newDesc = (String)v.elementAt(1);

 	        // The new values are applied before the write so the metadata and DB save see them;
 	        // the originals kept in name and desc are restored if the DB save fails. An
 	        // SMAPIException here is ignored.
 	        try {
    		    ((SMViewInfo)dataview).setDescription(newDesc);
    		    ((SMViewInfo)dataview).setName(newName);
    		} catch (SMAPIException se) {
    		}

		// set operation type in service context
		dataviewControler.getServiceContext().setOperationType(ViewServiceContext.SAVE);

		// completing saving process in a separate thread
		final boolean isSaveAs = nameChanged;
		// doWork does the slow steps off the event thread; workDone closes the window only if
		// close() asked for it and neither step failed, since both failure paths clear
		// closeOnSave.
		new UcThreadWorker() {
	      		public void doWork() {


				statusBar.setText(DataviewUtil.getI18nMsg("editor.saving"));

 	        		// The view data must carry the current table metadata before it is stored, so
 	        		// the DB write is skipped when this step fails.
 	        		if (!saveXMLToDataview()) {
 	        			closeOnSave = false;
 	        			statusBar.setText(" ");
 					statusBar.setText(DataviewUtil.getI18nMsg("editor.starting"));
				    return;
 	        		}

 	        		boolean success = saveToDB(isSaveAs);

 	        		if (success) {
		        		DataviewEditor editor = dataviewControler.getEditor();
          		    		// Marks the view as saved and no longer new, and refreshes the title
          		    		// because a save-as may have changed the name.
          		    		editor.turnEditStatusOn(DataviewEditor.SAVE);
          		    		editor.turnEditStatusOff(DataviewEditor.NEW);
				    	String name =  ((SMViewInfo)dataview).getName() + "[" + UcInternationalizer.translateKey(((SMViewInfo)dataview).getDomain()) + "]";
			   		String title = DataviewUtil.getI18nMsg("editor.title(" + name  + ")");
		    	  		setTitle (title);

				} else {
					closeOnSave = false;
					// undo
					try {
		    	    			((SMViewInfo)dataview).setName(name);
	    		    			((SMViewInfo)dataview).setDescription(desc);

 	    	    			} catch (SMAPIException se) {
 	    				}
 	    			}

 	    			statusBar.setText(" ");
 	        		statusBar.setText(DataviewUtil.getI18nMsg("editor.starting"));

			}

			public void workDone() {
				if (closeOnSave) {
					closeOnSave = false;
					setVisible(false);
					CvDataviewManager.getInstance().closeChild(CvDataviewEditor.this);
					dispose();
				}
			}
	    	}.start();
		// Returns before the write finishes; the caller learns the outcome only through
		// closeOnSave and the status bar.
		return true;
	}

        /**
         * Returns true, and clears isChanged, only when the handle's save or saveAs succeeds. Two
         * exceptions lead to a recursive retry: a missing object has its ID cleared so the next
         * call stores it fresh, and a duplicate name is deleted through the manager once the user
         * confirms the overwrite. Any other SMAPIException is reported and gives false.
         */
        boolean saveToDB(boolean isSaveAs) {

        	CvDataviewManager manager = CvDataviewManager.getInstance();
        	try {
    	    	    if (isSaveAs) {
    	    	    	// saveAs returns the stored copy, which replaces both this editor's view
    	    	    	// data and the service context's, so later saves target the copy.
    	    	    	dataview = ((SMView)manager.dataviewHandle).saveAs(dataview, ((SMViewInfo)dataview).getName());
    	    	    	dataviewControler.getServiceContext().setViewData(dataview);
    	    	    } else {
			    	((SMView)manager.dataviewHandle).save(dataview);
    	    	    }
		    isChanged = false;

            	} catch (SMNoSuchObjectException nse) {
        		// this dataview is not in the DB yet
        		((SMDBObject)dataview).setObjectID(null);
			return saveToDB(isSaveAs);

	    	} catch (SMDuplicateException de) {
	    		// dataview name exists, need to overwrite?
        		int answer = 0;
        		String dataviewName = ((SMViewInfo)dataview).getName();

			// Pop up dialog
			String[] options = {DataviewUtil.getI18nMsg("editor.button.text.yes"),
					DataviewUtil.getI18nMsg("editor.button.text.no")};
			answer =  UcDialog.showYesNo(DataviewUtil.getI18nMsg("editor.confirmOverwrite(" + dataviewName + ")"));
			// Answer 0 is yes; declining leaves the existing view untouched and the save fails.
			if(answer == 0) {
			    manager.delete(((SMViewInfo)dataview).getName());
    	    		    return saveToDB(isSaveAs);
		       	}
			return false;

           	} catch (SMAPIException e) {
                    	e.printStackTrace();
		    	UcDialog.showError(this, e.getMessage());
                    	return false;
            	}
                return true;

        }

        /**
         * Serialises the handler's current table into the view data through the metadata writer;
         * any exception is shown to the user and gives false.
         */
        boolean saveXMLToDataview() {
        	DataviewMetadataWriter xmlWriter = new DataviewMetadataWriter();
        	try {
                    	dataviewControler.writeTo(xmlWriter);
		} catch(Exception e) {
                    e.printStackTrace();
		    UcDialog.showError(this, e.getMessage());
                    return false;
		}
		return true;
	}

        /**
         * Runs on the loader thread started by construct. Binds the service context to data, then
         * rebuilds the table from its stored XML; if reading fails, the error is shown and the
         * pane is not displayed.
         */
        void showDataview(SMViewData data) {

	    statusBar.setText(DataviewUtil.getI18nMsg("editor.loading"));

            // set the service context
            CvDataviewManager manager = CvDataviewManager.getInstance();
            ViewServiceContext serviceContext =
		new ViewServiceContext(manager.dataviewHandle, data);
            dataviewControler.setServiceContext(serviceContext);

            // read the XML from dataview object and repopulate the table
            DataviewMetadataReader xmlReader = new DataviewMetadataReader();
            try {
                dataviewControler.readFrom(xmlReader);
            } catch(Exception e) {
				UcDialog.showError(this, e.getMessage());
				statusBar.setText(" ");
				statusBar.setText(DataviewUtil.getI18nMsg("editor.starting"));
				return;
            }

            dataviewControler.showDataviewPane();
            // A loaded view already exists in the store, so it is marked saved from the start.
            dataviewControler.getEditor().turnEditStatusOn(DataviewEditor.SAVE);

	    statusBar.setText(" ");
	    statusBar.setText(DataviewUtil.getI18nMsg("editor.starting"));

      	}

        public String getDomain() {
        	if(dataview != null)
        		return ((SMViewInfo)dataview).getDomain();
        	return null;
        }

	public void addUndoableAction(CvDVUndoableAction undoAction) {
	}

	/**
	 * Precondition: the stack is not empty, since pop on an empty Stack throws
	 * EmptyStackException. The menu is relabelled from the new top before the popped action runs.
	 */
	void undo() {

		CvDVUndoableAction undoAction = (CvDVUndoableAction)undoStack.pop();

	        if (undoStack.empty()) {
	        	undoMItem.setText(DataviewUtil.getI18nMsg("editor.m.undo()"));
	        	undoMItem.setEnabled(false);
	        } else {
		        undoMItem.setText(DataviewUtil.getI18nMsg("editor.m.undo(" + ((CvDVUndoableAction)undoStack.peek()).getUndoName() + ")"));
		}
		undoAction.undo();
	}

	/**
	 * Toggles the delete item, which starts disabled and is also disabled again after each delete.
	 */
	public void dataRowsSelected(boolean isSelected) {
		deleteMItem.setEnabled(isSelected);
	}

	public void attributeEditable(boolean isEditable) {
		attributeMItem.setEnabled(isEditable);
	}

	public void updateUI() {
	}
}
