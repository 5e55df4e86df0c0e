/*
 * Pages through a large table with a slider whose values are page numbers, loading 50 rows per
 * page on a background thread. Callers first pass the table to setTable and the request objects to
 * setTableRequest, then call initTablePageRequest, which builds the page request and loads the
 * first page; until then the slider stays disabled. Releasing the mouse marks the next change
 * event as a real page switch, so stateChanged turns the page into a start row and calls
 * getPageData, which stops the previous loader, withdraws its requests and starts run. run asks
 * for the page's rows, waits on the shared TablePageResponse for their row indexes, then asks for
 * their alarm status and updates the row label.
 */
package com.sun.symon.base.console.views.table;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.client.table.SMTablePageRequest;
import com.sun.symon.base.client.table.SMTableRequest;
import com.sun.symon.base.utility.UcDDL;
import com.sun.symon.base.utility.UcInternationalizer;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class CvTblSlider extends JSlider implements ChangeListener, MouseListener, Runnable
{
    JSlider slider;
    JLabel rowLabel;
    JLabel pageLabel;
    /**
     * Last slider value read in stateChanged; page numbers start at 1.
     */
    int value;

    /**
     * Page whose rows were last requested; it starts at 0 while the slider starts at 1, so the
     * first release, even on page 1, triggers a load.
     */
    private int  currentPage =0;
    /**
     * Zero-based first table row of the page being loaded, set by getPageData and read by run.
     */
    private int  currentRow =0;
    private int  ctableDepth =0;
    /**
     * Set by mouseReleased and cleared by the next stateChanged, so a page loads only on a
     * release, not on each drag step or programmatic change.
     */
    boolean MReleased = false;
    private CvTblTable table = null;
    private CvTblTableModel model = null;
    private CvTable ownTable;
    private SMTableRequest tabObj = null;
    private SMTablePageRequest tabreq = null;
    private SMRawDataRequest origDataSource = null;
    private TablePageResponse responser = null;
    /**
     * Rows shown per page; because PAGE is also 50, each page loads in at most one pass of run's
     * request loop.
     */
    private static final int PAGESIZE = 50;
    /**
     * Rows per request chunk; run splits a page into chunks of this size and also uses it to count
     * pages.
     */
    private static final int PAGE = 50;

    /**
     * Outstanding requests for each chunk, kept so shutdownRequests can withdraw them; allocated
     * in initTablePageRequest, which must run before getPageData.
     */
    private Object [] pageRequests = null;
    private Object [] pageStatusRequests = null;
    String[] dataUrls = null;
    String[] statusUrls = null;
    Thread thread;
    /**
     * Slider maximum given at construction, the base for scaling the width in getMaximumSize.
     */
    private int initMax = 0;

    public CvTblSlider (int count, JLabel rowLabel, JLabel pageLabel )
    {
        // Range 1..count with value 1, so slider values are one-based page numbers.
        super (1, count, 1);

        // used to take care of change event
        this.addChangeListener (this);

        // mouse event
        this.addMouseListener(this);

        // disabled untill a table is made
        this.setEnabled (false);

        this.rowLabel = rowLabel;
        this.pageLabel = pageLabel;
        this.initMax = count;
        slider = this;
    }

    /**
    * Returns the maximum size of this slider.
    */
    public Dimension getMaximumSize()
    {

        Dimension size = getPreferredSize();
        // Width scales with the page count relative to the initial one: initMax 4 and maximum 8
        // give 350*8/4+5 = 705 pixels.
        size.width = 350*this.getMaximum()/this.initMax + 5;
        return size;
    }

    /**
     * Called whenever slider switches the page,
     * this method retrieves the data
     * from the Console
     */
    public void getPageData (int rowStart) {
        currentRow = rowStart;

        // Stops the loader still running for an earlier page before its requests are withdrawn, so
        // only the newest run issues requests into the arrays.
        if (thread != null)
        {
            try
            {
                thread.stop();
            } catch (Exception e) {}
        }
        shutdownRequests();
        thread = new Thread (this, "thread1");
        thread.start();
    }

    public void initTablePageRequest () {
        // Two slots of each kind; run fills slot i for chunk i of the current page.
        pageRequests = new Object [2];
        pageStatusRequests = new Object [2];

        if (tabObj == null) {
            UcDDL.logErrorMessage (" data source is null");
            return;
        }

        try {
            // On failure tabreq keeps its previous value; loading continues only if it has one.
            tabreq = tabObj.getTablePageRequest(dataUrls, statusUrls, PAGE);
        } catch (SMAPIException  e) {
            UcDDL.logWarningMessage ("CvTblSlider:getTableRequest  received exception", e);
            if (tabreq == null) {
                return;
            }
        }

        // One response object receives both row data and alarm status replies and is reused for
        // every page.
        responser = new TablePageResponse(model);
        getPageData (0);
        slider.setEnabled(true);
    }

    public void mouseClicked(MouseEvent e) {}
    public void mouseEntered(MouseEvent e) {}
    public void mouseExited(MouseEvent e) {}
    public void mousePressed(MouseEvent e) {}
    /**
     * Re-fires the change event after the flag is set, so stateChanged acts on the value the user
     * let go at.
     */
    public void mouseReleased(MouseEvent e) {
        MReleased = true;
        this.fireStateChanged();

    }


    /**
     * Removes any blanks from the URL array.
     */
    private String[] removeBlankURLs(String[] urls)
    {
        if (urls == null) {
            return null;
        }

        // The first pass counts non-null, non-empty entries to size the result: {"a", "", null,
        // "b"} counts 2 and returns {"a", "b"} in the original order, while no usable entry yields
        // null rather than an empty array.
        int i, count = 0;
        for (i = 0; i < urls.length; i++) {
            count += ((urls[i] != null) &&
                      (urls[i].length() > 0)) ? 1 : 0;
        }

        if (count == 0) {
            return null;
        }

        String[] res = new String[count];
        int j = 0;
        for (i = 0; i < urls.length; i++)
            if ((urls[i] != null) &&
                (urls[i].length() > 0))
                res[j++] = urls[i];

        return res;
    }

    public void run ()
    {
        int numberOfRows = PAGESIZE;
        int cRowEnd = 0;
        int counter =0;
        int cRowIndex =0;
        // Shows loading feedback, a red label and the foot message, which both exit paths below
        // clear.
        ownTable.displayFootMessage();
        rowLabel.setForeground(Color.red);
        Vector v;
        String[] temp = new String[2];
        String temp1, temp2;
        temp[0] = UcInternationalizer.translateKey("base.console.ConsoleGeneric:table.row");
        temp[1] = UcInternationalizer.translateKey("base.console.ConsoleGeneric:table.loadInfo");
        rowLabel.setText(temp[0] + ": "+ temp[1]);

        // recalculate the max page
        int ctableDepth = tabObj.getTableDepth(dataUrls[0]);
        // The page count is depth/PAGE rounded up: 120 rows give two full pages plus a remainder,
        // so 3.
        int rmaxPage;
        if (ctableDepth%PAGE > 0)
          rmaxPage = ctableDepth/PAGE+1;
        else
          rmaxPage = ctableDepth/PAGE;

        // An empty table, or a start row past the end, stops loading without sending any request.
        if((ctableDepth ==0) ||(currentRow > ctableDepth))
        {
            rowLabel.setForeground(Color.red);
            rowLabel.setText(temp[0] + ": ");
            UcDDL.logWarningMessage("CvTblSlider: current table Depth is 0 ");
            ownTable.cleanFootMessage();
            return;
        }

        // The last page can be short: with 120 rows and currentRow 100, only 20 rows are
        // requested, the model shrinks to 20, and the label reads 100 - 120 of 120.
        if((ctableDepth - currentRow) <PAGESIZE)
        {
            numberOfRows = ctableDepth - currentRow;

            model.shrinkSize(numberOfRows);
        }

        cRowEnd =  currentRow + numberOfRows;
        temp2 = temp[0] + ": "+(currentRow) +" - " + cRowEnd + " of " + ctableDepth;

        // Fewer rows than one page leaves nothing to page through.
        if (ctableDepth < PAGESIZE) {
            slider.setEnabled(false);
        } else if (!slider.isEnabled()) {
            slider.setEnabled(true);
        }

        int cmaxPage = slider.getMaximum();
        // When the page count changes, the end label moves to the new last page, and ticks spaced
        // max-1 apart mark only the first and last page; the change event from setMaximum only
        // updates the page label, because no release preceded it.
        if (rmaxPage != cmaxPage)
        {
            cmaxPage = rmaxPage;
            temp1 = String.valueOf(cmaxPage);
            slider.getLabelTable().remove(new Integer(slider.getMaximum()));
            slider.getLabelTable().put(new Integer(cmaxPage),
                                             new JLabel(temp1, JLabel.CENTER));
            slider.setLabelTable(slider.getLabelTable());

            slider.setMaximum(cmaxPage);
            slider.setMinorTickSpacing (cmaxPage - 1);
            slider.setMajorTickSpacing (cmaxPage - 1);
        }

        counter =0;
        cRowIndex = currentRow;

        String refInterval = model.getRefInterval();

        int len = 0;
        // Chunk count, rounded up; numberOfRows is at most PAGESIZE here, so this is 0 or 1.
        if (numberOfRows%PAGE >0)
        {
          len = numberOfRows/PAGE +1;
        } else {
          len = numberOfRows/PAGE;
        }
        // if number of Rows is <50, only send one request
        for (int i =0; i< len; i++)
        {
            numberOfRows = (numberOfRows > PAGE) ?(PAGE):numberOfRows;
            // Passed with both requests of the chunk, carrying the chunk's offset within the page
            // and the page number.
            v = new Vector(counter);
            v.add(0, new Integer(counter));
            v.add(1, new Integer(currentPage));

            // Uses the same lock as shutdownRequests, so a slot is not written while old requests
            // are being withdrawn.
            synchronized(this)
            {
                // A reply to an earlier request must not end the wait for this one.
                synchronized(responser) {
                    responser.rowIndexReady = false;
                }
                try {
                    pageRequests[i] = tabreq.getTablePageFieldRequest(
                        cRowIndex, numberOfRows, refInterval, responser, v);
                } catch (SMAPIException  e) {
                    UcDDL.logWarningMessage(
                    "CvTblSlider:getPageData - received exception getting table data", e);
                }
            }

            // wait for a response back
            try {
                // Blocks until the response object holds the row indexes for this chunk; the alarm
                // status request below needs them.
                responser.waitRowIndex();
            } catch (Exception rie) {}

            String[] rowIndex = responser.getRowIndex();

            synchronized(this)
            {
                try {
                    pageStatusRequests[i] = tabreq.getTablePageAlarmStatusRequest(
                        rowIndex, refInterval, responser, v);
                } catch (SMAPIException  e) {
                    UcDDL.logWarningMessage(
                    "CvTblSlider:getPageData - received exception getting table data", e);
                }

                // Increase the counter
                counter +=PAGE;
                cRowIndex += PAGE;
                numberOfRows -= PAGE;
            }  // end of synchronized

        }  // end of for

        // Restores the normal label with the range computed before the requests.
        rowLabel.setForeground(Color.black);
        rowLabel.setText(temp2);
        ownTable.cleanFootMessage();
    }



    public void setTable (CvTblTable table)
    {
        this.table = table;
        this.model = (CvTblTableModel)(this.table.getModel());
        // remove the empty URL requests from the URL Array
        dataUrls = this.removeBlankURLs(model.getDataURLs());
        statusUrls = this.removeBlankURLs(model.getStatusURLs());
    }

    public void setTableRequest(CvTable ownTable,
            SMRawDataRequest rawReq , SMTableRequest tabobj)
    {
      this.ownTable = ownTable;
        tabObj = tabobj;
        origDataSource = rawReq;
    }

    public void shutdownRequests ()
    {
        synchronized (this) {
            try {
                // Each stored request is removed from the raw data source and its slot cleared, so
                // a repeat call does nothing; the first failing removal ends the loop and leaves
                // later slots as they are.
                for (int i = 0; i< pageRequests.length; i++)
                {
                    if (pageRequests [i] != null)
                    {
                        origDataSource.removeURLRequest(pageRequests[i]);
                        pageRequests[i] = null;
                    }

                    if (pageStatusRequests [i] != null)
                    {
                        origDataSource.removeURLRequest(pageStatusRequests[i]);
                        pageStatusRequests[i] = null;
                    }
                }
            } catch (SMAPIException  ex) {
                UcDDL.logWarningMessage("CvTblSlider: error to remove old request"+ ex);
            }  // end of catch
        }  // end of synchronized
    }

    public void stateChanged (ChangeEvent evt)
    {
        boolean flag = false;

        // implement delay for slider input
        if (MReleased ==  true)
        {
            flag = true;
            MReleased = false;
        }

        // Read on every event, so the page label follows the thumb while dragging.
        value = ((JSlider)evt.getSource()).getValue();

        String temp = UcInternationalizer.translateKey("base.console.ConsoleGeneric:table.page");
        // Trailing spaces pad the label to a fixed width of four characters: 7, 42 and 123 all
        // take the same space.
        if (value < 10)
            pageLabel.setText(temp + ": " + value + "   ");
        else if ((value >= 10) && (value < 100))
            pageLabel.setText(temp + ": " + value + "  ");
        else if (value >= 100)
            pageLabel.setText(temp + ": " + value + " ");

        // Events not preceded by a mouse release stop here, after the label update.
        if (flag == false)
            return;

        if (value == currentPage)
            return;

        currentPage = value;

        // The response object learns the new page before loading; page 3 starts at row (3-1)*50 =
        // 100.
        responser.setCurPage (currentPage);
        getPageData((currentPage - 1)*PAGESIZE);

    }

}
