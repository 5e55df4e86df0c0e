package com.sun.symon.base.console.views.table;

import com.sun.symon.base.client.alarm.SMAlarmStatusData;
import com.sun.symon.base.client.topology.SMFamilyStatusIcon;
import com.sun.symon.base.console.views.CvToolTip;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JToolTip;

/**
 * CvTblCell displays row information inside of a cell in the manner
 * depending on the SMAlarmStatusData item.
 * <pre>
 * Setting the SMAlarmStatusData item to an alart will change:
 *
 *      background color   if (alarmMode == 'background')
 *      dot                if (alarmMode == 'dot_left' ||
 *                             alarmMode == dot_right')
 *
 * A value of null *removes* the line or the alarm 
 * and reverts the display to normal.
 *
 * CvTblCell attempts to calculate a good color for the text
 * based on the background color.</pre>
 */
public class CvTblCell extends JLabel implements Icon {
    // -------------
    // PUBLIC data
    // -------------
    /**
     * The default border width in pixels for JLabels.
     */
    public static final int BORDER_WIDTH = 2;



    // ---------------
    // PRIVATE data
    // ---------------
    /**
     * The icon to text gap when the icon is displayed on the right
     */
    private static final int ICON_TEXT_GAP_RIGHT = 0;   
    /**
     * The icon to text gap when the icon is displayed on the left
     */
    private static final int ICON_TEXT_GAP_LEFT = 10;   

    /**
     * The font this lable will use when drawing alarmed cells
     */
    private Font alarmFont = CvTable.DEFAULT_ALARM_FONT;
    /**
     * The font this lable will use when drawing column header cells
     */
    private Font headerFont = CvTable.DEFAULT_HEADER_FONT;
    /**
     * The font this lable will use when drawing non-alarmed cells
     */
    private Font normalFont = CvTable.DEFAULT_NORMAL_FONT;

    /**
     * The alarmStatus differentiates the cell look.
     */
    private SMAlarmStatusData alarmStatus = null;
    /**
     * The data column this lable will display.
     */
    private String dataValue = "";
    /**
     * The alarm mode 'background' or 'dot'
     */
    private String alarmMode = "background";
    /**
     * If the table field is a column header.
     */
    private boolean fieldIsColumnHeader = false;
    /**
     * The column header optionally included in the tooltip
     * (empty means none)
     */
    private String columnHeading = "";




    // -------------
    // Constructors
    // -------------
    /**
     * Construct a CvTblCell 
     * (dataValue=="" and alarmStatus==null and fieldIsColumnHeader==false)
     */
    public CvTblCell() {
        setupCell(false, "", null);
    }
    /**
     * Construct a CvTblCell with specifying if this cell will be used
     * to display column headers or not
     * (dataValue="" and alarmStatus=null)
     */
    public CvTblCell(boolean is_column_header) {
        setupCell(is_column_header, "", null);
    }
    /**
     * Construct a CvTblCell with specifying if this cell will be used
     * to display column headers or not and the CvAlarmStatus
     * (dataValue="")
     */
    public CvTblCell(boolean is_column_header, SMAlarmStatusData alarm_status) {
        setupCell(is_column_header, "", alarm_status);
    }
    /**
     * Construct a CvTblCell with specifying if this cell will be used
     * to display column headers or not and the data value to display.
     * (alarmStatus=null)
     */
    public CvTblCell(boolean is_column_header, String value) {
        setupCell(is_column_header, value, null);
    }
    /**
     * Construct a CvTblCell with specifying if this cell will be used
     * to display column headers or not the data value to display, and the 
     * CvAlarmStatus
     */
    public CvTblCell(boolean is_column_header, String value,
                     SMAlarmStatusData alarm_status) {
        setupCell(is_column_header, value, alarm_status);
    }



    // -------------------------------
    // PRIVATE - Lable Setup methods
    // -------------------------------
    /**
     * Configure this JLable based on the alarm 
     */
    private void configureCell() {
        // Column headers keep their background; only font, tooltip and foreground change.
        if (fieldIsColumnHeader) {
            // this is a column header field
            // we don't change the background color
            // Set the font and the tooltip
            setFont(headerFont);

            // The tooltip for column headers is pretty simply
            // the value - nothing bells or whistles
            setToolTipText(dataValue);

        } else {
            // this is a normal non-column header field

            // Set the tooltip text
            if (alarmStatus != null) {
                // There is an alarm - display some detail
                setToolTipText(alarmStatus.getStatusInToolTip("\n"));
            } else if (columnHeading.length() > 0) {
                // No alarm but we can display the column heading
                setToolTipText(columnHeading+": "+dataValue);
            } else {
                // No alarm but no columnHeading - just display the value
                setToolTipText(dataValue);
            }

            // Set the font and background according to the alarmStatus
            if (alarmStatus != null 
                    && alarmStatus.getStatusColor() != null) {

                // ------------------------------
                // A display-able alarm exists so:
                // ALARM FONT
                // ------------------------------
                setFont(alarmFont);

                // Any mode other than "background" is treated as a dot mode here, and paintIcon
                // draws the dot.
                if (alarmMode.equals("background")) {
                    // ------------------------------
                    // BACKGROUND Alarm Mode
                    // ------------------------------
                    // change the background color depending
                    // on the alarm - except when STATE = "DIS"
                    // (or disabled).
                    if ("DIS".equals(alarmStatus.getState())) {
                        // Without a parent the background is left as it was; the same holds in the
                        // branches below.
                        if (getParent() != null)
                            setBackground(getParent().getBackground());
                    } else {
                        setBackground(alarmStatus.getStatusColor());
                    }
                } else {
                    // ------------------------------
                    // DOT Alarm Mode
                    // ------------------------------
                    // change the color of the dot.
                    // the paintIcon method handles that
                    if (getParent() != null) {
                        setBackground(getParent().getBackground());
                    }
                }
            } else {
                // No alarm so revert to normal:
                setFont(normalFont);
                if (getParent() != null) 
                    setBackground(getParent().getBackground());
            }
        }

        // --------------------
        // FOREGROUND 
        // (applies to all cells)
        // --------------------

        // Try and estimate a reasonable foreground text color
        // based on the background color...
        Color bg = getBackground();
        // Weights are 0.63 red, 0.22 green and 0.15 blue. Pure red (255,0,0) gives 0.63 and black
        // text; pure blue (0,0,255) gives 0.15, under 0.25, so the text turns white.
        double lum = (0.63 * ((double)bg.getRed())/(double)255) +
                     (0.15 * ((double)bg.getBlue())/(double)255) +
                     (0.22 * ((double)bg.getGreen())/(double)255);

        Color textColor = Color.black;
        if (lum < 0.25)
            textColor = Color.white;

        setForeground(textColor);
    }



    // ------------------------
    // PUBLIC - overriding JComponent
    // ------------------------
    /**
     * Creates and returns a CvToolTip.
     */
    public JToolTip createToolTip() {
        // Alarm tooltips are built with "\n" separators, and this cell hands out CvToolTip
        // instances to show them.
        return new CvToolTip();
    }



    // -----------------------------
    // Public accessor methods:
    // -----------------------------
    /**
     * Get the font used to display alarmed cells
     * 
     * @return the font used to display alarm status cells
     */
    public Font getAlarmFont() {
        return alarmFont;
    }
    /**
     * Get the alarm mode for this cell.
     * (either 'background' or 'dot_xxx' where xxx is either 'left' or
     * 'right')
     */
    public String getAlarmMode() {
        return alarmMode;
    }
    /**
     * Get the current CvAlarmStatus of this table cell
     * 
     * @return the currently displayed CvAlarmStatus of this cell
     */
    public SMAlarmStatusData getAlarmStatus() {
        return alarmStatus;
    }
    /**
     * Get the columnHeading for this cell (used to construct tooltip
     * text)
     */
    public String getColumnHeading() {
        return columnHeading;
    }
    /**
     * Get the data value associated with this cell - the original
     * data value
     * 
     * @return the data value to be displayed in this cell
     */
    public String getDataValue() {
        return dataValue;
    }
    /**
     * Get the font used to display column header cells
     * 
     * @return the font used to display column headers
     */
    public Font getHeaderFont() {
        return headerFont;
    }
    /**
     * @inheritDoc
     */
    public int getIconHeight() {
        // The cell is its own icon: a square whose side is the current cell height, 0 before
        // layout.
        return getSize().height;
    }
    /**
     * @inheritDoc
     */
    public int getIconWidth() {
        return getIconHeight();
    }
    /**
     * Get the font used to display normal data cells
     * 
     * @return the font used to display non-column header cells
     */
    public Font getNormalFont() {
        return normalFont;
    }
    /**
     * Paint the icon for this cell according to the alarm status
     * if ( (alarmMode == 'background') || (alarmStatus == null) )
     *   Don't do anything
     * else
     *   paint a dot the same color of the CvAlarmStatus on the left
     *   or right hand side according to alarmMode ('left' or 'right')
     */
    public void paintIcon(Component c, Graphics g, int x, int y) {

        // Background mode draws nothing here, because the alarm shows as the cell background
        // instead.
        if (alarmMode.equals("background")) {
            return;
        }

        // first set the background
        g.setColor(getBackground());
        // Clear the square first so a removed alarm leaves no stale dot.
        g.fillRect(x, y, getIconWidth(), getIconHeight());

        if (alarmStatus == null) {
            return;
        }

        Color alarmColor = alarmStatus.getStatusColor();
        if (alarmColor == null) {
            return;
        }

        // dot size is 1/4th width or height (whichever is smaller)
        int circle_width = getIconWidth();
        int circle_height = getIconHeight();
        // The icon is square, so this is height / 4. A 16-pixel cell gives size 4 centred at (x+8,
        // y+8).
        int circle_size = (circle_width > circle_height) ?
                          (circle_height / 4) : (circle_width / 4);

        int circle_xpos = x + (circle_width / 2);
        int circle_ypos = y + (circle_height / 2);

        SMFamilyStatusIcon.drawLED(g, circle_xpos, circle_ypos, 
                                      circle_size, alarmColor);
    }


    // -----------------------------
    // Public set/modifacation methods:
    // -----------------------------
    /**
     * Set the font alarmed cells will be displayed in
     * 
     * @param new_font      The font used to diplay alarmed cells
     */
    public void setAlarmFont(Font new_font) {
        // Font setters do not reconfigure the cell. The new font appears at the next status,
        // value, heading or mode change.
        alarmFont = (new_font != null) ? new_font : CvTable.DEFAULT_ALARM_FONT;
    }
    /**
     * Set the alarm mode 
     * (either 'background' or 'dot_xxx' where xxx is either 'left' or
     * 'right')
     */
    public void setAlarmMode(String new_alarm_mode) {
        
        // Headers always get background mode, whatever the argument.
        if (fieldIsColumnHeader) {
            // force to 'background'
            alarmMode = "background";
            setIcon(null);
            setOpaque(true);
            setHorizontalAlignment(LEFT);
            setHorizontalTextPosition(RIGHT);
            setIconTextGap(ICON_TEXT_GAP_RIGHT);

        } else if (new_alarm_mode.equals("dot_left")) {
            // dot_left puts the icon left of right-aligned text with a 10-pixel gap. The icon is
            // omitted if the alarm is disabled ("DIS") at the time of this call.
            alarmMode = new_alarm_mode;
            // Don't display the icon if the STATE = "DIS" (disabled)
            if (alarmStatus != null && alarmStatus.getState().equals("DIS")) {
                setIcon(null);
            } else {
                setIcon(this);
            }
            setIconTextGap(ICON_TEXT_GAP_LEFT);
            setOpaque(true);
            setHorizontalAlignment(RIGHT);
            setHorizontalTextPosition(RIGHT);

        } else if (new_alarm_mode.equals("dot_right")) {
            // dot_right puts the text left of the icon with no gap.
            alarmMode = new_alarm_mode;
            setIcon(this);
            setIconTextGap(ICON_TEXT_GAP_RIGHT);
            setOpaque(true);
            setHorizontalAlignment(RIGHT);
            setHorizontalTextPosition(LEFT);

        } else if (new_alarm_mode.equals("background")) {
            // this must be last, below the first if statement
            // o/w it will override the default for
            // column headers.
            alarmMode = new_alarm_mode;

            setIcon(null);
            setIconTextGap(ICON_TEXT_GAP_RIGHT);
            setOpaque(true);
            setHorizontalAlignment(RIGHT);
            setHorizontalTextPosition(RIGHT);
        }
        // Reached for every mode string. Unknown ones keep the previous mode but still reset the
        // border and refresh the cell.
        setBorder(BorderFactory.createEmptyBorder(BORDER_WIDTH, BORDER_WIDTH, 
                                                  BORDER_WIDTH, BORDER_WIDTH));
        configureCell();
    }
    /**
     * Set the current CvAlarmStatus of this table cell.
     * Setting this value to null removes the alarm
     */
    public void setAlarmStatus(SMAlarmStatusData new_status) {
        // null removes the alarm. The dot_left icon choice is made only in setAlarmMode, not here.
        alarmStatus = new_status;
        configureCell();
    }
    /**
     * Set the text used to prefix the value when displaying the tooltip
     * 
     * @param new_column_heading  The new column heading text
     */
    public void setColumnHeading(String new_column_heading) {
        columnHeading = (new_column_heading != null) ? new_column_heading : "";
        configureCell();
    }
    /**
     * Set the data value displayed in this cell (null becomes "")
     * 
     * @param new_data  The new data value
     */
    public void setDataValue(String new_data) {
        // The label shows dataValue, and the tooltips use it too.
        dataValue = (new_data != null) ? new_data : "";
        setText(dataValue);
        configureCell();
    }
    /**
     * Set the font column headers will be displayed in
     * 
     * @param new_font      The font used to diplay column headers
     */
    public void setHeaderFont(Font new_font) {
        headerFont = (new_font != null) ? new_font : CvTable.DEFAULT_HEADER_FONT;
    }
    /**
     * Set the font non-alarmed cells will be displayed in
     * 
     * @param new_font      The font used to diplay non-alarmed cells
     */
    public void setNormalFont(Font new_font) {
        normalFont = (new_font != null) ? new_font : CvTable.DEFAULT_NORMAL_FONT;
    }
    /**
     * Setup up the initial state of this cell
     */
    private void setupCell(boolean is_column_header, String value,
                           SMAlarmStatusData alarm_status) {

        // The header flag must be set first because setAlarmMode checks it. Value and status come
        // before setAlarmMode so its configureCell sees them.
        fieldIsColumnHeader = is_column_header;
        setDataValue(value);
        setAlarmStatus(alarm_status);

        // Set the alarm mode, font, and background according to 
        // the new state (call setDataValue first)
        setAlarmMode(alarmMode);

        configureCell();
    }
}
