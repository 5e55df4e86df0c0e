/*
 * Builds an HTML page listing posted reports. It walks the report directory for .properties files
 * and reads each file's key=value lines into a row, then sorts the rows and shows them 25 per
 * page. doGet drives each request. It restores the sort column, sort direction, table action and
 * the previous row model from the web session, and runs a pending delete against that previous
 * model. It then calls getReportList, sort and printReports in that order and saves the new state
 * back to the session. Per-request state lives in instance fields that every helper shares, so
 * doGet is synchronized and doPost simply forwards to it.
 */
package com.sun.symon.base.web.report;

import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.client.common.CrInternalSortingModel;
import com.sun.symon.base.client.report.SMReportService;
import com.sun.symon.base.client.util.CrReportUtil;
import com.sun.symon.base.utility.UcInternationalizer;
import com.sun.symon.base.web.common.SMWebSession;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The SrReportList servlet lists the posted reports found under the
 * report directory, with sorting, paging and deletion of selected reports.
 */
public class SrReportList extends SrReportBaseServlet {
  /**
   * printHeader writes this first, so the page starts with an HTML 4.01 Transitional doctype.
   */
  public static String DOCTYPE_STRING =
      "<!DOCTYPE html PUBLIC \"-//W3C//DTD HTML 4.01 Transitional//EN\">\n";

  /**
   * Direction codes as they travel in the sortType parameter and the session; they equal ASCEND
   * and DESCEND, so the parsed value can be compared with those ints directly.
   */
  private static final String UP_SORTED = "1";
  private static final String DOWN_SORTED = "2";
  /**
   * Rows per page; getPageCount, printReports and deleteFiles all use it, so a page-relative
   * checkbox index maps back to the same model row it was shown on.
   */
  private static final int PAGE_SIZE = 25;
  private static final int ASCEND = 1, DESCEND = 2;
  private static final int NAME_COL = 0, TITLE_COL = 1, TIME_COL = 2;
  /**
   * Column 4 of each row holds the parsed report Date, so the listing is ordered by time unless
   * another column is chosen.
   */
  private static final String DEFAULT_COL = "4";
  private static final String SELECT_ALL_IMAGE = "images/select_all.gif";

  private static final String DESELECT_ALL_IMAGE =
      "images/deselect_all.gif";
  /**
   * printReports shows the selected arrow variants only on the active sort column and the
   * unselected ones everywhere else.
   */
  private static final String UP_IMAGE = "images/sort_up_unsel.gif";
  private static final String DOWN_IMAGE = "images/sort_dn_unsel.gif";
  private static final String UP_SELECTED_IMAGE = "images/sort_up_sel.gif";
  private static final String DOWN_SELECTED_IMAGE =
      "images/sort_dn_sel.gif";
  /**
   * Paging arrows; each has a disabled variant that is shown when that move is impossible from the
   * current page.
   */
  private static final String FIRST_GIF = "images/upend.gif";

  private static final String FIRST_DISABLED_GIF =
      "images/upend_disabled.gif";
  private static final String NEXT_GIF = "images/down.gif";
  private static final String NEXT_DISABLED_GIF =
      "images/down_disabled.gif";
  private static final String PREV_GIF = "images/up.gif";
  private static final String PREV_DISABLED_GIF =
      "images/up_disabled.gif";
  private static final String LAST_GIF = "images/downend.gif";
  private static final String LAST_DISABLED_GIF =
      "images/downend_disabled.gif";
  /**
   * Name of the hidden form field that carries the chosen rows as page-relative indices separated
   * by semicolons; doGet reads it back.
   */
  private static final String HIDDEN_HTML_FIELD = "selectedRows";

  /**
   * Hidden field echoing the current page; doGet reads it when no pageNumber parameter is present,
   * so a table action keeps the user on the page they were viewing.
   */
  private static final String HIDDEN_CURRENT_PAGE_FIELD = "currentPage";
  private static final String TABLE_ACTION_FIELD = "tableAction";
  private static final String REPORT_SERVICE_HANDLE = "reportService";
  /**
   * Filter modes for listPostedReports; HIDE_CSV is used only when the table action equals
   * tableActionItems[3].
   */
  private static final int SHOW_ALL = 0, HIDE_CSV = 1;

  /**
   * Root of the report tree, set in init and always ending with "/reports/".
   */
  private String reportDir = "";
  /**
   * Static, so every instance shares it and each doGet overwrites it with the request's locale;
   * translate(String) and the date formatting read it.
   */
  private static Locale locale;
  /**
   * Properties files found by listPostedReports during the current request; getReportList replaces
   * it before each walk.
   */
  private Vector postedReportVec = new Vector();

  /**
   * 1-based page number; printReports clamps it into the valid range before using it.
   */
  private int currentPage;

  /**
   * Hold the parsed sort direction (1 or 2) and the model column index. They persist on the
   * instance between requests, so a value that fails to parse leaves the previous request's value
   * in place.
   */
  private int sortType;
  private int sortCol;
  private PrintWriter out;

  /**
   * Selected action of the table actions dropdown.
   */
  private String userAction = null;
  /**
   * Option values of the actions dropdown. Index order matters because doGet, getReportList and
   * the generated script test position 1 (delete) and position 3 (hide CSV). Entries line up one
   * for one with the resource keys in tableActionItemsI18N.
   */
  private static String[] tableActionItems = {
      "defaultSelection","delete", "showAll", "hideCSV"};
  private static String[] tableActionItemsI18N = {
      "actions.default","actions.delete", "actions.showAll", "actions.hideCSV"};

  /**
   * Localized dialog texts that printHeader caches on first use; being static, they keep the
   * wording of whichever request's locale first filled them.
   */
  private static String confirmDeletion = null;
  private static String makeSelection = null;
  private SMWebSession webSession = null;
  private SMReportService serviceHandle = null;
  /**
   * One Vector per readable report with seven entries: name, category, subCategory, title, Date,
   * detail link, and the directory of its properties file. Column numbers in printReports and
   * deleteFiles refer to this order.
   */
  private Vector allData;
  /**
   * Sortable view over allData. The copy kept in the session under report_list_model is what
   * deleteFiles indexes, so it has to reflect the listing the user last saw.
   */
  CrInternalSortingModel model;


  /**
   * Sets the report directory from the ESDIR system property.
   */
  public void init() {
    // ESDIR selects the install root and the default path applies when the property is unset; for
    // ESDIR set to a directory D, the report directory becomes D/reports/.
    String installDir = System.getProperty("ESDIR", "/var/opt/SUNWsymon/");

    this.reportDir = new StringBuffer().append(installDir).
        append("/reports/").toString();
  }

  /**
   * doGet
   *
   * @param request an HttpServletRequest object that contains the request the
   * client has made of the servlet
   * @param response an HttpServletResponse object that contains the response the
   * servlet sends to the client
   * @exception IOException if an input or output error is detected when the
   * servlet handles the GET request
   * @exception ServletException if the request for the GET could not be handled
   */
  public synchronized void doGet(HttpServletRequest request,
      HttpServletResponse response) throws ServletException, IOException {
    // Both values come from the base class; a null session ends the request without this class
    // writing a page.
    this.webSession = super.initDoGet(request, response);
    this.out = SrReportBaseServlet.initOutput(response);

    if (webSession == null) {
      return;
    }

    // Stored in the static locale field so translate(String), printHeader and the date formatting
    // in printReports all follow the requesting browser's locale.
    locale = request.getLocale();
    // Must precede the first getParameter call, because the servlet API applies a request encoding
    // only before parameters are parsed; this lets UTF-8 titles and selections arrive intact.
    request.setCharacterEncoding("UTF-8");

    // Reset on every request because the field survives earlier calls; without a pageNumber or
    // currentPage parameter the list opens at page 1, as it does after a sort link.
    this.currentPage = 1;
    String page = request.getParameter("pageNumber");
    String type = request.getParameter("sortType");

    // The direction is taken from the request parameter, then from the value the previous request
    // saved in the session, and otherwise is descending.
    if (type == null) {
      type = (String) webSession.getObject("sortType");
      if (type == null)
        type = DOWN_SORTED; // By default sort desc

    }
    // A non-numeric direction is swallowed here, leaving sortType as it was on this servlet
    // instance.
    try {
    this.sortType = Integer.parseInt(type);
    }
    catch (NumberFormatException nfe) {
      
    }
    // The column uses the same fallback chain: request, then session, then DEFAULT_COL. Paging
    // links omit sortCol, so paging relies on the session copy to keep the chosen column.
    String col = request.getParameter("sortCol");
    if (col == null) {
      col = (String) webSession.getObject("sortCol");
      if (col == null)
        col = DEFAULT_COL; // By default sort by date

    }
    try {
    this.sortCol = Integer.parseInt(col);
    }
    catch (NumberFormatException nfe) {
        
    }

    // The report service is created once per web session and cached there; if creation fails
    // nothing is stored, so the next request tries again.
    this.serviceHandle =
        (SMReportService) webSession.getObject(REPORT_SERVICE_HANDLE);
    if (serviceHandle == null) {
      initServiceHandle();
      if (serviceHandle != null) {
        webSession.setObject(REPORT_SERVICE_HANDLE, serviceHandle);
      }
    }

    // A delete choice applies only to this request and is never written to the session, so
    // reloading the page cannot repeat a deletion. Show-all and hide-CSV choices persist in the
    // session as the active filter.
    this.userAction = null;
    this.userAction = request.getParameter(TABLE_ACTION_FIELD);
    if (userAction == null) {
      userAction = (String) webSession.getObject(TABLE_ACTION_FIELD);
    } else {
      if (!userAction.equals(tableActionItems[1])) {
        webSession.setObject(TABLE_ACTION_FIELD, userAction);
      }
    }

    int[] selectedValues = null;
    // Parses page-relative row indices; for example "0;3;7" gives {0, 3, 7}. A non-numeric token
    // throws NumberFormatException out of doGet, and a missing or blank field leaves
    // selectedValues null.
    String selectedRows = request.getParameter(HIDDEN_HTML_FIELD);
    if (selectedRows != null && !selectedRows.trim().equals("")) {
      StringTokenizer st = new StringTokenizer(selectedRows, ";");
      selectedValues = new int[st.countTokens()];

      int i = 0;
      while (st.hasMoreTokens()) {
        selectedValues[i] = Integer.parseInt((String) st.nextElement());
        i++;
      }
    }

    // pageNumber from the paging links wins over the hidden currentPage field posted with the
    // form; a value that fails to parse leaves currentPage at 1.
    try {
      if (page != null) {
        this.currentPage = Integer.parseInt(page);
      }
      else {
        page = request.getParameter(HIDDEN_CURRENT_PAGE_FIELD);
        if (page != null)
          this.currentPage = Integer.parseInt(page);
        }
      }
      catch (NumberFormatException nfe) {

      }

      // Fetched before getReportList replaces it, because deleteFiles must map checkbox positions
      // against the sorted model the user was looking at, not a freshly built one.
      this.model = (CrInternalSortingModel) webSession.getObject("report_list_model");

      // After a successful delete, the action reverts to the filter stored in the session, so the
      // refreshed list keeps showing or hiding CSV reports as before. A failed delete prints the
      // privileges error page and stops.
      if (userAction != null && userAction.equals(tableActionItems[1])) {
        if (!deleteFiles(selectedValues, currentPage)) {
          printError(translate("checkUserDeletePrivileges"));
          return;
        }
        userAction = (String) webSession.getObject(TABLE_ACTION_FIELD);
      }

      // The order matters: the list is rebuilt from disk, sorted, then paged and printed, and only
      // afterwards is the new state saved for the next request's fallbacks and deletes.
      getReportList(userAction);
      sort();
      printReports();

      webSession.setObject("sortType", Integer.toString(sortType));
      webSession.setObject("sortCol", Integer.toString(sortCol));
      webSession.setObject("report_list_model", model);

    }

    /**
     * Walks the report tree according to the action, reads each properties file into a
     * seven-column row of allData, and wraps the rows in a fresh model. Rows stay in
     * directory-walk order until sort() runs. Hide CSV applies only when the action equals
     * tableActionItems[3]; any other action, including none, lists everything.
     */
    private void getReportList(String userAction) {
      File dest = new File(reportDir);
      allData = new Vector();
      postedReportVec = new Vector();

      if (userAction != null) {
        if (userAction.equals(tableActionItems[3])) {
          listPostedReports(dest, 0, HIDE_CSV);
        }
        else {
          listPostedReports(dest, 0, SHOW_ALL);
        }
      }
      else {
        listPostedReports(dest, 0, SHOW_ALL);
      }

      File[] postedReportArray = null;
      postedReportArray = convertVector2Array(postedReportVec);

      // When no properties file is found, the no-reports message page is printed instead and the
      // model below is built over the empty allData.
      if (postedReportArray != null && postedReportArray.length > 0) {
        for (int i = 0; i < postedReportArray.length; i++) {
          File reportFile = postedReportArray[i];

          String name = "";
          String category = "";
          String subCategory = "";
          // Keys missing from a file keep these defaults: empty name and categories, N/A type,
          // title and time, and html as the extension used in the detail link.
          String type = "N/A";
          String timeString = "N/A";
          String title = "N/A";
          String fileType = "html"; // default
          BufferedReader br = null;
          try {
            InputStreamReader isr =
                new InputStreamReader(new FileInputStream(reportFile),
                "UTF-8");
            br = new BufferedReader(isr);
            String line = br.readLine();

            while (line != null) {
              // Only lines with an '=' after at least one character count, and the key is
              // everything before the first '='; for example "title=a=b" yields key title and
              // value a=b. Unknown keys are ignored, and a repeated key keeps its last value.
              int i2 = line.indexOf('=');
              if (i2 > 0) {
                String key = (line.substring(0, i2)).trim();
                String value = (line.substring(i2 + 1, line.length())).trim();
                if (key.equals("name")) {
                  name = value;
                }
                else if (key.equals("type")) {
                  type = value;
                }
                else if (key.equals("time")) {
                  timeString = value;
                }
                else if (key.equals("title")) {
                  title = value;
                }
                else if (key.equals("category")) {
                  category = value;
                }
                else if (key.equals("subCategory")) {
                  subCategory = value;
                }
                else if (key.equals("fileType")) {
                  fileType = value;
                }
              }
              line = br.readLine();
            }

            // Reached only when reading succeeded. A failure jumps to the catch below, which logs
            // the file name and leaves that report out of the list.
            br.close();

            // The element order here defines the column indices 0 to 6 used by the model, the
            // printing code and deleteFiles.
            Vector data = new Vector();
            data.addElement(name);
            data.addElement(category);
            data.addElement(subCategory);
            data.addElement(title);
            Date date = null;
            // Times are stored as GMT in the MM-dd, yyyy HH:mm:ss pattern. An unparsable or N/A
            // time becomes the epoch Date(0), which places the report first in an ascending date
            // sort and last in a descending one.
            try {
              DateFormat formatter =
                  new SimpleDateFormat("MM-dd, yyyy HH:mm:ss");
              formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
              date = formatter.parse(timeString);
            }
            catch (Exception dex) {
              date = new Date(0);
              dex.printStackTrace();
            }
            data.addElement(date);
            // partialPath becomes the directory holding the properties file, and its last segment
            // serves as the report's base file name.
            String link = postedReportArray[i].getAbsolutePath();

            int index = link.lastIndexOf("/");

            // A slash at position 0 means the file sits directly under the filesystem root. The
            // cut then moves to where report.properties starts so the leading slash is kept; for
            // example, /report.properties gives partialPath "/".
            if (index == 0) {
              index = ((postedReportArray[i]).getAbsolutePath()).
                  indexOf("report.properties");
            }

            String partialPath = link.substring(0, index);

            String encodedFileName = partialPath.substring(partialPath.
                lastIndexOf("/") + 1, partialPath.length());

            // The detail link is partialPath/name.fileType, followed by the current page, sort
            // direction, sort column and URL-encoded title, so the detail page can return to this
            // exact view. For a properties file in directory .../weekly with fileType pdf, the
            // report parameter ends in .../weekly/weekly.pdf.
            StringBuffer reportDisplayLink = new StringBuffer();
            reportDisplayLink.append("reportDetail?report=");

            reportDisplayLink.append(partialPath);
            reportDisplayLink.append("/");
            // We need to encode the output
            String encodedOutput = null;

              // Only the final segment is URL-encoded; the directory part of the link is appended
              // as it stands.
              encodedOutput = SrURLEncoder.encode(encodedFileName,"UTF-8");

            reportDisplayLink.append(encodedOutput);
            reportDisplayLink.append(".");
            reportDisplayLink.append(fileType);
            reportDisplayLink.append("&pageNumber=");
            reportDisplayLink.append(Integer.toString(currentPage));
            reportDisplayLink.append("&sortType=");
            reportDisplayLink.append(Integer.toString(sortType));
            reportDisplayLink.append("&sortCol=");
            reportDisplayLink.append(Integer.toString(sortCol));
            reportDisplayLink.append("&desc=");

            reportDisplayLink.append(SrURLEncoder.encode(title, "UTF-8"));
            data.addElement(reportDisplayLink.toString());
            data.addElement(partialPath);

            allData.addElement(data);
          }
          catch (Exception e) {
            System.err.println(translate("errorFile") + " " + reportFile.getName());
            e.printStackTrace();
          }
        }
      }
      else {
        printError(translate("noreports"));
      }
      // Replaces any earlier model; sort() and printReports read rows through it, and doGet stores
      // it in the session afterwards.
      model = new CrInternalSortingModel(allData, new Vector());
    }

    /**
     * Writes the page head, the form and its hidden fields, the title with the shown range, and
     * the table-actions dropdown, then flushes. upperBound and lowerBound arrive as 1-based first
     * and last row numbers; for example, page 2 of 60 reports shows (26 - 50).
     */
    private void printHeader(int upperBound, int lowerBound) {

      // Filled here rather than at class load because translating needs a locale, which is known
      // only once a request arrives.
      if (confirmDeletion == null) {
        confirmDeletion =
            translate(locale, "list.deleteMessage");
      }

      if (makeSelection == null) {
        makeSelection =
            translate(locale, "list.makeSelection");
      }

      StringBuffer whole = new StringBuffer(10000);
      whole.append(DOCTYPE_STRING);
      whole.append("<HTML>\n");
      whole.append("<HEAD>\n");

      whole.append(getStyleSheet());
      whole.append("<script language=\"JavaScript1.2\" ");
      whole.append(" src='scripts/prm.js'></SCRIPT>");

      whole.append("</HEAD>\n");

      whole.append("<BODY onUnload=closeWindows() MARGINWIDTH=\"5\" MARGINHEIGHT=\"0\">\n");
      whole.append("<FORM name=\"form1\">");

      // Store the selected objects in a hidden field
      whole.append("<input type=\"hidden\" name=\"");
      whole.append(HIDDEN_HTML_FIELD);
      whole.append("\">");

      // Store the current page information (that is, we are on a particular
      // page when we activate the
      // tabular actions menu, we need to store this for
      // the confirmation page for deletion.
      whole.append("<input type=\"hidden\" name=\"");
      whole.append(HIDDEN_CURRENT_PAGE_FIELD);
      whole.append("\" value=\"");
      whole.append(currentPage);
      whole.append("\">");

      whole.append("<TABLE BORDER=\"0\" CELLSPACING=\"0\"");
      whole.append("CELLPADDING=\"0\" WIDTH=\"75%\"> ");

      whole.append("<TR HEIGHT=\"20\" > <TD HEIGHT=\"20\"> </TD> </TR>");
      // Table headers
      whole.append("<TR><TD><DIV CLASS=\"table-title-text\">&nbsp;");
      whole.append(translate("postedReports"));

      // The range is left out for an empty list, where it would read (1 - 0).
      if (allData.size() > 0) {
        whole.append("(" + upperBound + " - " + lowerBound + ")");
      }

      whole.append("</DIV> </TD> </TR>");

      // Widget for table actions.
      whole.append("<TR  HEIGHT=\"30\"><TD>&nbsp;<select name=\"");
      whole.append(TABLE_ACTION_FIELD + "\"");
      // The onchange script applies the delete rules in the browser. Option 1 (delete) submits
      // only when getSelectedRows() returns something and the user confirms. Any other choice
      // submits at once. Delete with nothing chosen shows an alert and resets the menu to the
      // placeholder.
      whole.append("onchange=\"javascript: if (document.form1.tableAction.selectedIndex == 1");
      whole.append(" && getSelectedRows() != '') { if (confirm(\'");
      whole.append(confirmDeletion);
      whole.append("\')) { tableActionSelection(); }");
      whole.append("} else if (document.form1.tableAction.selectedIndex != 1) { ");
      whole.append(" tableActionSelection();");
      whole.append("} else { alert(\'");
      whole.append(makeSelection);
      whole.append("\'); document.form1.tableAction.selectedIndex=0; }\">");

      whole.append("<option value=\"");
      whole.append(tableActionItems[0]);
      whole.append("\" ");
      // The placeholder is preselected when no filter is stored. Otherwise the loop below marks
      // the option matching the stored action, skipping delete because it is never kept as the
      // active choice.
      if (userAction == null || userAction.equals(tableActionItems[1]))
        whole.append("selected");
      whole.append(">&#8212; ");
      whole.append(translate(tableActionItemsI18N[0]));
      whole.append(" &#8212;</option>");

      for (int i = 1; i < tableActionItems.length; i++) {
        whole.append("<option value=\"");
        whole.append(tableActionItems[i]);
        whole.append("\"");
        if (userAction != null && !userAction.equals(tableActionItems[1])) {
          if (userAction.equals(tableActionItems[i]))
            whole.append("selected");
        }
        whole.append(">");
        whole.append(translate(tableActionItemsI18N[i]));
        whole.append("</option>");
      }

      whole.append("</select></TD></TR> </TABLE>");

      // write to output stream
      out.print(whole.toString());

      // flush
      out.flush();
    }

    /**
     * getStyleSheet
     */
    private String getStyleSheet() {
      // Inline CSS defining the classes that the header and table markup use, such as
      // table-title-text, header-row, line-row and button-link-text.
      StringBuffer styleSheet = new StringBuffer();
      styleSheet.append("<STYLE type=\"text/css\">\n");
      styleSheet.append(
          " BODY { color: #000000; font-family: Verdana, Geneva, Helvetica, Arial, s" +
          " ans-serif; background-color: #ffffff; margin: 0px; } \n");
      styleSheet.append(
          "TD, SPAN, DIV, OL, UL, P, LI, A { font-family: Verdana, Geneva, Helvetic" +
          " a, Arial, sans-serif;  }\n");
      styleSheet.append(
          ".table-title-text { color: #000000; font-weight: bold; margin: 0px 5px 5" +
          " px 0px;  }\n");
      styleSheet.append(
          ".table-header-text { color: #FFFFFF; font-weight: bold; margin: 0px 5px 1" +
          "px 15px; }\n");

      styleSheet.append(
          ".header-row { background-color: #9999CC;  }\n");

      styleSheet.append(
          ".line-row { background-color: #CCCCCC; }\n");

      styleSheet.append(
          ".back-table { background-color: #9999CC;");
      styleSheet.append(" margin: 3px 5px 3px 5px; }\n");

      styleSheet.append(
          ".front-table { background-color: #FFFFFF; }");

      styleSheet.append(
          ".table-normal-text { color: #000000;  margin: 3px 5px 3px 15px; }");

      styleSheet.append(
          ".button { background-color: #CCCCCC; }");

      styleSheet.append(
          "a.button-link-text:visited, a.button-link-text:link, a.button-link-text:active " +
          " { color: #000000; font-weight: bold; font-family: Verdana, Geneva, Helvetica, Arial, sans-serif; text-decoration: none; background-color: #CCCCCC; }");
      styleSheet.append(
          " a.button-link-text:hover " +
          " { color: #000000; font-weight: bold; font-family: Verdana, Geneva, Helvetica, Arial, sans-serif; text-decoration: underline; background-color: #CCCCCC; }");

      styleSheet.append("</STYLE>\n");

      return styleSheet.toString();
    }

    /**
     * doPost
     *
     * @param request an HttpServletRequest object that contains the request the
     * client has made of the servlet
     * @param response an HttpServletResponse object that contains the response the
     * servlet sends to the client
     * @exception IOException if an input or output error is detected when the
     * servlet handles the POST request
     * @exception ServletException if the request for the POST could not be handled
     */
    public void doPost(HttpServletRequest request,
        HttpServletResponse response) throws ServletException, IOException {

      // Shares doGet's lock and per-request flow, so form actions such as deletes behave the same
      // whether they are posted or fetched.
      doGet(request, response);
    }

    /**
     * Translates a report resource key for the current locale.
     */
    private static String translate(String key) {
      // Prefixes the key with the report resource bundle name and resolves it with the static
      // locale set by the current request.
      return (UcInternationalizer.
              translateKey(locale,
              "com.sun.symon.base.web.report.SrReport:" + key));
    }

    /**
     * Translates a report resource key for the given locale.
     */
    public static String translate(Locale locale, String key) {
      // Same lookup as translate(String), but the caller supplies the locale, so it does not
      // depend on the static field having been set.
      return (UcInternationalizer.
              translateKey(locale,
              "com.sun.symon.base.web.report.SrReport:" + key));
    }

    /**
     * listPostedReports
     * Search the directory tree that has been passed in for report
     * properties files and store them in postedReportVec.
     * @param directory - the base directory for the reports
     * @param level - depth below the base directory
     * @param showEntries - HIDE_CSV skips the top level CSV directory
     *
     */
    public void listPostedReports(File directory, int level, int showEntries) {
      // listFiles returns null for a path that is not a readable directory, in which case nothing
      // is added. Every file ending in .properties at any depth is collected, in listing order.
      File[] entries = directory.listFiles();

      if (entries != null) {
        for (int i = 0; i < entries.length; i++) {
          if (entries[i].isDirectory()) {
            // Only at level 0 with HIDE_CSV are directories whose path contains /reports/CSV
            // skipped, so CSV folders nested deeper are still searched.
            if (! (level == 0 && showEntries == HIDE_CSV &&
                entries[i].getPath().indexOf("/reports/CSV") != -1)) {
              listPostedReports(entries[i], level + 1, showEntries);
            }
          }
          else {
            String filename = entries[i].getPath();
            if (filename.endsWith(".properties")) {
              postedReportVec.addElement(entries[i]);
            }
          }
        }
      }
    }

    /**
     * convertVector2Array
     * Convert a vector of files to a file array
     */
    private File[] convertVector2Array(Vector v) {
      // Returns an array of the same length as the vector, which is empty when the vector is
      // empty, so this never yields null.
      int size = v.size();
      File[] fArray = new File[size];

      for (int i = 0; i < size; i++) {
        fArray[i] = (File) v.elementAt(i);
      }

      return fArray;
    }

    /**
     * deleteFiles
     * Delete the selected reports of the current page.
     */
    public boolean deleteFiles(int[] indices, int currentPage) {
      // Maps each page-relative index to a model row; for example, checkbox 3 on page 2 is row 3 +
      // 25 = 28. It reads column 6, the properties file's directory, from the session's model and
      // passes that directory's parent path to the report service along with the report root.
      // Returns false if the service throws, which doGet turns into the delete-privileges error
      // page.
      String[] fileLinkInfo = new String[indices.length];
      for (int i = 0; i < indices.length; i++) {
        int finalIndex = indices[i] + (currentPage - 1) * PAGE_SIZE;
        String fileDisplayLinkStr =
            (String) model.getValueAt(finalIndex, 6);
        fileDisplayLinkStr = (new File(fileDisplayLinkStr)).getParent();
        fileLinkInfo[i] = fileDisplayLinkStr;
      }

      try {
        return (serviceHandle.deleteReports(fileLinkInfo, reportDir));
      }
      catch (Exception e) {
        e.printStackTrace();
      }
      return false;
    }

    /**
     * initServiceHandle
     */
    private void initServiceHandle() {
      // Builds the service over the session's raw data request. On failure the stack trace is
      // printed and serviceHandle stays null, so doGet does not cache it.
      try {
        SMRawDataRequest reportService = webSession.getRawRequest();
        serviceHandle = new SMReportService(reportService);
      }
      catch (Exception e) {
          
        e.printStackTrace();
      }
    }

    public void sort() {
      // Passes the model the column index (0 to 4 from the sort links) and the direction code 1 or
      // 2 parsed in doGet.
      model.sortByColumn(this.sortCol, this.sortType);
      return;
    }

    public void printReports() {
      // upperBound ends as the 0-based index of the first row shown and lowerBound as one past the
      // last. With one page or none, every row is shown and currentPage is forced to 1. Otherwise
      // the page is clamped to 1..maxPageIndex; for example, 51 reports with page 9 requested
      // become page 3, showing index 50 only.
      int maxPageIndex = 0;
      int upperBound = 0;
      int lowerBound = allData.size();
      maxPageIndex = getPageCount();
      if (maxPageIndex > 1) {
        if (currentPage < 1) currentPage = 1;
        if (currentPage > maxPageIndex) currentPage = maxPageIndex;
        upperBound = currentPage * PAGE_SIZE - PAGE_SIZE;
        lowerBound = (upperBound + PAGE_SIZE > allData.size()) ?
            allData.size() : upperBound + PAGE_SIZE;
      }
      else {
        currentPage = 1;
      }

      printHeader(upperBound + 1, lowerBound);

      String iconName = null;
      String iconName2 = null;
      String upIcon = null;
      String downIcon = null;
      // Only the current sort column gets the highlighted arrow, and any sortType other than
      // ASCEND highlights the down arrow.
      if (sortType == ASCEND) {
        iconName = UP_SELECTED_IMAGE;
        iconName2 = DOWN_IMAGE;
      }
      else {
        iconName = UP_IMAGE;
        iconName2 = DOWN_SELECTED_IMAGE;
      }

      // Six header cells follow the checkbox column, and the last one is blank.
      String[] headers = new String[] {
          CrReportUtil.getI18nMsg(locale, "reportRequest"),
          translate("list.category"),
          translate("list.subCategory"),
          translate("list.desp"),
          translate("list.date"), ""};

      StringBuffer buf = new StringBuffer();
      buf.append("<TABLE"); // Table
      buf.append(" BORDER=0");
      buf.append(" CELLSPACING=0 CELLSPACING=1");
      buf.append(" WIDTH=\"80%\" CLASS=\"back-table\">\n");

      buf.append("<TR><TD>\n");

      // A front and back table makes the lines on the front table visible
      buf.append("<TABLE BORDER=0 CELLSPACING=0 CELLPADDING=0\n");
      buf.append(" WIDTH=\"100%\" CLASS=\"front-table\">\n");
      buf.append("<DIV CLASS=\"table-header-text\">");

      buf.append("<TR"); // Row1 - Header row
      buf.append(" CLASS=\"header-row\">\n");

      // Add selection checkboxes
      buf.append(
          "<TD>&nbsp;&nbsp;<a href=\"javascript:checkAll(document.form1.reportCheckbox)\"><img src=\"");
      buf.append(SELECT_ALL_IMAGE);
      buf.append("\" width=\"18\" height=\"16\" alt=\"");
      buf.append(translate(locale, "list.selectAll"));
      buf.append(
          "\"vspace=\"2\" border=\"0\"></a><a href=\"javascript:uncheckAll(document.form1.reportCheckbox)\"><img src=\"");
      buf.append(DESELECT_ALL_IMAGE);
      buf.append("\" width=\"18\" height=\"16\" ");
      buf.append("alt=\"");
      buf.append(translate(locale, "list.deselectAll"));
      buf.append(
          "\" vspace=\"2\" border=\"0\"></a></TD>");

      // Add headers
      for (int i = 0; i < headers.length; i++) {
        buf.append("<TD align=\"left\">");
        buf.append("<DIV CLASS=\"table-header-text\" align=\"left\">");
        buf.append(headers[i]);
        buf.append("</DIV></TD>\n");
      }
      buf.append("</TR></DIV>\n");

      // Second header row: for each data column 0 to 4, one link sorts ascending and one
      // descending on that column. These links carry no page number, so sorting returns to page 1.
      buf.append("<TR bgcolor=#CCCCff>\n");
      buf.append("<TD nowrap>&nbsp;</TD>");

      for (int k = 0; k <= 4; k++) {

        if (k != sortCol) {
          buf.append("<TD align=left ><DIV CLASS=\"table-header-text\"\n");
          buf.append("align=\"left\">");
          buf.append("<a href=reportList?sortType=");
          buf.append(UP_SORTED);
          buf.append("&sortCol=" + Integer.toString(k));
          buf.append("><img src=");
          buf.append(UP_IMAGE + " ");
          buf.append("border=0></img></a>");
          buf.append("<a href=reportList?sortType=");
          buf.append(DOWN_SORTED);
          buf.append("&sortCol=" + Integer.toString(k));
          buf.append("><img src=");
          buf.append(DOWN_IMAGE + " ");
          buf.append("border=0></img></a>");
          buf.append("</DIV></TD>\n");
        }
        else {

          buf.append("<TD align=left ><DIV CLASS=\"table-header-text\"\n");
          buf.append("align=\"left\">");
          buf.append("<a href=reportList?sortType=");
          buf.append(UP_SORTED);
          buf.append("&sortCol=" + Integer.toString(k));
          buf.append("><img src=");
          buf.append(iconName + " ");
          buf.append("border=0></img></a>");
          buf.append("<a href=reportList?sortType=");
          buf.append(DOWN_SORTED);
          buf.append("&sortCol=" + Integer.toString(k));
          buf.append("><img src=");
          buf.append(iconName2 + " ");
          buf.append("border=0></img></a>");
          buf.append("</DIV></TD>\n");
        }
      }
      buf.append("</TR>\n");

      // Create Rows 3-N - Display the reports
      for (int i = upperBound; i < lowerBound; i++) {
        buf.append("<TR>\n");
        buf.append("<TD valign=\"top\" align=\"center\">&nbsp;&nbsp;");
        // Every checkbox shares one name and value, so they differ only by position within the
        // page, which matches the page-relative indices doGet expects in selectedRows.
        buf.append(
            "<input type=\"checkbox\" name=\"reportCheckbox\" value=\"checkbox\">");
        buf.append("</DIV></TD>\n");

        buf.append(
            "<TD nowrap align=\"left\"> <DIV CLASS=\"table-normal-text\">");
        String nameStr = (String) model.getValueAt(i, 0);
        buf.append(escapeHtml(nameStr));
        buf.append("&nbsp;&nbsp;</DIV></TD>\n");

        buf.append(
            "<TD nowrap align=\"left\"> <DIV CLASS=\"table-normal-text\">");
        String categoryStr = (String) model.getValueAt(i, 1);
        buf.append(escapeHtml(categoryStr));
        buf.append("&nbsp;&nbsp;</DIV></TD>\n");

        buf.append(
            "<TD nowrap align=\"left\"> <DIV CLASS=\"table-normal-text\">");
        String subCatStr = (String) model.getValueAt(i, 2);
        buf.append(escapeHtml(subCatStr));
        buf.append("&nbsp;&nbsp;</DIV></TD>\n");

        buf.append(
            "<TD nowrap align=\"left\"> <DIV CLASS=\"table-normal-text\">");
        buf.append("<A HREF=\"");
        buf.append(escapeHtml((String) model.getValueAt(i, 5)));
        buf.append("\" target=\"_top\">");

        String descStr = (String) model.getValueAt(i, 3);
        buf.append(escapeHtml(descStr));

        buf.append("</A></DIV></TD>\n");

        buf.append(
            "<TD nowrap align=\"left\"> <DIV CLASS=\"table-normal-text\">");
        Date stringTime = (Date) model.getValueAt(i, 4);
        // Shows column 4's Date in the request locale, using the JVM's default time zone, and
        // appends the zone name so the zone is visible.
        String time = (new SimpleDateFormat("MMM dd, yyyy hh:mm:ss a z",
            locale)).format(stringTime);

        buf.append(time);
        buf.append("&nbsp;&nbsp;</DIV></TD>\n");

        buf.append("</TR>\n");
        // A one-pixel separator row goes between data rows, but not after the last one on the
        // page.
        if (i < lowerBound - 1) {
          buf.append("<TR HEIGHT=\"1\"><TD CLASS=\"line-row\" colspan=6>");
          buf.append("<IMG SRC=\"images/dot.gif\" ALT=\"\" ");
          buf.append("WIDTH=\"1\" HEIGHT=\"1\" BORDER=\"0\">");
          buf.append("</TD></TR>\n");
        }
      }
      buf.append("</TABLE></TD</TR>");
      buf.append("</TABLE>\n"); // Table

      // Paging controls appear only when there are at least two pages. Their links carry
      // pageNumber and sortType but not sortCol, which doGet restores from the session.
      if (maxPageIndex > 1) {

        StringBuffer firstPageLink = new StringBuffer();
        StringBuffer previousPageLink = new StringBuffer();
        StringBuffer nextPageLink = new StringBuffer();
        StringBuffer lastPageLink = new StringBuffer();
        int lastPage = maxPageIndex;
        int nextPage = currentPage + 1;
        int prevPage = currentPage - 1;
        // currentPage is already clamped and there are at least two pages, so these branches cover
        // the first page, the last page and the pages between. The first page disables first and
        // previous; the last page disables next and last.
        if (currentPage == 1) {

          // We are at start, we can't go back
          firstPageLink.append("<img src=");
          firstPageLink.append(FIRST_DISABLED_GIF);
          firstPageLink.append(" border=0 ></img>");

          previousPageLink.append("<img src=");
          previousPageLink.append(PREV_DISABLED_GIF);
          previousPageLink.append(" border=0></img>");

          nextPageLink.append("<a href=reportList?pageNumber=");
          nextPageLink.append(nextPage);
          nextPageLink.append("&sortType=");
          nextPageLink.append(Integer.toString(sortType));
          nextPageLink.append("><img src=");
          nextPageLink.append(NEXT_GIF);
          nextPageLink.append(
              " border=0 alt = \"Retrieve the next page of reports\"></img></a>");

          lastPageLink.append("<a href=reportList?pageNumber=");
          lastPageLink.append(lastPage);
          lastPageLink.append("&sortType=");
          lastPageLink.append(Integer.toString(sortType));
          lastPageLink.append("><img src=");
          lastPageLink.append(LAST_GIF);
          lastPageLink.append(
              " border=0 alt = \"Retrieve the last page of reports\"></img></a>");
        }
        else if (currentPage == lastPage) {

          // We are at the end.. no more pages
          firstPageLink.append("<a href=reportList?pageNumber=");
          firstPageLink.append(1);
          firstPageLink.append("&sortType=");
          firstPageLink.append(Integer.toString(sortType));
          firstPageLink.append("><img src=");
          firstPageLink.append(FIRST_GIF);
          firstPageLink.append(
              " border=0 alt = \"Retrieve the first page of reports\"></img></a>");

          previousPageLink.append("<a href=reportList?pageNumber=");
          previousPageLink.append(prevPage);
          previousPageLink.append("&sortType=");
          previousPageLink.append(Integer.toString(sortType));
          previousPageLink.append("><img src=");
          previousPageLink.append(PREV_GIF);
          previousPageLink.append(
              " border=0 alt = \"Retrieve the previous page of reports\"></img></a>");

          nextPageLink.append("<img src=");
          nextPageLink.append(NEXT_DISABLED_GIF);
          nextPageLink.append(" border=0></img>");

          lastPageLink.append("<img src=");
          lastPageLink.append(LAST_DISABLED_GIF);
          lastPageLink.append(" border=0></img>");

        }
        else if (currentPage < maxPageIndex) {

          firstPageLink.append("<a href=reportList?pageNumber=");
          firstPageLink.append(1);
          firstPageLink.append("&sortType=");
          firstPageLink.append(Integer.toString(sortType));
          firstPageLink.append("><img src=");
          firstPageLink.append(FIRST_GIF);
          firstPageLink.append(
              " border=0 alt = \"Retrieve the first page of reports\"></img></a>");

          previousPageLink.append("<a href=reportList?pageNumber=");
          previousPageLink.append(prevPage);
          previousPageLink.append("&sortType=");
          previousPageLink.append(Integer.toString(sortType));
          previousPageLink.append("><img src=");
          previousPageLink.append(PREV_GIF);
          previousPageLink.append(
              " border=0 alt = \"Retrieve the previous page of reports\"></img></a>");

          nextPageLink.append("<a href=reportList?pageNumber=");
          nextPageLink.append(currentPage + 1);
          nextPageLink.append("&sortType=");
          nextPageLink.append(Integer.toString(sortType));
          nextPageLink.append("><img src=");
          nextPageLink.append(NEXT_GIF);
          nextPageLink.append(
              " border=0 alt = \"Retrieve the next page of reports\"></img></a>");

          lastPageLink.append("<a href=reportList?pageNumber=");
          lastPageLink.append(lastPage);
          lastPageLink.append("&sortType=");
          lastPageLink.append(Integer.toString(sortType));
          lastPageLink.append("><img src=");
          lastPageLink.append(LAST_GIF);
          lastPageLink.append(
              " border=0 alt = \"Retrieve the last page of reports\"></img></a>");
        }

        buf.append("<TR><TD colspan=6 align=\"right\">");
        buf.append("<TABLE><TR>\n");

        buf.append("<TD>&nbsp;");
        buf.append(firstPageLink); // first
        buf.append("</TD>\n");

        buf.append("<TD>");
        buf.append(previousPageLink); // previous
        buf.append("</TD>\n");

        buf.append("<TD><B>");
        buf.append(translate("list.page")); //Page
        buf.append("</B></TD>\n");

        // The text field holds a page number for the Go button, which calls loadPageWithTextField
        // in the included script with the page count and the sort direction.
        buf.append("<TD width=\"10\" height=\"25\" >");
        buf.append("<input type=\"text\" " +
            "name=\"page_field\" size=\"3\" value = " + currentPage + ">");
        buf.append("</TD>\n");

        buf.append("<TD nowrap >  " + translate("list.of") + " " + maxPageIndex);
        buf.append("</TD>\n");

        // Add a table for the Go Button so that it is centered
        buf.append("<TD>");
        buf.append(
            "<table border=0 cellspacing=0  cellpadding=1 bgcolor=\"#000000\">");
        buf.append(
            " <tr><td><table width=\"100%\" border=0  cellspacing=0 cellpadding=0 ");
        buf.append(
            "class=\"button\"><tr><td  align=\"center\" nowrap>");

        buf.append(
            "<table border=0 cellspacing=0  cellpadding=1 bgcolor=\"#000000\">");
        buf.append(
            " <tr><td><table width=\"100%\" border=0  cellspacing=0 ");
        buf.append(
            "cellpadding=0 class=\"button\"><tr><td  align=\"center\" ");
        buf.append("nowrap height=20><a href=\"javascript:loadPageWithTextField(");
        // Max number of pages go in this function
        buf.append(maxPageIndex);
        buf.append(",'");
        // Sorted value goes in as the second parameter for that function
        buf.append(Integer.toString(sortType));
        buf.append("');\"");
        buf.append(" CLASS=\"button-link-text\">&nbsp;");
        buf.append(translate("general.go")); // %Go%
        buf.append("&nbsp;</a></td></tr></table>");
        buf.append("</td></tr></table></td></tr></table>");
        buf.append("</td></tr></table></TD>\n ");
        // End Go Button table

        buf.append("<TD>");
        buf.append(nextPageLink); // next
        buf.append("</TD>\n");

        buf.append("<TD>");
        buf.append(lastPageLink); // last
        buf.append("</TD>\n");

        buf.append("</TR></TABLE>\n");

        buf.append("</TR></TD>");
      }
      buf.append("</TABLE></FORM></BODY>\n");
      buf.append("</HTML>");

      // write to output stream
      out.print(buf.toString());
      // Closing the writer ends the response, so printReports has to be the last output of a
      // normal request.
      out.close();
    }

    /**
     * getPageCount
     * Get the number of pages in the report list
     */
    static String escapeHtml(String s) {
      // Replaces the five HTML-special characters with entities so report values display as text
      // inside elements and quoted attributes; for example, a<b & "c" becomes a&lt;b &amp;
      // &quot;c&quot;. Null is returned as null.
      if (s == null) {
        return null;
      }
      StringBuffer sb = new StringBuffer(s.length());
      for (int i = 0; i < s.length(); i++) {
        char c = s.charAt(i);
        switch (c) {
          case '&': sb.append("&amp;"); break;
          case '<': sb.append("&lt;"); break;
          case '>': sb.append("&gt;"); break;
          case '"': sb.append("&quot;"); break;
          case '\'': sb.append("&#39;"); break;
          default: sb.append(c);
        }
      }
      return sb.toString();
    }

    private int getPageCount() {
      // Ceiling division: 50 reports give 2 pages, 51 give 3, and an empty list gives 0, which
      // printReports treats like a single page.
      int count = allData.size() / PAGE_SIZE;
      if ( (count * PAGE_SIZE) < allData.size()) {
        return count + 1;
      }
      return count;
    }

    private void printError(String message) {
      // Writes a minimal standalone error page carrying the translated message and closes the
      // writer afterwards.
      out.println("<HTML>");
      out.println("<HEAD><TITLE>Report error</TITLE>");
      out.println("</HEAD>");
      out.println("<BODY>");
      out.println("<P><B><I>");
      out.println(message);
      out.println("</I></B></P>");
      out.println("</BODY>");
      out.println("</HTML>");
      out.close();

    }

  }
