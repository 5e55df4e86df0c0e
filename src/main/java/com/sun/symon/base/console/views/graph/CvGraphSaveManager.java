/*
 * Panel for saving a graph template: a list of existing template names above a text field where
 * the new name is typed. Components go into the inner panel top, which uses GridBagLayout and sits
 * at the north of a BorderLayout. All add methods share one GridBagConstraints object c, so a
 * value one method leaves set, such as weighty, carries into the next call. addTwo and the public
 * addOne insert extra rows at a given component index, so callers can place items such as
 * plotted-variable lines before the built-in components. List selections are cleared at once, so
 * the list only shows which names exist.
 */
package com.sun.symon.base.console.views.graph;

import com.sun.symon.base.utility.UcInternationalizer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/** Save the graphs. It reads the text field for the graph name.  */

public class CvGraphSaveManager  extends JPanel
{
    // graph file name
    private JTextField fileName = new JTextField ("", 10);
    // user name
    private JLabel userName = new JLabel("          ");
    // the list of files
    private JList fileList = new JList();
    // label for the file name field
    private JLabel descLabel =
             new JLabel(UcInternationalizer.translateKey("base.console.views.graph.Graph:templatename"));
    // label text that appears before list
    private JLabel savedLabel =
             new JLabel(UcInternationalizer.translateKey("base.console.views.graph.Graph:existtemplates"));
    // graph selection information
    private String variables =
             UcInternationalizer.translateKey("base.console.views.graph.Graph:plotedVariables");

    // layout variables
    private GridBagLayout gridbag = new GridBagLayout();
    /**
     * Shared constraints object, changed and reused by every add method.
     */
    private GridBagConstraints c = new GridBagConstraints();
    // These fonts are used for the label components
    private Font textFont = new Font("SansSerif", Font.PLAIN, 12);
    /**
     * Both fonts are applied only in addTwo: bold for the left component, plain for the right one.
     */
    private Font labelFont = new Font("SansSerif", Font.BOLD, 12);
    // colors for text and labels
    private Color labelForeground = Color.black;

    // panel holding the components
    private JPanel top = new JPanel();

    public CvGraphSaveManager()
    {
        setLayout(new BorderLayout());
        top.setLayout(gridbag);
        // A gap of five pixels above and below and two pixels left and right around each cell.
        c.insets = new Insets(5, 2, 5, 2);

        fileList.setVisibleRowCount(2);
        fileList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Any selection is cleared at once, so the list only shows existing names and the name is
        // typed in the field instead.
        fileList.addListSelectionListener(
          new ListSelectionListener()
          {
              public void valueChanged(ListSelectionEvent ev)
              {
                  fileList.setSelectedIndex(-1);
              }
          });
        JScrollPane pane = new JScrollPane();
        pane.getViewport().setView(fileList);
        pane.setPreferredSize(new Dimension(400, 60));

        descLabel.setForeground(labelForeground);
        // Mnemonics come from their own translated keys, which must not be empty.
        descLabel.setDisplayedMnemonic(UcInternationalizer.translateKey("base.console.views.graph.Graph:templatename.mnemonic").charAt(0));
        descLabel.setLabelFor(fileName);
        savedLabel.setForeground(labelForeground);
        savedLabel.setDisplayedMnemonic(UcInternationalizer.translateKey("base.console.views.graph.Graph:existtemplates.mnemonic").charAt(0));
        savedLabel.setLabelFor(fileList);

        // The add order fixes the layout from top to bottom: list title, list, name title, name
        // field.
        addOne(savedLabel);
        addOne(pane);
        addOne(descLabel);
        addOne(fileName);
        // North keeps the grid at its preferred height at the top of the panel.
        add("North", top);

        // defaults
        fileList.setVisibleRowCount(4);
        fileList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // The visible row count is now 4 instead of 2, and a second listener that clears the
        // selection the same way is registered, so both run on each change.
        fileList.addListSelectionListener(
          new ListSelectionListener()
          {
              public void valueChanged(ListSelectionEvent ev)
              {
                  fileList.setSelectedIndex(-1);
              }
          });

    }

    // return the plotted variables label text
    String getDescLabel()
    {
        // Returns the translated plotted-variables text, not the text of any label.
        return variables;
    }

    /**
     * Inserts c1 at component index row and c2 at row + 1 in top; c1 takes only its own width and
     * c2 the rest of the line. In main, top holds [savedLabel, pane, descLabel, fileName];
     * addTwo(0, ...), then addTwo(2, ...), then addOne(4, separator) leave [L1, V1, L2, V2,
     * separator, savedLabel, ...].
     */
    void addTwo(int row, JComponent c1, JComponent c2)
    {
        c1.setFont(labelFont);
        c1.setForeground(labelForeground);
        c2.setFont(textFont);
        c2.setForeground(labelForeground);
        c.weightx = 0.0; c.fill = GridBagConstraints.HORIZONTAL; c.gridwidth = 1;

        gridbag.setConstraints(c1, c);
        top.add(c1, row);
        // The second component ends the row and takes any spare width.
        c.weightx = 1.0; c.fill = GridBagConstraints.HORIZONTAL; c.gridwidth = GridBagConstraints.REMAINDER;

        gridbag.setConstraints(c2, c);
        top.add(c2, row + 1);
    }

    // adds a single component to the content pane
    private void addOne(JComponent c1)
    {
        // Weighty 0.1 gives these built-in rows a share of spare height, and a scroll pane spans
        // two grid rows.
        c.weightx = 1.0; c.gridheight = 1; c.weighty = 0.1; c.fill = GridBagConstraints.HORIZONTAL; c.gridwidth = GridBagConstraints.REMAINDER;
        if (c1 instanceof JScrollPane)
            c.gridheight = 2;
        gridbag.setConstraints(c1, c);
        top.add(c1);
        // Restores the shared gridheight so the two-row setting for a scroll pane does not reach
        // the next add.
        c.gridheight = 1;
    }

    // adds a single component to the content pane
    public void addOne(int row, JComponent c1)
    {
        // Works like the private addOne but inserts at component index row and uses weighty 0.0,
        // so inserted rows take no spare height.
        c.weightx = 1.0; c.gridheight = 1; c.weighty = 0.0; c.fill = GridBagConstraints.HORIZONTAL; c.gridwidth = GridBagConstraints.REMAINDER;
        if (c1 instanceof JScrollPane)
            c.gridheight = 2;
        gridbag.setConstraints(c1, c);
        top.add(c1, row);
        c.gridheight = 1;
    }

    public Insets getInsets()
    {
        return new Insets(5, 5, 5, 5); // top, left, bottom, right
    }

    public void setDescription(String title)
    {
        descLabel.setText(title);
    }

    public void setListDescription(String title)
    {
        savedLabel.setText(title);
    }

    public String getDescription()
    {
        return descLabel.getText();
    }

    public String getFileName()
    {
        // Returns the typed name as entered, which may be empty.
        return fileName.getText();
    }

    public JTextField getFileNameField()
    {
        return fileName;
    }

    // set the names of the files
    public void setFileNames(String[] fileNames)
    {
        // Only replaces the shown names; the listeners keep any entry from staying selected.
        fileList.setListData(fileNames);
    }

    public String getUserName()
    {
        // The user name is held as label text, which starts as blank spaces.
        return userName.getText();
    }

    public void setUserName(String name)
    {
        userName.setText(name);
    }

    public static void main(String argv[])
    {
        // Demo of the inserted rows traced above addTwo.
        CvGraphSaveManager manager = new CvGraphSaveManager();
        manager.setFileNames(new String[] {"one", "two", "three", "four", "five"});
        manager.addTwo (0, new JLabel (manager.getDescLabel ()), new JLabel ("variable 1"));
        manager.addTwo (2, new JLabel (""), new JLabel ("variable 2"));
        manager.addOne (4, new JSeparator ());
        JFrame frame = new JFrame("open files");
        frame.getContentPane().add("Center", manager);
        frame.pack();
        frame.show();
    }
}
