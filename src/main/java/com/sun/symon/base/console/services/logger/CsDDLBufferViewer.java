/*
 * Shows the lines held by a CsDDLBuffer in a read-only text area inside a scroll pane and lets the
 * user save them to a file. setDDLBuffer registers the viewer as a listener and fills the area
 * with the stored history, after which each sendLine call appends one line. saveBuffer asks for a
 * file name, confirms any overwrite and hands off to saveMessage, which writes the area's whole
 * text.
 */
package com.sun.symon.base.console.services.logger;

import com.sun.symon.base.utility.UcDialog;
import com.sun.symon.base.utility.UcInternationalizer;

import java.awt.Window;
import java.io.File;
import java.io.FileWriter;
import java.io.OutputStreamWriter;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

public class CsDDLBufferViewer extends JScrollPane implements CsDDLBufferListener {
  /**
   * Ends each line both when loading history and when appending, so saved files use the platform
   * separator.
   */
  private String LineSeparator = System.getProperty("line.separator");
  private JTextArea MyText = new JTextArea();
  private CsDDLBuffer My_Buffer;

  //starting directory of the save dialog
  private static String My_BaseDir = "/tmp";


  public CsDDLBufferViewer() {
    getViewport().add(MyText);

    // setup text area
    MyText.setEditable(false);
    MyText.setColumns(80);
  }


  /**
   * Resets the shared buffer's count as well, so any viewer later attached to the same buffer sees
   * only lines stored after this call.
   */
  public void clearBuffer() {
    if (My_Buffer != null) {
      My_Buffer.LogInfoLength = 0;
    }
    if (MyText != null) {
      MyText.setText("");
    }
    return;
  }


  /**
   * The text already shown stays; only further appends stop.
   */
  public void disconnect() {
    // Disconnect from the buffer event listener.
    if (My_Buffer != null) {
      My_Buffer.removeCsDDLBufferListener(this);
    }
  }

  /*
   * This method saves the contents of the logstream to a file
   */
  public void saveBuffer() {
    if (MyText == null)
      return;
    Window mywindow = SwingUtilities.windowForComponent(MyText);
    // The save dialog is parented on a JFrame; if the viewer is not inside one, for example not
    // yet added to a window, saving does nothing.
    if (!(mywindow instanceof JFrame)) {
      return;
    }
    String mytitle = UcInternationalizer.translateKey("base.console.ConsoleGeneric:diag.save.title");
    JFileChooser mychooser = new JFileChooser(My_BaseDir);
    mychooser.setDialogTitle(mytitle);

    //display chooser
    int myresult = mychooser.showSaveDialog((JFrame) mywindow);
    if (myresult != JFileChooser.APPROVE_OPTION || mychooser.getSelectedFile() == null) {
      return;
    }

    //get the chosen string
    String chosen = mychooser.getSelectedFile().getName();

    //verify that file is not NULL
    if (chosen.trim().length() == 0) {
      return;
    }
    // Only the name part of the selected file is used, joined with '/' to the chooser's current
    // directory.
    String myPath = mychooser.getCurrentDirectory() + "/" + chosen;
    File mySaveFile = new File(myPath);

    //if it already exists, put up the you-sure? dialog
    if (mySaveFile.exists()) {
      String errorMsg = "base.console.ConsoleGeneric:standard.fileexists(" + myPath + ")";
      String eMsg = UcInternationalizer.translateKey(errorMsg);
      String otherMsg = UcInternationalizer.translateKey("base.console.ConsoleGeneric:standard.fileoverwrite");
      String mystr = eMsg + " " + otherMsg;
      // A result of 0 is taken as OK; any other result leaves the existing file untouched.
      if (UcDialog.showOkCancel(mystr) == 0) {
        saveMessage(mySaveFile, mywindow);
        return;
      }
      else
        return;
    }
    else
      saveMessage(mySaveFile, mywindow);
  }

  /*
   * This method saves the message to a file
   */
  public void saveMessage(File myfile, Window mywindow) {
    // FileWriter writes with the platform default encoding; any failure is printed and shown in an
    // error dialog parented on the given window.
    OutputStreamWriter myStreamWriter = null;
    try {
      myStreamWriter = new FileWriter(myfile);

      String mystr = MyText.getText();
      myStreamWriter.write(mystr, 0, mystr.length());

      myStreamWriter.close();
    }
    catch (Exception e) {
      System.out.println("Exception: " + e.getMessage());
      //Display an exception message
      String[] btnMsg = new String[1];
      btnMsg[0] = UcInternationalizer.translateKey("base.console.ConsoleGeneric:message.ok");
      JOptionPane.showOptionDialog(mywindow,
                                   UcInternationalizer.translateKey("base.console.ConsoleGeneric:diag.saverr.text"),
                                   UcInternationalizer.translateKey("base.console.ConsoleGeneric:diag.saverr.title"),
                                   JOptionPane.DEFAULT_OPTION,
                                   JOptionPane.ERROR_MESSAGE,
                                   null,
                                   btnMsg,
                                   btnMsg[0]);
    }
    finally {
      // Closes the writer when an exception was thrown before the close in the try block; errors
      // from this close are ignored.
      if (myStreamWriter != null) {
        try {
          myStreamWriter.close();
        }
        catch (Exception ce) {
        }
      }
    }
  }

  /**
   * FBuffer must be a CsDDLBuffer, or the cast throws ClassCastException.
   */
  public void setDDLBuffer(Object FBuffer) {
    My_Buffer = (CsDDLBuffer) FBuffer;
    My_Buffer.addCsDDLBufferListener(this);

    StringBuffer mybuffer = new StringBuffer();

    // Each stored line is followed by the separator; two lines a and b give a, separator, b,
    // separator.
    for (int idx = 0; idx < My_Buffer.LogInfoLength; idx++) {
      mybuffer.append(My_Buffer.LogInfo[idx]);
      mybuffer.append(LineSeparator);
    }

    if (MyText != null) {
      MyText.setText(mybuffer.toString());
    }

    return;
  }

  //--- CsDDLBufferListener interface --------------//

  public void sendLine(String mymsg, int Channel) {
    // Runs in the thread that wrote the line, since CsDDLBuffer calls listeners directly.
    if (MyText != null) {
      MyText.append(mymsg + LineSeparator);
    }
    return;
  }
}
