package com.sun.symon.base.client.htmlConvertor;

import javax.swing.table.TableModel;

/**
 * Writes the HTML page of a report: its title, description and time, and
 * then the tables, chart images and text lines of its outputs.
 */
public class CrHtmlGenerator {

    /** Deploy a report as an HTML page in the report folder. */
    public static final int DEPLOY_HTML = 1;

    /** The page up to the end of the body. */
    private StringBuffer page_ = new StringBuffer();

    /**
     * Constructor: starts the page.
     * @param title the report name.
     * @param description the report description, may be null.
     * @param time the time the report was made.
     */
    public CrHtmlGenerator(String title, String description, String time) {
        page_.append("<HTML>\n<HEAD>\n");
        page_.append("<META HTTP-EQUIV=\"Content-Type\" CONTENT=\"text/html; charset=UTF-8\">\n");
        page_.append("<TITLE>").append(escape(title)).append("</TITLE>\n");
        page_.append("</HEAD>\n<BODY>\n");
        page_.append("<H2>").append(escape(title)).append("</H2>\n");
        if (description != null) {
            page_.append("<P>").append(escape(description)).append("</P>\n");
        }
        page_.append("<P><I>").append(escape(time)).append("</I></P>\n");
    }

    /**
     * Add a heading, for the part of one request of a composite report.
     * @param text the heading.
     */
    public void addHeading(String text) {
        page_.append("<H3>").append(escape(text)).append("</H3>\n");
    }

    /**
     * Add a table with its column names.
     * @param model the table.
     */
    public void addTable(TableModel model) {
        page_.append("<TABLE BORDER=\"1\" CELLSPACING=\"0\" CELLPADDING=\"2\">\n<TR>");
        for (int c = 0; c < model.getColumnCount(); c++) {
            page_.append("<TH>").append(escape(model.getColumnName(c))).append("</TH>");
        }
        page_.append("</TR>\n");
        for (int r = 0; r < model.getRowCount(); r++) {
            page_.append("<TR>");
            for (int c = 0; c < model.getColumnCount(); c++) {
                Object value = model.getValueAt(r, c);
                page_.append("<TD>").append(escape(value == null ? "" : value.toString())).append("</TD>");
            }
            page_.append("</TR>\n");
        }
        page_.append("</TABLE>\n<BR>\n");
    }

    /**
     * Add an image.
     * @param source the URL of the image.
     * @param text the text shown without the image.
     */
    public void addImage(String source, String text) {
        page_.append("<P><IMG SRC=\"").append(escape(source)).append("\" ALT=\"").
            append(escape(text)).append("\"></P>\n");
    }

    /**
     * Add lines of text as they are.
     * @param lines the lines.
     */
    public void addText(String[] lines) {
        page_.append("<PRE>\n");
        for (int i = 0; i < lines.length; i++) {
            page_.append(escape(lines[i])).append("\n");
        }
        page_.append("</PRE>\n");
    }

    /**
     * Get the page.
     * @return the HTML text.
     */
    public String getHtml() {
        return page_.toString() + "</BODY>\n</HTML>\n";
    }

    private static String escape(String text) {
        return String.valueOf(text).replace("&", "&amp;").replace("<", "&lt;").
            replace(">", "&gt;").replace("\"", "&quot;");
    }
}
