/*
 * A two-tab Swing panel for editing graph axis settings: the X tab holds minutes to display, tick
 * spacing, grid spacing and autoscale, and the Y tab holds min, max, major tick, minor tick, grid
 * spacing and autoscale. Each widget is created once as a field, laid out into a tab by the
 * constructor and handed out by getters. setXConfiguration and setYConfiguration pass a
 * configuration string to an axis format object, then either fill the fields with its values or
 * fill them with the translated auto text and make them read-only. getXConfiguration and
 * getYConfiguration rebuild a caret-delimited string from whatever text the fields currently hold.
 */
package com.sun.symon.base.console.views.graph;

import com.sun.symon.base.console.tools.editor.CtMarginPanel;
import com.sun.symon.base.utility.UcInternationalizer;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class CvAxisEditor extends JPanel {
    /**
     * The strings are translated once per instance, when it is built. autoAdjust is the text
     * written into every axis field while autoscale is on, and the others become row labels
     * followed by a colon.
     */
    private String autoAdjust = UcInternationalizer.translateKey("base.console.views.graph.Graph:auto");
    private String grid = UcInternationalizer.translateKey("base.console.views.graph.Graph:grid");
    private String range = UcInternationalizer.translateKey("base.console.views.graph.Graph:range");
    private String rangeMin = UcInternationalizer.translateKey("base.console.views.graph.Graph:range.min");
    private String rangeMax = UcInternationalizer.translateKey("base.console.views.graph.Graph:range.max");
    private String gridspacing = UcInternationalizer.translateKey("base.console.views.graph.Graph:gridspacing");
    private String labelspacing = UcInternationalizer.translateKey("base.console.views.graph.Graph:labelspacing");
    private String tickspacing = UcInternationalizer.translateKey("base.console.views.graph.Graph:tickspacing");
    private String majortick = UcInternationalizer.translateKey("base.console.views.graph.Graph:majortick");
    private String minortick = UcInternationalizer.translateKey("base.console.views.graph.Graph:minortick");
    private String autoscale = UcInternationalizer.translateKey("base.console.views.graph.Graph:autoscale");

    private String i18nMinutesToDisplay = UcInternationalizer.translateKey("base.console.views.graph.Graph:minutesToDisplay");
    private String minutes = UcInternationalizer.translateKey("base.console.views.graph.Graph:minutes");

  /** the tab pane for the main controls */
    private JTabbedPane tabPane = new JTabbedPane();

    /**
     * Y axis field. numSpacing is shown as the major tick row and tickSpacing as the minor tick
     * row.
     */
    private JTextField gridSpacing = new JTextField("", 10);

    private JTextField minValueField = new JTextField("", 10);
    private JTextField maxValueField = new JTextField("", 10);
    private JTextField numSpacing = new JTextField("", 10);
    private JTextField tickSpacing = new JTextField("", 10);
    private JCheckBox autoScale = new JCheckBox();

    /**
     * X axis fields. minutesToDisplay starts at "60", so a new editor shows 60 before any
     * configuration is loaded, while every other field starts empty.
     */
    private JTextField gridSpacingX = new JTextField("", 10);

    private JTextField minutesToDisplay = new JTextField("60", 10);
    private JTextField tickSpacingX = new JTextField("", 10);
    private JCheckBox autoScaleX = new JCheckBox();
  /* constructor */
    public CvAxisEditor()  {
        // The X and Y panels add the field instances themselves. A Swing component has only one
        // parent, so building a panel again would move those fields out of this editor's tabs.
        JPanel xPanel = makeXPanel();
        JPanel yPanel = makeYPanel();
        // Each panel sits at North in a BorderLayout, so it keeps its preferred height at the top
        // of the tab instead of stretching, and the margin panel adds space around it.
        CtMarginPanel  xContainer = new CtMarginPanel(new Insets(10, 4, 4, 4));
        xContainer.setLayout(new BorderLayout());
        xContainer.add("North", xPanel);
        CtMarginPanel yContainer = new CtMarginPanel(new Insets(10, 4, 4, 4));
        yContainer.setLayout(new BorderLayout());
        yContainer.add("North", yPanel);
        // The X tab is added first, so it is at index 0 and Y is at index 1.
        tabPane.addTab(UcInternationalizer.translateKey("base.console.views.graph.Graph:message.xaxis"), null, xContainer);
        tabPane.addTab(UcInternationalizer.translateKey("base.console.views.graph.Graph:message.yaxis"), null, yContainer);
        setLayout(new BorderLayout());
        add("Center", tabPane);
    }

    /**
     * Returns the same 5-pixel margin on every side, whatever border is set on the panel.
     */
    public Insets getInsets(){
        return new Insets(5, 5, 5, 5);
    }

    /**
     * This getter and the ones below return the live components, so anything a caller changes
     * shows up directly in this editor and in the strings it builds.
     */
    public JTextField getYGridField() {
        return gridSpacing;
    }

    public JTextField getYLabelField() {
        return numSpacing;
    }

    public JTextField getMinField() {
        return minValueField;
    }

    public JTextField getMaxField() {
        return maxValueField;
    }

    public JTextField getYTickField() {
        return tickSpacing;
    }

    public JCheckBox getAutoScale() {
        return autoScale;
    }

    public JCheckBox getXAutoScale() {
        return autoScaleX;
    }

    /**
     * Reads the checkbox as it is now, which may differ from the last configuration loaded if the
     * user has toggled it since.
     */
    public boolean getXIsAutoScale() {
        return autoScaleX.isSelected();
    }

    public boolean getYIsAutoScale() {
        return autoScale.isSelected();
    }

    public JTextField getXGridField() {
        return gridSpacingX;
    }

    public JTextField getMinutesField() {
        return minutesToDisplay;
    }

    public JTextField getXTickField() {
        return tickSpacingX;
    }

    /**
     * Field text is used exactly as typed, with no escaping. For example, autoscale off, minutes
     * "60", tick "5.0" and grid "10.0" give "XAxis^false^60^5.0^10.0", with tick spacing before
     * grid spacing. When autoscale is on the fields hold the auto text, and that text goes into
     * the string.
     */
    public String getXConfiguration() {
        String delimiter = "^";
        boolean isAutoScale = autoScaleX.isSelected();
        String minutes = minutesToDisplay.getText();
        String gridSpacing = gridSpacingX.getText();
        String tickSpacing = tickSpacingX.getText();

        return "XAxis" + delimiter + isAutoScale + delimiter + minutes +
               delimiter + tickSpacing + delimiter + gridSpacing;

    }

    /**
     * Order is min, max, major tick, minor tick, grid. For example,
     * "YAxis^false^0.0^100.0^20.0^5.0^10.0".
     */
    public String getYConfiguration() {
        String delimiter = "^";
        boolean isAutoScale = autoScale.isSelected();
        String min = minValueField.getText();
        String max = maxValueField.getText();
        String majorTick = numSpacing.getText();
        String minorTick = tickSpacing.getText();
        // The field is qualified with this because the local declared on this line has the same
        // name.
        String gridSpacing = this.gridSpacing.getText();
        return "YAxis" + delimiter + isAutoScale + delimiter + min +
               delimiter + max + delimiter + majorTick + delimiter +
               minorTick + delimiter + gridSpacing;
    }

    /**
     * Leaves the autoscale checkbox as it is; only the text and editability of the five Y fields
     * change. updateYFields makes them editable again.
     */
    public void disableYFields() {
        // blank out everything.
        minValueField.setText(autoAdjust);
        // The auto text contains letters, so if these values are ever passed through
        // truncateDouble they come back unchanged.
        maxValueField.setText(autoAdjust);
        numSpacing.setText(autoAdjust);
        tickSpacing.setText(autoAdjust);
        gridSpacing.setText(autoAdjust);
        minValueField.setEditable(false);
        maxValueField.setEditable(false);
        numSpacing.setEditable(false);
        tickSpacing.setEditable(false);
        gridSpacing.setEditable(false);
    }

    /* configure axis to a known working state */
    public void updateYFields(double min, double max, double labelGap, double tick, double grid) {
        minValueField.setText(truncateDouble(new Double(min).toString()));
        maxValueField.setText(truncateDouble(new Double(max).toString()));
        numSpacing.setText(truncateDouble(new Double(labelGap).toString()));
        tickSpacing.setText(truncateDouble(new Double(tick).toString()));
        gridSpacing.setText(truncateDouble(new Double(grid).toString()));
        minValueField.setEditable(true);
        maxValueField.setEditable(true);
        numSpacing.setEditable(true);
        tickSpacing.setEditable(true);
        gridSpacing.setEditable(true);
    }

    public void disableXFields() {
        minutesToDisplay.setText(autoAdjust);
        tickSpacingX.setText(autoAdjust);
        gridSpacingX.setText(autoAdjust);
        minutesToDisplay.setEditable(false);
        tickSpacingX.setEditable(false);
        gridSpacingX.setEditable(false);
    }

    /* configure axis to a known working state */
    public void updateXFields(int minutes, double tick, double grid) {
        minutesToDisplay.setText(new Integer(minutes).toString());
        tickSpacingX.setText(new Double(tick).toString());
        gridSpacingX.setText(new Double(grid).toString());
        minutesToDisplay.setEditable(true);
        tickSpacingX.setEditable(true);
        gridSpacingX.setEditable(true);
    }

    /* this method will configure the AxisEditor for user inputs */
    public void setXConfiguration(String axisConfigString) throws CvGraphInvalidInputException {
        // If setConfiguration throws, the exception leaves this method before the checkbox or any
        // field has been touched, so the editor keeps its previous contents.
        CvGraphXAxisFormat axisFormat = new CvGraphXAxisFormat();
        axisFormat.setConfiguration(axisConfigString);
        // The checkbox is set first, and then the fields are set to match it: blanked when
        // autoscale is on, filled with the parsed values when it is off.
        autoScaleX.setSelected(axisFormat.getAutoScale());
        if (axisFormat.getAutoScale()) {
           disableXFields();
        } else {
           updateXFields(axisFormat.getMinutesToDisplay(), axisFormat.getTickSpacing(),
                 axisFormat.getGridSpacing());
        }
    }

    /**
     * Returns true at the first character Character.isLetter accepts, including non-ASCII letters.
     * An empty string returns false.
     */
    private boolean containsLetter(String s){
        for(int i=0; i<s.length(); i++){
            if(Character.isLetter(s.charAt(i)))
                return true;
        }
        return false;
    }

    /**
     * Strings that contain a letter, such as an exponent E, "NaN", "Infinity" or the auto text,
     * come back unchanged, and so does any string without a decimal point. If the whole-number
     * part is not zero, at most two digits are kept after the point; this cuts off digits without
     * rounding, so "123.456789" becomes "123.45". If it is zero, the string is cut just after the
     * digit that follows the first non-zero decimal digit.
     */
    private String truncateDouble(String doubleVal){
        String numberWithTruncation = doubleVal;

        //in case it is auto or something other than a number that was put in the field
        if(containsLetter(numberWithTruncation))
            return numberWithTruncation;

        //get the first part of the double (i.e. 0 in 0.000004567574)
        int decimalPointIndex = doubleVal.indexOf(".");
        // intValue drops the fraction, so any value strictly between -1 and 1, including "-0.5",
        // takes the zero branch below.
        int beforeDecimal = 0;
        if(decimalPointIndex != -1){
            String numBefore = doubleVal.substring(0, decimalPointIndex);
            //if we didn't return from above, first part of string should be a number
            if(numBefore != null && numBefore.length() != 0)
                  beforeDecimal = new Double(numBefore).intValue();
            else beforeDecimal = 0;
            // Worked example: for "0.00123456" (length 10) the first non-zero digit is at index 4,
            // so the string is cut to indexes 0 to 5, giving "0.0012". "-0.00123456" becomes
            // "-0.0012" the same way. Short strings such as "0.5" fail the length test and are
            // returned whole.
            if(beforeDecimal == 0){
                //find the first non-zero digit after the decimal point and keep
                //the string up to and including the digit following it

                //if the # ends right at the decimal point we return it
                int firstNonZeroAfterDecimal = -1;
                if(decimalPointIndex+1 == doubleVal.length())
                    return doubleVal;
                // If every digit after the point is zero, firstNonZeroAfterDecimal stays -1.
                // Double.toString only produces that as "0.0" or "-0.0", which are too short to be
                // cut.
                for(int j=decimalPointIndex+1; j<doubleVal.length(); j++){
                    if(doubleVal.charAt(j) != '0'){
                        firstNonZeroAfterDecimal = j;
                        break;
                    }
                }

                //only truncate long strings, and never exceed the bounds
                if(doubleVal.length() > 6 && doubleVal.length() > firstNonZeroAfterDecimal+2)
                    numberWithTruncation = doubleVal.substring(0, firstNonZeroAfterDecimal+2);
            }
            else{
                //keep at most two digits after the decimal point
                if(doubleVal.length() > decimalPointIndex+3)
                    numberWithTruncation = doubleVal.substring(0, decimalPointIndex+3);
            }
        }
        return numberWithTruncation;
    }


  /* this method will configure the AxisEditor for user inputs */
    public void setYConfiguration(String axisConfigString) throws CvGraphInvalidInputException {
        // Follows the same order as setXConfiguration: nothing changes if setConfiguration throws,
        // then the checkbox is set and the fields either follow it or get values. Here the values
        // go through truncateDouble by way of updateYFields.
        CvGraphYAxisFormat axisFormat = new CvGraphYAxisFormat();
        axisFormat.setConfiguration(axisConfigString);
        autoScale.setSelected(axisFormat.getAutoScale());
        if (axisFormat.getAutoScale()) {
           disableYFields();
        } else {
             updateYFields(axisFormat.getMinValue(), axisFormat.getMaxValue(),
                axisFormat.getNumSpacing(), axisFormat.getTickSpacing(), axisFormat.getGridSpacing());
        }
    }

    /**
     * The X tab rows are minutes, a separator, tick spacing, grid spacing, another separator and
     * autoscale. Each row label takes its mnemonic from the first character of its translated
     * mnemonic key. Through setLabelFor, pressing that mnemonic moves focus to the row's field.
     */
    public JPanel makeXPanel() {
        JPanel panel = new JPanel();

        GridBagLayout gbl = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();
        panel.setLayout(gbl);
        // One constraints object is shared by every row. The helpers never change insets, so every
        // cell keeps 2 pixels of space above and below and 4 pixels at each side.
        gbc.insets = new Insets(2, 4, 2, 4);

        //add user input fields
        JLabel minutesToDisplayLabel = new JLabel(i18nMinutesToDisplay + ":", SwingConstants.RIGHT);
        minutesToDisplayLabel.setDisplayedMnemonic((UcInternationalizer.translateKey("base.console.views.graph.Graph:minutesToDisplay.mnemonic")).charAt(0));
        addAnotherRow(panel, gbl, gbc, minutesToDisplayLabel, minutesToDisplay);
        addSeparator(panel, gbl, gbc, new JSeparator());

        JLabel tickLabel = new JLabel(tickspacing + ":", SwingConstants.RIGHT);
        tickLabel.setDisplayedMnemonic((UcInternationalizer.translateKey("base.console.views.graph.Graph:tickspacing.mnemonic")).charAt(0));
        addAnotherRow(panel, gbl, gbc, tickLabel, tickSpacingX);

        JLabel gridLabel = new JLabel(gridspacing + ":", SwingConstants.RIGHT);
        gridLabel.setDisplayedMnemonic((UcInternationalizer.translateKey("base.console.views.graph.Graph:gridspacing.mnemonic")).charAt(0));
        addAnotherRow(panel, gbl, gbc, gridLabel, gridSpacingX);
        addSeparator(panel, gbl, gbc, new JSeparator());

        JLabel  autoscaleLabel = new JLabel(autoscale + ":", SwingConstants.RIGHT);
        autoscaleLabel.setDisplayedMnemonic((UcInternationalizer.translateKey("base.console.views.graph.Graph:autoscale.mnemonic")).charAt(0));
        // The same mnemonic character is set on both the label and the checkbox.
        autoScaleX.setMnemonic((UcInternationalizer.translateKey("base.console.views.graph.Graph:autoscale.mnemonic")).charAt(0));
        addAnotherRow(panel, gbl, gbc, autoscaleLabel, autoScaleX);

        return panel;
    }

    /**
     * The Y tab rows are min, max, a separator, major tick (numSpacing), minor tick (tickSpacing),
     * grid spacing, another separator and autoscale, built the same way as the X tab.
     */
    public JPanel makeYPanel() {
        JPanel panel = new JPanel();

        GridBagLayout gbl = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();
        panel.setLayout(gbl);
        gbc.insets = new Insets(2, 4, 2, 4);

        //add user input fields
        JLabel minLabel = new JLabel(rangeMin + ":", SwingConstants.RIGHT);
        minLabel.setDisplayedMnemonic((UcInternationalizer.translateKey("base.console.views.graph.Graph:range.min.mnemonic")).charAt(0));
        addAnotherRow(panel, gbl, gbc, minLabel, minValueField);

        JLabel maxLabel = new JLabel(rangeMax + ":", SwingConstants.RIGHT);
        maxLabel.setDisplayedMnemonic((UcInternationalizer.translateKey("base.console.views.graph.Graph:range.max.mnemonic")).charAt(0));
        addAnotherRow(panel, gbl, gbc, maxLabel, maxValueField);
        addSeparator(panel, gbl, gbc, new JSeparator());

        JLabel numSpacingLabel = new JLabel(majortick + ":", SwingConstants.RIGHT);
        numSpacingLabel.setDisplayedMnemonic((UcInternationalizer.translateKey("base.console.views.graph.Graph:majortick.mnemonic")).charAt(0));
        addAnotherRow(panel, gbl, gbc, numSpacingLabel, numSpacing);

        JLabel tickLabel = new JLabel(minortick + ":", SwingConstants.RIGHT);
        tickLabel.setDisplayedMnemonic((UcInternationalizer.translateKey("base.console.views.graph.Graph:minortick.mnemonic")).charAt(0));
        addAnotherRow(panel, gbl, gbc, tickLabel, tickSpacing);

        JLabel gridLabel = new JLabel(gridspacing + ":", SwingConstants.RIGHT);
        gridLabel.setDisplayedMnemonic((UcInternationalizer.translateKey("base.console.views.graph.Graph:gridspacing.mnemonic")).charAt(0));
        addAnotherRow(panel, gbl, gbc, gridLabel, gridSpacing);
        addSeparator(panel, gbl, gbc, new JSeparator());

        JLabel  autoscaleLabel = new JLabel(autoscale + ":", SwingConstants.RIGHT);
        autoscaleLabel.setDisplayedMnemonic((UcInternationalizer.translateKey("base.console.views.graph.Graph:autoscale.mnemonic")).charAt(0));
        autoScale.setMnemonic((UcInternationalizer.translateKey("base.console.views.graph.Graph:autoscale.mnemonic")).charAt(0));
        addAnotherRow(panel, gbl, gbc, autoscaleLabel, autoScale);

        return panel;
    }

    /**
     * A gridwidth of REMAINDER makes the separator take up a whole row by itself. It also leaves
     * weightx and gridwidth changed on the shared constraints, and addAnotherRow sets both again
     * before the next label.
     */
    private void addSeparator(JPanel panel, GridBagLayout gbl, GridBagConstraints gbc, JSeparator separator) {
        gbc.weightx = 1.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbl.setConstraints(separator, gbc);
        panel.add(separator);
    }

    /**
     * The label takes one column with weight 0, and the component fills the rest of the row with
     * weight 1, so any extra width goes to the field. Giving the component REMAINDER ends the row,
     * so the next call starts a new one.
     */
    private void addAnotherRow(JPanel panel, GridBagLayout gbl, GridBagConstraints gbc, JLabel label, JComponent component) {
        gbc.weightx = 0.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridwidth = 1;
        gbl.setConstraints(label, gbc);
        panel.add(label);
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbl.setConstraints(component, gbc);
        panel.add(component);
        label.setLabelFor(component);
    }
}
