package com.sun.symon.base.console.views.dataview.table;

import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.client.alarm.SMAlarmStatusData;
import com.sun.symon.base.client.console.SMContextPopupEvent;
import com.sun.symon.base.client.console.SMTblSelectionInfo;
import com.sun.symon.base.client.table.SMTableColumnFormatInfo;
import com.sun.symon.base.console.views.dataview.base.DataviewTableFormatListener;
import com.sun.symon.base.console.views.dataview.data.DataCollectorListener;
import com.sun.symon.base.console.views.dataview.util.DataviewUtil;
import com.sun.symon.base.console.views.dataview.util.MetaEvent;
import com.sun.symon.base.console.views.table.CvCommonTable;
import com.sun.symon.base.console.views.table.CvTableContainer;
import com.sun.symon.base.console.views.table.CvTableSelectEvent;
import com.sun.symon.base.console.views.table.CvTableSelectListener;
import com.sun.symon.base.console.views.table.CvTblTableColumn;
import com.sun.symon.base.console.views.table.CvTblTableEvent;
import com.sun.symon.base.console.views.table.CvTblTableEventListener;
import com.sun.symon.base.console.views.table.CvTblTableHeader;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.table.JTableHeader;

/**
 * CvDvTablePane is a class to render a string table.
 *
 */

public class CvDvTablePane extends JScrollPane implements CvTblTableEventListener,
    CvTableContainer,
    DataviewTableFormatListener,
    DataCollectorListener {
    /**
     * The single view of the viewport. It stacks the title, an optional header and the table from
     * top to bottom, and it is emptied and refilled by setupTable.
     */
    private JPanel tableHolder = new JPanel();

    /**
     * The table
     */
    private CvCommonTable table;

    /**
     * The model for the data
     */
    private CvDvTableModel model;

    /**
     * The title above the table
     */
    private JLabel title;

    /**
     * Column headings in the order the columns were added, so entry c is the heading of view
     * column c as built by setupTable.
     */
    private Vector headerNames = new Vector();

    private Vector selectListeners = new Vector();
    /**
     * While set, clearing a selection (event type 6) is not forwarded to the select listeners.
     */
    private boolean selectClearInProgress = false;

    protected static final int DEFAULT_TABLE_WIDTH = 335;
    protected static final int DEFAULT_COLUMN_WIDTH = 120;
    protected static final int MIN_COLUMN_WIDTH = -1;

    /**
     * Alarm mode handed to the model through setAllProperties; it is also the default.
     */
    public static final String ALARMMODE_BACKGROUND = "background";

    // default properties
    protected static final String DEFAULT_ALARM_MODE = ALARMMODE_BACKGROUND;

    protected static final Font DEFAULT_ALARM_FONT = new java.awt.Font("dialog", java.awt.Font.PLAIN, 12);
    protected static final Font DEFAULT_HEADER_FONT = new java.awt.Font("dialog", java.awt.Font.BOLD, 12);
    protected static final Font DEFAULT_NORMAL_FONT = new java.awt.Font("dialog", java.awt.Font.PLAIN, 12);
    protected static final Font DEFAULT_TITLE_FONT = new java.awt.Font("dialog", java.awt.Font.BOLD | java.awt.Font.ITALIC, 14);
    protected static final int DEFAULT_TITLE_JUSTIFICATION = SwingConstants.LEFT;

    // protected variables
    protected int tableWidth = DEFAULT_TABLE_WIDTH;
    protected int maxDataWidth = 0;
    protected Color tableBackground = Color.white;
    protected Color tableForeground = Color.black;

    protected Color gridColor = Color.black;
    protected Font normalFont = DEFAULT_NORMAL_FONT;
    protected Font alarmFont = DEFAULT_ALARM_FONT;
    protected Font headerFont = DEFAULT_HEADER_FONT;
    protected Font titleFont = DEFAULT_TITLE_FONT;
    protected int titleJustification = DEFAULT_TITLE_JUSTIFICATION;
    protected Color titleBackground = new Color(102, 96, 170);
    protected Color titleForeground = Color.white;
    protected String alarmMode = DEFAULT_ALARM_MODE;
    protected boolean showHeader = true;
    protected boolean showHorizontalLines = true;
    protected boolean showVerticalLines = true;
    protected Icon acknowledgedIcon = null;
    protected boolean cellSelectionAllowed = true;

    protected int defaultColumnWidth = DEFAULT_COLUMN_WIDTH;

    protected String i18nHostname;
    protected String i18nProperty;
    protected String i18nValue;

    /**
     * The labels are translated once here, so every table built later reuses the same host,
     * property and value headings.
     */
    public CvDvTablePane()
    {
        i18nHostname = DataviewUtil.translateI18nMsg("CvDvTablePane.i18nHostname");
        i18nProperty = DataviewUtil.translateI18nMsg("CvDvTablePane.i18nProperty");
        i18nValue = DataviewUtil.translateI18nMsg("CvDvTablePane.i18nValue");

        tableHolder.setLayout(new BoxLayout(tableHolder, BoxLayout.Y_AXIS));
        tableHolder.setBorder(new EmptyBorder(10, 10, 10, 10));
        this.getViewport().add(tableHolder);

        tableHolder.setOpaque(true);

        // set scrollbar units to look better
        int fontHeight = getFontMetrics(normalFont).getAscent() +
            getFontMetrics(normalFont).getDescent() + 4;
        // One scroll click moves one text line plus 4 pixels. For example, ascent 12 and descent 3
        // give 19.
        getHorizontalScrollBar().setUnitIncrement(fontHeight);
        getVerticalScrollBar().setUnitIncrement(fontHeight);
    }


    public void addCvTableSelectListener(CvTableSelectListener _listener)
    {
        selectListeners.addElement(_listener);
    }


    /**
    * Adds the rows given by the context to the table
    *
    */
    public void addFixedPartInRows(DataviewTableFormatContext tableFormatContext)
    {
        if (tableFormatContext == null)
        {
            return;
        }

        int addRows[] = tableFormatContext.getAddRows();

        // An empty or missing index list means every row. For example, getNumRows() of 3 gives {0,
        // 1, 2}.
        if ((addRows == null) || (addRows.length == 0))     // if no index, then add all
        {
            addRows = new int[tableFormatContext.getNumRows()];

            for (int i1=0; i1 < addRows.length; i1++)
            {
                addRows[i1] = i1;
            }
        }

        for (int rowIdx = 0; rowIdx < addRows.length; rowIdx++)
        {
            CellRowFormat row = (CellRowFormat)(tableFormatContext.getRow(addRows[rowIdx]));
            // This locks the same monitor as the data and status updates, so a value update cannot
            // interleave with a row insert.
            synchronized(this)
            {
                // This expects setupTable to have created the model first.
                model.insertRow(row.getHostName(),
                                row.getPortNo(),
                    row.getAuxInfo(),
                                row.getURL(),
                                addRows[rowIdx]);
            }
        }
    }


    /**
     * Clear all the selections in the table
     */
    public void clearSelection()
    {
        table.clearSelection();
    }


    /**
     * returns the model row index mapped to the specified view row index
     */
    public int convertRowToModel(int _r)
    {
        // This needs a model, which exists only after setupTable has been given a non-null
        // context.
        return model.convertRowToModel(_r);
    }


    /**
    * This is necessary for the dataviewListener
    *
    */
    public void dataviewChanged(MetaEvent evt, int dataviewType)
    {
        // Every type carries a table format context. Type values other than 0, 1 and 2 are
        // ignored.
        DataviewTableFormatContext tableFormatContext =
        (DataviewTableFormatContext)evt.getData();

        switch(dataviewType)
        {
            case 0:
                // replace any current entry
                setupTable(tableFormatContext);
                // This must follow setupTable, because setupTable creates the model that the rows
                // are inserted into.
                addFixedPartInRows(tableFormatContext);
                this.revalidate();
                this.repaint();
                break;

            case 1:
                // just add entry at the location
                addFixedPartInRows(tableFormatContext);
                break;

            case 2:
                // just delete entry at the location
                deleteRows(tableFormatContext);
                break;

            default:
                ;
        }
    }


    /**
     * Delete information at the specified location
     */

    public void deleteRows(DataviewTableFormatContext tableFormatContext)
    {
        // among all the deleted rows, delete the high number first
        for (int rowIdx = tableFormatContext.getNumRowsToDelete() - 1; rowIdx >= 0 ; rowIdx--)
        {
            // With an ascending delete list, removing the highest index first keeps the lower
            // indices valid. For example, deleting rows 2 and 5 removes 5 then 2; removing 2 first
            // would shift old row 5 to index 4.
            model.deleteRow(tableFormatContext.getDeleteRow(rowIdx));
        }
        table.revalidate();
        table.repaint();
    }


    public void doLayout()
    {
        // The holder is sized to its full preferred size before the scroll pane lays out, so the
        // viewport scrolls over the whole table rather than a clipped part.
        tableHolder.setSize(tableHolder.getPreferredSize());
        layoutTitles();
        super.doLayout();
    }


    /**
     * @return the acknowledge icon
     */
    public Icon getAcknowledgedIcon()

    {
        return acknowledgedIcon;
    }





    /**
     * @return the current alarm font
     */
    public Font getAlarmFont()
    {
        return alarmFont;
    }


    /**
     * @return the current alarm mode
     */
    public String getAlarmMode()
    {
        return alarmMode;
    }





    public String getColumnHeading(int r,
                                   int c)
{
        // The heading depends only on the column; r is ignored.
        return (String)headerNames.get(c);
}





    /**
     * Does nothing because it is not needed for the CvDvTablePane
     */
    public String getExclusionsFor(int r,
                                   int c)
    {
        return null;
    }


    /**
     * @return the current header font
     */
    public Font getHeaderFont()
    {
        return headerFont;
    }


    /**
     * @return the current normal font
     */
    public Font getNormalFont()
    {
        return normalFont;
    }


    public SMContextPopupEvent getSelectContext()
    {
        if (table != null)
        {
            SMTblSelectionInfo contextSelection = table.getContextSelection();

            // Only selection type 2 yields a popup context; anything else returns null.
            if (contextSelection != null && contextSelection.getSelectionType() == 2)
            {
                int rowIndex = contextSelection.getSelectedRow();
                int columnIndex = contextSelection.getSelectedColumn();
                // URL and name lookups use the model column, because the view column can differ
                // once columns are moved. The event itself gets the view column.
                int modelColumnIndex = table.convertColumnIndexToModel(columnIndex);
                String statusURL = model.getFullURL(rowIndex, modelColumnIndex);
                String descNodeName = model.getFullName(rowIndex, modelColumnIndex);
                return new SMContextPopupEvent(table, contextSelection, descNodeName,
                                               statusURL, rowIndex, columnIndex, null);
            }
        }

        return null;
    }





    /**
     * @return whether to show a column heading
     */
    public boolean getShowHeader()
    {
        return showHeader;
    }





    /**
     * @return the currently set table background color
     */
    public Color getTableBackground()
    {
        // A null table color falls back to the pane's own color.
        return tableBackground == null ? this.getBackground() : tableBackground;
    }


    /**
     * @return the currently set table foreground color
     */
    public Color getTableForeground()
    {
        return tableForeground == null ? this.getForeground() : tableForeground;
    }


    /**
     * @return the width of the table as a whole
     */
    public int getTableWidth()
    {
        return tableWidth;
    }


    /**
     * @return the title background
     */
    public Color getTitleBackground()
    {
        return titleBackground;
    }


    /**
     * @return the title font
     */
    public Font getTitleFont()
    {
        return titleFont;
    }


    /**
     * @return the title foreground
     */
    public Color getTitleForeground()
    {
        return titleForeground;
    }


    /**
     * @return the title justification of the title
     */
    public int getTitleJustification()
    {
        return titleJustification;
    }


    /**
     * Layout the titles above columns
     */
    protected void layoutTitles()
    {
        if (title != null && table != null)
        {
            // resize the header
            Dimension headerSize = title.getSize();
            headerSize = new Dimension(headerSize.width, headerSize.height);
            title.setSize(headerSize);
        }
    }


    /**
     * Update the table with the provided information
     * @param evt the event carrying the table's data values
     */
    public void receiveTableDataEvent(MetaEvent evt)
    {
        // The model is swapped under the lock, but revalidate and repaint run outside it.
        String dataValues[][] = (String[][])evt.getData();

        synchronized(this)
        {
            model.setDataValues(dataValues);
        }

        table.revalidate();
        table.repaint();
    }


    public void receiveTableStatusDataEvent(MetaEvent evt)
    {
        SMAlarmStatusData statusValues[][] = (SMAlarmStatusData[][])evt.getData();

        synchronized(this)
        {
            model.setStatusValues(statusValues);
        }

        table.revalidate();
        table.repaint();
    }


    public void removeCvTableSelectListener(CvTableSelectListener _listener)
    {
        {
            selectListeners.removeElement(_listener);
        }
    }


    /**
     * Set the icon to be used on alarms that have been acknowledged
     * @param anIcon the icon to use
     */
    public void setAcknowledgedIcon(Icon anIcon)
    {
        this.acknowledgedIcon = anIcon;
        // The icon is also kept in the field, so the next setupTable applies it to the new table.
        table.setAcknowledgedIcon(acknowledgedIcon);
    }


    /**
     * Set the font to use on alarms
     * @param ssFont the font to set
     */
    public void setAlarmFont(Font ssFont)
    {
        // Null restores the default font rather than keeping the current one.
        this.alarmFont = ssFont != null ? ssFont : DEFAULT_ALARM_FONT;
        updateModelProperties();
    }


    /**
     * Set whether cell selection is allowed or not.
     *
     * @param _allowSelect the setting
     */
    public void setAllowCellSelect(boolean _allowSelect)
    {
        this.cellSelectionAllowed = _allowSelect;
        updateTableProperties();
    }


    /**
     * Set the color of the internal table grid
     * @param _gridColor the color
     */
    public void setGridColor(Color _gridColor)
    {
        if (_gridColor != null)
        {
            this.gridColor = _gridColor;
            updateTableProperties();
        }
    }


    /**
     * Set whether to show a header
     * @param _show the setting
     */
    public void setShowHeader(boolean _show)
    {
        // This takes effect only when setupTable next builds the table.
        this.showHeader = _show;
    }


    /**
     * Set whether to show horizontal grid lines
     *
     * @param _showLines the value to set
     */
    public void setShowHorizontalLines(boolean _showLines)
    {
        this.showHorizontalLines = _showLines;
        updateTableProperties();
    }


    /**
     * Set whether to show vertical grid lines
     *
     * @param _showLines the value to set
     */
    public void setShowVerticalLines(boolean _showLines)
    {
        this.showVerticalLines = _showLines;
        updateTableProperties();
    }


    /**
     * Set the width of the table. If tdWidth is less than 1, the constant DEFAULT_TABLE_WIDTH is
     * used as a default.
     */
    public void setTableWidth(int tdWidth)
    {
        this.tableWidth = tdWidth > 0 ? tdWidth : DEFAULT_TABLE_WIDTH;
    }


    /**
     * Set the title background
     * @param tbBackground the title background to use
     */
    public void setTitleBackground(Color tbBackground)
    {
        // Null keeps the current color. The title exists only after setupTable.
        this.titleBackground = tbBackground != null ? tbBackground : titleBackground;
        title.setBackground(titleBackground);
    }


    /**
     * Set the title font
     * @param tFont the title font to use
     */
    public void setTitleFont(Font tFont)
    {
        // Null restores the default title font.
        this.titleFont = tFont != null ? tFont : DEFAULT_TITLE_FONT;
        title.setFont(titleFont);
    }


    /**
     * Set the title foreground
     * @param tbForeground the title foreground to use
     */
    public void setTitleForeground(Color tbForeground)
{
        this.titleForeground = tbForeground != null ? tbForeground : titleForeground;
        title.setForeground(titleForeground);
}


    /**
     * Set the title justification
     * @param tJust the title justification to use
     */
    public void setTitleJustification(int tJust)
{
        // Values other than LEFT, RIGHT and CENTER are ignored, and the previous justification
        // stays.
        if (tJust == SwingConstants.LEFT || tJust == SwingConstants.RIGHT || tJust == SwingConstants.CENTER)
        {
            this.titleJustification = tJust;
            title.setHorizontalAlignment(titleJustification);
        }
}


    /**
     * Set up the table described by the given context
     *
     * @param tableFormatContext the context containing traits of the table
     */
    public void setupTable(DataviewTableFormatContext tableFormatContext)
{
        try
        {
            // get rid of all the components of the table
            tableHolder.removeAll();
            headerNames.removeAllElements();
            // Old title, header and table are dropped before anything new is built, so a null
            // context leaves an empty pane.
            tableHolder.revalidate();
            tableHolder.repaint();

            if (tableFormatContext == null)        // no table need to be to displayed
            {
                // Until the next non-null context, methods that use table or model directly cannot
                // be called.
                table = null;
                model = null;
                return;
            }

            table = new CvCommonTable();

            int numColumns = tableFormatContext.getNumColumns();
            int firstColIndex = 0;

            model =  new CvDvTableModel(this, firstColIndex);       // first col idx is 0
            if (tableFormatContext.getType() == 1)       // horizontal table
            {
                model.setVertical(false);
                // One extra column for the host name in column 0. For example, 3 data columns give
                // 4 model columns.
                model.setRealNumColumns(numColumns+1);
            }
            else
            {
                model.setVertical(true);
            }

            model.setBackground(this.getTableBackground());
            model.setForeground(this.getTableForeground());
            model.setAllProperties(this.getHeaderFont(),
                                   this.getNormalFont(),
                                   this.getAlarmFont(),
                                   this.getAlarmMode());
            model.addTableEventListener(this);
            model.setAllowEdit(false);
            table.setModel(model);

            table.setBackground(this.getTableBackground());
            table.setForeground(this.getTableForeground());
            table.setShowHorizontalLines(showHorizontalLines);
            table.setShowVerticalLines(showVerticalLines);

            table.setAcknowledgedIcon(acknowledgedIcon);
            table.setAllowCellSelect(cellSelectionAllowed);
            table.setColumnSelectionAllowed(false);
            table.addTableEventListener(this);
            // The model is handed its table only after the table has the model and its properties.
            model.setOwnTable(table);

            if (gridColor != null )
            {
                table.setGridColor(gridColor);
            }

            // The label is opaque so that the title background color is painted.
            title = new JLabel(tableFormatContext.getTitle());
            title.setForeground(titleForeground);
            title.setBackground(titleBackground);
            title.setFont(titleFont);
            title.setHorizontalAlignment(titleJustification);
            title.setLabelFor(table);
            title.setOpaque(true);


            // set the properties of the first column
            CvTblTableColumn column = new CvTblTableColumn(firstColIndex, i18nHostname,
                                                                "string", defaultColumnWidth);
            headerNames.addElement(i18nHostname);
            table.addColumn(column);
            column.addTableEventListener(this);

            // set up the data model
            if (!model.getVertical())       // horizontal table
            {
                // set up the host name column
                model.setURLs(firstColIndex, null, null);

                // set up all the other data columns
                for (int colIndex = 0; colIndex < numColumns; colIndex++)
                {
                    SMTableColumnFormatInfo colFormatInfo =
                                           (SMTableColumnFormatInfo)(tableFormatContext.getColumn(colIndex));
                    int columnWidth = defaultColumnWidth;
                    if (columnWidth < 1)
                    {
                        columnWidth = defaultColumnWidth;
                    }

                    // Data column colIndex sits at model column colIndex + 1, after the host
                    // column. Each column gets its data URL and the matching status shadow URL.
                    model.setURLs(colIndex + 1,
                                  colFormatInfo.getDataURL(),
                                  SMRawDataRequest.buildShadowURL(colFormatInfo.getDataURL(),
                                                                       "status",
                                                                       null));
                    column = new CvTblTableColumn(colIndex + 1, colFormatInfo.getColumnHeading(),
                                                       "string", columnWidth);
                    headerNames.addElement(colFormatInfo.getColumnHeading());
                    table.addColumn(column);
                    column.addTableEventListener(this);
                }
            }
            else        // vertical table
            {
                // set up the two columns
                CvTblTableColumn col1 = new CvTblTableColumn(1, i18nProperty,
                                                                  "string", defaultColumnWidth);
                headerNames.addElement(i18nProperty);
                table.addColumn(col1);
                col1.addTableEventListener(this);

                CvTblTableColumn col2 = new CvTblTableColumn(2, i18nValue,
                                                                  "string", defaultColumnWidth);
                headerNames.addElement(i18nValue);
                table.addColumn(col2);
                col2.addTableEventListener(this);
            }

            // Title
            tableHolder.add(title);

            // set spacing between Title and Table Header
            tableHolder.add(Box.createRigidArea(new Dimension(3, 3)));
            // table header
            if (showHeader)
            {
                CvTblTableHeader header =
                new CvTblTableHeader(table.getColumnModel());


                // The table sits in a JPanel rather than directly in the viewport, so Swing does
                // not place its header automatically. It is added to the holder by hand below.
                table.setTableHeader(header);

                Dimension headerSize = header.getSize();
                int totColumnWidth =
                table.getColumnModel().getTotalColumnWidth();

                int rowHeight =  table.getRowHeight();

                // The header spans all columns and is one row tall. For example, three 120-pixel
                // columns give a width of 360.
                headerSize.width =  totColumnWidth;
                headerSize.height = rowHeight;
                header.setPreferredSize(headerSize);
                header.addMouseListener(table);
                header.setAlignmentX(Component.LEFT_ALIGNMENT);
                header.setAlignmentY(Component.TOP_ALIGNMENT);

                tableHolder.add(header);
            }

            table.reallyDraw();
            tableHolder.add(table);
            tableHolder.setSize(getPreferredSize());
            tableHolder.validate();
        }
        catch (Exception e)
        {
            // Any failure leaves the pane partly built, with whatever was added before the
            // exception.
            e.printStackTrace();
        }
}


    public void tableEventOccurred(CvTblTableEvent evt)
{
        int evtType = evt.getEventType();

        switch (evtType)
        {
            // Type 1 re-lays out the holder and widens the header to the new total column width.
            case 1:
                tableHolder.validate();
                tableHolder.setSize(tableHolder.getSize());
                layoutTitles();
                table.reallyDraw();

                // update the header width
                JTableHeader header = table.getTableHeader();
                Dimension headerSize = header.getSize();
                // This keeps the header as wide as the columns after a column width changes.
                headerSize.width = table.getColumnModel().getTotalColumnWidth();
                header.setPreferredSize(headerSize);
                break;
            case 5:
            case 7:
                {
                    // forward the event
                    CvTableSelectEvent selectEvent = new CvTableSelectEvent(this,
                                                                                 evt.getEventType() == 7 ?
                                                                                 -1 :
                                                                                 1);
                    for (int i = 0; i < selectListeners.size(); i++)
                    {
                        ((CvTableSelectListener)selectListeners.elementAt(i)).selectionOccurred(selectEvent);
                    }
                    // repaint the table the event came from
                    ((CvCommonTable)evt.getSource()).repaint();
                }
                break;
            case 6:
                if (!selectClearInProgress)
                {
                    // forward the event
                    CvTableSelectEvent selectEvent = new CvTableSelectEvent(this,
                                                                                 1);
                    for (int i = 0; i < selectListeners.size(); i++)
                    {
                        ((CvTableSelectListener)selectListeners.elementAt(i)).selectionOccurred(selectEvent);
                    }
                }
                break;
            default:
                break;
        }
}


    protected void updateModelProperties()
    {
        // Before setupTable there is no model; the fonts are stored and applied when the model is
        // built.
        if (model == null)
        {
            return;
        }
        model.setAllProperties(headerFont, normalFont, alarmFont, alarmMode);
    }


    /**
     * This expects setupTable to have built the table.
     */
    protected void updateTableProperties()
    {
        if (gridColor != null)
        {
            table.setGridColor(gridColor);
        }
        table.setShowHorizontalLines(showHorizontalLines);
        table.setShowVerticalLines(showVerticalLines);
        table.setAllowCellSelect(cellSelectionAllowed);
    }

}
