package com.sun.symon.base.client.log;

import com.sun.symon.base.client.SMAPIException;

/**
 *
 * This class provides access to the contents of the remote log on a symon agent.
 * The main API functions are to read the remote log. Variations on
 * this allow block reading of pages of the log. Log content is obtained
 * as an array of records.
 * <pre>
 *
 * Example:
 *
 *  int pageSize = 10;
 *  SMLogReader reader = repository.getLogReader();
 *  reader.setToBeginning();
 *  reader.setPageSize(pageSize);
 *	int linenum = reader.getFirstLineNumber();
 *  for (;;) {
 *      SMLogRecord[] records = reader.getNextPage();
 *      if (records == null) {
 *          break;
 *      }
 *      linenum += records.length;
 *      System.out.println("got " + records.length +
 *                       " records, line #" + linenum);
 *      for (int i = 0; i < records.length; ++i) {
 *          SMLogRecord r = records[i];
 *          System.out.println(r.getMessage());
 *      }
 *      if (records.length < pageSize) {
 *          // no more records to read
 *          break;
 *      }
 *  }
 *  reader.close();
 * </pre>
 *
 */

public class SMLogReader {
    /**
     * curLine_ is 0 before the first page and -1 after setToEnd. Otherwise it holds the 1-based
     * line number of the first record on the current page.
     */
    private final static int AT_START = 0;
    private final static int AT_END = -1;
	private final static int DEFAULT_PAGE_SIZE = 10;

	private SMRemoteLogReader stub_;
	private int curLine_ = AT_START;
	private int pageSize_ = DEFAULT_PAGE_SIZE;


	public SMLogReader( SMRemoteLogReader ref) {
		stub_ = ref;
	}

	/**
	 * Close the read and free up any server resources
	 * allocated while reading. After calling close, this object
	 * can no longer be accessed.
	 *
	 * @exception SMAPIException Exception caused during a server call.
	 *
	 */
	public void close()
		throws SMAPIException {

		try {
            stub_.close();
        }
        catch (Exception e) {
            // Every failure, remote ones included, reaches the caller as an SMAPIException.
            throw new SMAPIException(e);
        }
	}


	/**
	 * Get the current line number in the file
	 * assigned to the first line on the current page.
	 *
	 */
	public int getFirstLineNumber() {
		return curLine_;
	}

	/**
	 * Specify the number of records to be read at a time
	 * in a single page.
	 * <p>The default page size is 10.
	 *
	 */
	public void setPageSize( int size ) {
		// A size below 1 resets the page size to the default instead of being rejected.
		if( size < 1 )
			size = DEFAULT_PAGE_SIZE;

		pageSize_ = size;
	}


	/**
	 * Set the current "read" position to the beginning of the log.
	 *
	 * <p>After calling this method, use <code>getNextPage()</code>
	 * to traverse down the log records.
	 * Line number 0 means at the beginning.
	 * <p>
	 * Note that the first time that <code>getNextPage()</code> is called,
	 * it will ignore the line number (it does not add 1 to it).
	 *
	 */
	public void setToBeginning() {
		curLine_ = AT_START;
	}

	/**
	 * Set the current "read" position to the end of the log.
	 *
	 * <p>After calling this method, use <code>getPreviousPage()</code>
	 * to traverse up the log records.
	 *
	 */
	public void setToEnd() {
		curLine_ = AT_END;
	}

	/**
	 * Get the previous page of the log.
	 *
	 * <P>If the current read position is at the end, the
	 * last page is returned.
	 * If the current position is at the beginning,
	 * a null value is returned.
	 * If there are not enough records to make up a full page, then
	 * a partial page is returned and the current position pointer
	 * moved to the beginning.
	 *
	 * @return returns a list of SMLogRecords.
	 *
	 * @exception SMAPIException Exception caused during a server call.
	 *
	 */
	public SMLogRecord[] getPreviousPage()
		throws SMAPIException {

		if( curLine_ == AT_END )
			return getLastPage();

		// At line 1, or before the first page, there is nothing earlier to read.
		if( curLine_ <= 1 )
			return null;

		// For example, with curLine_ 25 and a page size of 10, the read starts at 15. With
		// curLine_ 5 it would start at -5, so it is clamped to 1.
		int startLine = curLine_ - pageSize_;
		int count = pageSize_;
		// Can happen if the previous page was a partial page of
		// less than pageSize_
		if( startLine < 1 ) {
			count = curLine_ - 1;
			startLine = 1;
		}

		SMLogRecord recs[] = getLines( startLine, count );
	
		// The position moves back by the number of records actually returned and never goes below
		// 1.
		curLine_ -= recs.length;
		if( curLine_ < 1 )
			curLine_ = 1;

		return recs;
	}


	/**
	 * Get the next page of the log.
	 *
	 * <P>If the current read position is at the beginning,
	 * the page from the beginning of the log is returned.
	 * If the current position is at the end or if no next page is found,
	 * a null value is returned.
	 *
	 * @return returns a list of SMLogRecords.
	 *
	 * @exception SMAPIException Exception caused during a server call.
	 *
	 */
	public SMLogRecord[] getNextPage()
		throws SMAPIException {

		if( curLine_ == AT_END )
			return null;

		int startLine;
		// The first page starts at line 1. Each later page starts one full page further on, for
		// example 11 to 21.
		if( curLine_ == AT_START )
			startLine = 1;
		else
			startLine = curLine_ + pageSize_;

		SMLogRecord recs[] = getLines( startLine, pageSize_ );
	
		// The position is kept when nothing is returned, so later calls also return null.
		if( recs == null )
			return null;

		curLine_ = startLine;

		return recs;
	}


	/**
	 * Get number of records in this log, as counted
	 * by the remote server.
	 *
	 * @exception SMAPIException Exception caused during a server call.
	 *
	 */
	public int getSize()
		throws SMAPIException {

		try {
			return stub_.getSize();
        }
        catch (Exception e) {
            throw new SMAPIException(e);
        }
	}


	/**
	 * Get the page size.
	 *
	 */
	public int getPageSize() {
		return pageSize_;
	}


	/**
	 * Get the last page of records from the log.
	 *
	 * @exception SMAPIException Exception caused during a server call.
	 *
	 */
	public SMLogRecord[] getLastPage()
		throws SMAPIException {

		return getLastLines( pageSize_ );
	}


	/**
	 * Get the last number (count) of lines of records from the log.
	 * If no records are returned by the server, null is returned.
	 * 
	 * @param count is the number of line to be read from remote logscanner
	 *
	 * @exception SMAPIException Exception caused during a server call.
	 *
	 */
	public SMLogRecord[] getLastLines( int count )
		throws SMAPIException {

		try {
		    SMLogRecord[] recs = stub_.getLastLines( count);
		    if( recs == null ) {
			    // With no records, the position returns to the start.
			    curLine_ = 0;
			    return null;
		    }

		    // For example, a log of 100 lines and 10 records gives curLine_ 91, so getPreviousPage
		    // then starts at 81. This makes a second server call for the size.
		    curLine_ = getSize() - recs.length + 1;

		    return recs;
		}
        catch (Exception e) {
            throw new SMAPIException(e);
        }
	}


	/**
	 * Get a block of records from the server, starting
	 * at the given line.
	 *
	 * @param startLine the line to start at.
	 * @param count the number of lines to get.
	 *
	 * @exception SMAPIException Exception caused during a server call.
	 *
	 */
	public SMLogRecord[] getLines( int startLine, int count )
        throws SMAPIException {

		try {
			return stub_.getLines( startLine, count );
		}
        catch (Exception e) {
            throw new SMAPIException(e);
        }
	}
}
