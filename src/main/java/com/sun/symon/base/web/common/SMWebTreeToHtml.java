/*
 * Renders a tree of SMWebTreeObject nodes as a complete HTML page. objToHtml writes a timestamp
 * header row and a row for the root node, then calls vectorToHtml. vectorToHtml recurses through
 * the descendants, indenting by depth and alternating row colours. Branch rows get an expand or
 * collapse link to the branch servlet, and leaf rows link to the leaf servlet with query
 * parameters. The buffer, level, rowCount, locale, expandedHash and tooltipType fields are reset
 * by each objToHtml call and shared across the recursion, so calls on one instance must not
 * overlap.
 */
package com.sun.symon.base.web.common;

import com.sun.symon.base.client.alarm.SMAlarmStatusRequest;

import java.net.URLEncoder;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

public class SMWebTreeToHtml {
    /**
     * Replaced with a new buffer at the start of each objToHtml call.
     */
    StringBuffer htmlBuffer = null;
    /**
     * Recursion depth. vectorToHtml increments it on entry and decrements it on exit, so the
     * root's children render at level 1 with no spacer cells.
     */
    int level = 0;
    /**
     * Column budget that keeps every row the same width. A row at level L has L-1 spacers, a
     * toggle cell, an icon cell and a name cell spanning colspan-L, which totals colspan+1. For
     * example, level 2 gives 1+1+1+298 = 301 columns, matching the header's span of 301.
     */
    int colspan = 300;
    /**
     * Counts rendered child rows for colour alternation; objToHtml resets it to 0.
     */
    int rowCount = 0;
    
    String branchServletName = null;
    String leafServletName = null;
    
    /**
     * Selects the leaf link form: the leaf's own target URL when true, or the parent's URL plus
     * object details when false.
     */
    boolean isBrowserTree = false;
    
    Locale locale = null;
    
    /**
     * Keyed by node path. A non-null entry marks a branch as expanded even when its children are
     * null.
     */
    Hashtable expandedHash = null;
    
    /**
     * Attribute name used for every tooltip, TITLE or ALT (see SMWebUtil.getTooltipType).
     */
    String tooltipType = null;

    public SMWebTreeToHtml(
        String branchServletName, String leafServletName, boolean isBrowserTree) {
	
        this.branchServletName = branchServletName;
        this.leafServletName = leafServletName;
        this.isBrowserTree = isBrowserTree;
    }
        
    /**
     * Uses TITLE as the tooltip attribute.
     */
    public String objToHtml(SMWebTreeObject parent, 
        Locale locale, Hashtable expandedHash, String message) {

	return objToHtml(parent, locale, expandedHash, message, SMWebUtil.TITLE_TYPE);
    }

    /**
     * parent must be non-null, and only its children are recursed into. expandedHash must be
     * non-null whenever any branch has null children, because vectorToHtml looks it up in that
     * case. A null statusbarMessage skips the script block.
     */
    public String objToHtml(SMWebTreeObject parent, 
        Locale locale, Hashtable expandedHash,
	String statusbarMessage, String tooltipType) {
	
        this.locale = locale;
        this.expandedHash = expandedHash;
	this.tooltipType = tooltipType;
        
        htmlBuffer = new StringBuffer();
        
        htmlBuffer.append("<HTML>\n");
        htmlBuffer.append("<HEAD>\n");
        // overlay for the status icon on the top of the object icon 
        htmlBuffer.append("<STYLE>.overlay {position:relative; top:8px; left:-8px;}</STYLE>\n");

	// display status bar message
	if (statusbarMessage != null) {
	    htmlBuffer.append("<SCRIPT>");
	    // Escaping keeps quotes, newlines and angle brackets in the message from ending the string
	    // literal or the SCRIPT element.
	    htmlBuffer.append("defaultStatus = \"" + escapeJavaScript(statusbarMessage) + "\"");
	    htmlBuffer.append("</SCRIPT>\n");
	}

        htmlBuffer.append("</HEAD>\n");
        htmlBuffer.append("<BODY BGCOLOR=WHITE>\n");
            
        // The header cell below spans colspan+1 columns, the width every later row adds up to.
        htmlBuffer.append("<TABLE BORDER=0 CELLPADDING=2 CELLSPACING=0>\n");
        
	// tree last update timestamp
        htmlBuffer.append("<TR BGCOLOR=#BBBBBB><TD HEIGHT=24 NOWRAP ALIGN=LEFT COLSPAN="+ (colspan +1) + ">"+ SMWebUtil.translate(locale, "tree.update.label") + ": " + SMWebUtil.getCurrentTime(locale) + "</TD>");
        
        htmlBuffer.append("</TR>");
        htmlBuffer.append("<TR BGCOLOR=#EEEEEE><TD HEIGHT=24 WIDTH=30>");
        // Root icon; its tooltip combines status name, message and time via statusTooltip.
        htmlBuffer.append(
	    "<IMG BORDER=0 SRC=" + parent.getIconFile() + " ALIGN=LEFT " +
		tooltipType + "=\"" +
		statusTooltip(parent) +
		"\"></IMG>");

        // The status overlay appears only after setAlarmStatus has set an icon; the overlay style
        // shifts it onto the object icon.
        if (parent.getStatusIconFile() != null) {
            htmlBuffer.append("<SPAN CLASS=overlay>");
            htmlBuffer.append(
                "<IMG BORDER=0 SRC=" + parent.getStatusIconFile() + " " +
		    tooltipType + "=\"" +
		    statusTooltip(parent) +
		    "\"></IMG>");        
            htmlBuffer.append("</SPAN>");
        }
        
        htmlBuffer.append("</TD>");
        htmlBuffer.append("<TD HEIGHT=24 NOWRAP ALIGN=LEFT COLSPAN=" + colspan + "><B>");
            htmlBuffer.append(escapeHtml(parent.getName()));
        htmlBuffer.append("</B></TD>");
        
        htmlBuffer.append("</TR>\n");
        
        Vector children = parent.getChildren();
        // Starting at 0 makes the first child row white, after the grey root row.
        rowCount = 0;
        vectorToHtml(children);
        
        htmlBuffer.append("</TABLE>\n");
        htmlBuffer.append("</BODY>\n");
        htmlBuffer.append("</HTML>\n");
        
        return htmlBuffer.toString();
    }
    

    /**
     * Appends one table row per node in tree, depth first, recursing into each branch. A null
     * vector only raises and then lowers level.
     */
    private void vectorToHtml(Vector tree) {
        level++;
        if (tree != null) {
            for (int i=0; i<tree.size(); i++) {
                SMWebTreeObject branch = (SMWebTreeObject)tree.elementAt(i);
                // The test is true for even counts: 0 gives 0==0, so the row is white; 1 gives 0
                // vs 1, so it is grey. Rows alternate starting with white.
                if (rowCount/2 == (rowCount+1)/2) {
                    htmlBuffer.append("<TR BGCOLOR=WHITE>\n");
                } else {
                    htmlBuffer.append("<TR BGCOLOR=#EEEEEE>\n");
                }
                rowCount++;
                
                // One empty 30-pixel spacer per level above the first; for example, level 3 gets
                // two spacers.
                for (int ii=0; ii < level-1; ii++) {
                    htmlBuffer.append("<TD HEIGHT=24 WIDTH=30>&nbsp;");
                    htmlBuffer.append("</TD>");
                }
                /** If is branch
                 */
                if (branch.getIsBranch()) {
                    /** If not expanded
                     */
                    if (branch.getChildren() == null 
                        && expandedHash.get(branch.getPath()) == null) {
                        
                        // Collapsed case: no loaded children and no expandedHash entry. The link
                        // sends expand=<URL-encoded path> back to the branch servlet.
                        htmlBuffer.append("<TD HEIGHT=24 ALIGN=RIGHT WIDTH=30>");
                        htmlBuffer.append("<A href="+branchServletName);
                        htmlBuffer.append("?expand="+URLEncoder.encode(branch.getPath()));
                        htmlBuffer.append("><IMG BORDER=0 SRC=images/false.gif>");
                        htmlBuffer.append("</A>");
                        htmlBuffer.append("</TD>");
                    } else {
                        /** Expanded
                         */
                        htmlBuffer.append("<TD HEIGHT=24 ALIGN=RIGHT WIDTH=30>");
                        // Expanded case: children are loaded or the path is recorded, and the link
                        // sends collapse=<path>.
                        htmlBuffer.append("<A href="+branchServletName);
                        htmlBuffer.append("?collapse="
                            +URLEncoder.encode(branch.getPath()));
                        htmlBuffer.append("><IMG BORDER=0 SRC=images/true.gif>");
                        htmlBuffer.append("</A></TD>");
                    }
                    htmlBuffer.append("<TD HEIGHT=24 WIDTH=30>");
                    htmlBuffer.append("<IMG BORDER=0 SRC=" + 
			branch.getIconFile() +
			" ALIGN=LEFT " +
                        tooltipType + "=\"" +
		        statusTooltip(branch) +
                        "\"></IMG>");
                    
                    if (branch.getStatusIconFile() != null) {
                        htmlBuffer.append("<SPAN CLASS=overlay>");
                        htmlBuffer.append("<IMG BORDER=0 SRC=" + 
		            branch.getStatusIconFile() + " " +
		            tooltipType + "=\"" +
		            statusTooltip(branch) +
		            "\"></IMG>");
                        htmlBuffer.append("</SPAN>");
                    }
                    htmlBuffer.append("</TD>");
                    // The span shrinks by level so the row still totals colspan+1 columns.
                    htmlBuffer.append(
                        "<TD HEIGHT=24 ALIGN=LEFT NOWRAP COLSPAN="+(colspan-level)+">");
                    if (isBrowserTree) {
                        htmlBuffer.append(escapeHtml(branch.getName()));
                    } else {
                        htmlBuffer.append(escapeHtml(branch.getName()));
                    }
                    htmlBuffer.append("</TD>");
                } else {
                    /** Not Branch
                     */ 
                    htmlBuffer.append("<TD HEIGHT=24 WIDTH=30>&nbsp;");
                    htmlBuffer.append("</TD>");
                    htmlBuffer.append("<TD HEIGHT=24 WIDTH=30>");
                    htmlBuffer.append("<IMG BORDER=0 SRC=" + 
			branch.getIconFile() +
			" ALIGN=LEFT " +
                        tooltipType + "=\"" +
                        statusTooltip(branch) +
                        "\"></IMG>");
                    if (branch.getStatusIconFile() != null) {
                        htmlBuffer.append("<SPAN CLASS=overlay>");
                        htmlBuffer.append("<IMG BORDER=0 SRC=" + 
			    branch.getStatusIconFile() + " " +
			    tooltipType + "=\"" +
			    statusTooltip(branch) +
			    "\"></IMG>");
                        htmlBuffer.append("</SPAN>");
                    }

		    htmlBuffer.append("</TD>");
		    htmlBuffer.append(
			"<TD HEIGHT=24 ALIGN=LEFT NOWRAP COLSPAN=" +
			(colspan-level) + ">");
		    // Every leaf link starts with the sunmcURL parameter; what follows depends on
		    // isBrowserTree.
		    htmlBuffer.append("<A href=" + leafServletName + 
			"?sunmcURL=");
		    // Browser tree: the leaf's own target URL, and the link opens in the tableFrame frame.
		    if (isBrowserTree) {
			htmlBuffer.append(
			    URLEncoder.encode(branch.getTargetURL()) +
			    " target=tableFrame>");
			htmlBuffer.append(escapeHtml(branch.getName()));
		    } else {
			// This branch needs a non-null parent, because the URL comes from the parent node. The
			// oid parameter is appended without URL encoding.
			htmlBuffer.append(URLEncoder.encode(
			    branch.getParent().getTargetURL()));
			htmlBuffer.append("&oid=" + branch.getId());
			String familyType = "1";
			String navigateSpec = branch.getNavigateSpec();
			String familySpec = null;

			// familyType derivation: a null spec gives "1" with no tabIndex, and a basedetail or
			// nonagent-details console also gives "1". Any other spec adds tabIndex=1 and then
			// gives "2" for agent-details, "3" for server-agent-details, and "4" otherwise. For
			// example, "x.templates.consoles.server-agent-details" yields tabIndex=1 and
			// familyType=3.
			if (navigateSpec != null) {
			    if (navigateSpec.indexOf(
			        ".templates.consoles.basedetail") == -1 
			      && navigateSpec.indexOf(
			        ".templates.consoles.nonagent-details") == -1 
				) {
				htmlBuffer.append("&tabIndex=1");
				if (navigateSpec.indexOf(".templates.consoles.agent-details")
				  != -1) {
                                    familyType = "2";
                                } else if (
				  navigateSpec.indexOf(
				    ".templates.consoles.server-agent-details")
				  				!= -1) {
                                    familyType = "3";
                                } else {
				    familyType = "4";
                                }
			    } else {
				familyType = "1";
			    }
			} 

			htmlBuffer.append("&familyType=" + familyType);

			// The large icon and target URL are URL-encoded; the encoded target URL is also
			// trimmed.
			htmlBuffer.append("&icon=" + 
			    URLEncoder.encode(branch.getLargeIconFile()));
			htmlBuffer.append("&targetUrl=" + 
			    URLEncoder.encode(branch.getTargetURL()).trim());

			Hashtable dataHashtable = null;
			int index = -1;

			if (navigateSpec != null) {
			    // Takes the text after "modName=" (8 characters) up to the first space. For
			    // example, "a modName=Kernel b" yields Kernel, and with no following space the
			    // rest of the spec is used.
			    index = navigateSpec.indexOf("modName=");
			    if (index != -1) {
				String modName = navigateSpec.substring(
				    index + 8);
				if (modName.indexOf(" ") != -1) {
				    modName = modName.substring(0, 
					modName.indexOf(" "));
				}

				htmlBuffer.append("&modName=" + 
				    URLEncoder.encode(modName));

			    }
			}

			htmlBuffer.append(" target=tableFrame>");
			htmlBuffer.append(escapeHtml(branch.getName()));

        	    }

		    htmlBuffer.append("</A>");
		    htmlBuffer.append("</TD>\n");
                }
                htmlBuffer.append("</TR>\n");
                // Recurses for every branch; a collapsed branch with null children adds no rows.
                if (branch.getIsBranch()) {
                    vectorToHtml(branch.getChildren());
                }
            } 
        }
        level--;        
    }
    
    /**
     * A null state gives an empty name, so nodes without alarm data still get a tooltip.
     */
    public String getStatusName(String state) {
	if (state == null) {
	    return ("");
	} else {
            return (SMAlarmStatusRequest.getStatusName(state));
	}
    }

    /**
     * Joins the status name, message and time with ";   " and escapes the result for an attribute
     * value. Missing values print as "null" through string concatenation, so a node with no alarm
     * data gives ";   null;   null".
     */
    private String statusTooltip(SMWebTreeObject obj) {
        return escapeHtml(getStatusName(obj.getState()) + ";   " +
            obj.getMessage() + ";   " + obj.getTime());
    }

    /**
     * String.valueOf turns null into "null". The five replaced characters keep a value from
     * closing a quoted attribute or opening a tag.
     */
    private static String escapeHtml(String s) {
        String text = String.valueOf(s);
        StringBuffer out = new StringBuffer(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '<': out.append("&lt;"); break;
                case '>': out.append("&gt;"); break;
                case '&': out.append("&amp;"); break;
                case '"': out.append("&quot;"); break;
                case '\'': out.append("&#39;"); break;
                default: out.append(c);
            }
        }
        return out.toString();
    }

    /**
     * s must be non-null; objToHtml checks this before calling. U+2028 and U+2029 are escaped
     * because JavaScript treats them as line terminators inside string literals.
     */
    private static String escapeJavaScript(String s) {
        StringBuffer out = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '\\': out.append("\\\\"); break;
                case '"': out.append("\\\""); break;
                case '\'': out.append("\\'"); break;
                case '\n': out.append("\\n"); break;
                case '\r': out.append("\\r"); break;
                case '<': out.append("\\u003C"); break;
                case '>': out.append("\\u003E"); break;
                case '&': out.append("\\u0026"); break;
                case '\u2028': out.append("\\u2028"); break;
                case '\u2029': out.append("\\u2029"); break;
                default: out.append(c);
            }
        }
        return out.toString();
    }
}
