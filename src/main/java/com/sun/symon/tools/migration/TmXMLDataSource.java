package com.sun.symon.tools.migration;

import com.sun.symon.tools.migration.datasource.MdDataSource;
import com.sun.symon.tools.migration.datasource.MdDataSourceProperties;
import com.sun.symon.tools.migration.datasource.MdRecord;
import com.sun.symon.tools.migration.datasource.MdTable;
import com.sun.symon.tools.migration.datasource.MdTableSpace;
import com.sun.symon.tools.migration.util.MuDebug;

import java.io.IOException;

import org.apache.crimson.parser.XMLReaderImpl;

import org.xml.sax.AttributeList;
import org.xml.sax.HandlerBase;
import org.xml.sax.InputSource;
import org.xml.sax.Parser;
import org.xml.sax.helpers.XMLReaderAdapter;

public class TmXMLDataSource extends TmFileDataSource {

	private final Condition ready = new Condition();
	private Thread readerThread;

	public TmXMLDataSource(MdTable mdTable, MdDataSourceProperties properties)
			throws Exception {
		super(mdTable, properties);
	}

	public static void main(String args[]) throws Exception {
		MdTableSpace mdTableSpace = MdTableSpace.newInstance(
				"SomeMdTableSpace", "XML", null);
		MdTable mdTable = mdTableSpace.newMdTable("user");
		mdTable.newMdAttribute("first_name", 7, null, null);
		mdTable.newMdAttribute("last_name", 7, null, null);
		mdTable.newMdAttribute("address", 7, null, null);

		MdDataSource mdDataSource = new TmXMLDataSource(mdTable, null);
		mdDataSource.getMdDataSourceProperties().setProperty("directory", ".");
		mdDataSource.getMdDataSourceProperties().setProperty("file",
				"records.xml");
		mdDataSource.open(1);
	}

	/**
	 * The parser reads the stream opened by super.openReadImpl, so that call must come before the
	 * thread starts. The thread only logs events, and readImpl returns no records.
	 */
	protected void openReadImpl() throws IOException {
		super.openReadImpl();
		readerThread = new Thread(new TmXMLDataSourceReader(this),
				"TmXMLDataSourceReader");
		readerThread.start();
	}

	/**
	 * Reading records is not implemented; always returns null.
	 */
	@Override
	protected MdRecord readImpl() throws IOException {
		return null;
	}

	/**
	 * Writing records is not implemented; does nothing.
	 * 
	 * @param mdRecord
	 *            The record to write.
	 */
	@Override
	protected void writeImpl(MdRecord mdRecord) throws IOException {
	}

	class Condition {

		private boolean value;

		public void setFalse() {
			value = false;
		}

		public synchronized void setTrue() {
			value = true;
			notifyAll();
		}

		public synchronized void waitForTrue() throws InterruptedException {
			if (!value) {
				wait();
			}
		}
	}

	/**
	 * Parses the input stream of a TmXMLDataSource on its own thread and
	 * logs the document and element events.
	 */
	static class TmXMLDataSourceReader extends HandlerBase implements Runnable {

		/**
		 * The parser reads dataSource.in, so the data source must be opened before run starts.
		 */
		private final TmXMLDataSource dataSource;
		private Parser parser;

		public TmXMLDataSourceReader(TmXMLDataSource dataSource) {
			this.dataSource = dataSource;
			// The parser is crimson's SAX 2 reader seen through the SAX 1 adapter. If that fails, the
			// error is printed and parser stays null.
			try {
				parser = new XMLReaderAdapter(new XMLReaderImpl());
				parser.setDocumentHandler(this);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * Receive notification of the end of a document.
		 * 
		 * @see org.xml.sax.DocumentHandler#endDocument()
		 */
		public void endDocument() {
			MuDebug.println("End document");
		}

		/**
		 * Receive notification of the end of an element.
		 * 
		 * @param name
		 *            The element type name.
		 * @see org.xml.sax.DocumentHandler#endElement(java.lang.String)
		 */
		public void endElement(String name) {
			MuDebug.println("End element: " + name);
		}

		/**
		 * Exceptions end only the reader thread. They are printed and never reach the caller of
		 * open.
		 */
		public void run() {
			try {
				parser.parse(new InputSource(dataSource.in));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * Receive notification of the beginning of a document.
		 * 
		 * @see org.xml.sax.DocumentHandler#startDocument()
		 */
		public void startDocument() {
			MuDebug.println("Begin document");
		}

		/**
		 * Receive notification of the beginning of an element.
		 * 
		 * @param name
		 *            The element type name.
		 * @param attributes
		 *            The specified or defaulted attributes.
		 * @see org.xml.sax.DocumentHandler#startElement(java.lang.String,
		 *      org.xml.sax.AttributeList)
		 */
		public void startElement(String name, AttributeList attributes) {
			MuDebug.println("Begin element: " + name);
		}
	}
}
