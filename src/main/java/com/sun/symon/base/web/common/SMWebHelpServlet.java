/*
 * Serves help pages by mapping the "key" request parameter to a help document and redirecting the
 * browser to it on the help server. On its first request it reads two configuration files through
 * SMResourceAccess, and the results are kept in static fields shared by all requests. Each request
 * then picks a locale directory, falling back to "C" when no translated file exists on local disk.
 */
package com.sun.symon.base.web.common;

import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.client.SMResourceAccess;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringReader;
import java.util.Hashtable;
import java.util.StringTokenizer;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Servlet to handle help file retrieval.
 *<p>
 * The help document is chosen by the "key" request parameter and the
 * browser is redirected to it on the help server.
 *</p>
 * @see com.sun.symon.base.client.SMResourceAccess
 */
public class SMWebHelpServlet extends SMWebServlet {

    /**
     * Scheme prefix for the redirect URL; the host comes from the incoming request's server name.
     */
    static String httpProtocol = "http:";
    /**
     * Maps help keys to document names; it is filled once and then only read.
     */
    static Hashtable helpHash = new Hashtable();
    static boolean hashInit = false;
    static String helpServerUrl;

    /**
     * Do the real work
     */
    public void doGet(HttpServletRequest request,
                      HttpServletResponse response)
       throws ServletException, IOException {
        String locale;
        SMWebSession webSession = initDoGet(request, response);
        if(hashInit == false) {
            SMRawDataRequest rawRequest = webSession.getRawRequest();
            SMResourceAccess ra = new SMResourceAccess(rawRequest);
            String httpServerInfo = ra.getConfigFile("help-server-j.x");
            // The help server path is whatever follows the first "=" in the file, trimmed, so "url
            // = /help/" yields "/help/".
            helpServerUrl = httpServerInfo.substring(httpServerInfo.indexOf("=")+1).trim();
            String data = ra.getConfigFile("symon-help-j.x");
            String inputBuffer;
            BufferedReader input;
            StringReader strReader = new StringReader(data);
            input = new BufferedReader(strReader);
            try{
                while ( (inputBuffer = input.readLine()) != null) {
                    if (inputBuffer.trim().compareTo("") != 0) {
                        if (inputBuffer.startsWith("#") == false) {
                            // Only the first and third whitespace-separated tokens are kept; a
                            // line with fewer than three tokens throws, which ends parsing of the
                            // remaining lines but keeps entries already stored.
                            StringTokenizer st = new StringTokenizer(inputBuffer);
                            String url = st.nextToken();
                            // second column is not used
                            st.nextToken();
                            String file = st.nextToken();
                            helpHash.put(url, file);
                        }
                    }
                }
                input.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        // The flag is set even after a failed parse, so the files are not read again.
        hashInit = true;
        }

        // Map the session locale to the help directory name; English
        // maps to "C", zh_TW is kept whole.
        locale = webSession.getLocale().toString();
        // Other locales are cut to their two-letter language code, so "de_DE" becomes "de"; this
        // needs a locale string of at least two characters.
        if (locale.indexOf("zh_TW") == -1) {
            locale = locale.substring(0,2);
            if (locale.equals("en")) {//en to C
               locale = "C";
            }
        }
        // Get input parameters.
        String key = request.getParameter("key");
        String helpDoc;
        // An absent or unknown key gets a short HTML page instead of a redirect.
        if(key == null || ((helpDoc = (String) helpHash.get(key)) == null)) {
            PrintWriter output = SMWebServlet.initOutput(response);
            output.println("<html><body><h>Missing Help Document</h></body></html>");
            return;
        } else {
            // fall back to "C" when no translated document exists
            if (!locale.equals("C")) {
                String basePath = getInitParameter("BASEDIR_PATH");
                StringBuffer tmpStr = new StringBuffer(basePath);
                tmpStr.append("/lib/locale/").
                    append(locale).append("/help/");
                // The "#anchor" part is dropped only for the file check: "a.html#top" with locale
                // "fr" checks BASEDIR_PATH/lib/locale/fr/help/a.html, while the redirect keeps the
                // anchor.
                int index1 = helpDoc.indexOf("#");
                if(index1 != -1) {
                    tmpStr.append(helpDoc.substring(0, index1));
                }else {
                    tmpStr.append(helpDoc);
                }
                String trans = tmpStr.toString();
                File transFile = new File(trans);
                if(transFile.exists() == false) {
                    locale = "C";
                }
            }
            response.sendRedirect(
                   response.encodeRedirectURL(httpProtocol+"//"+request.getServerName()+
                           helpServerUrl+"locale/"+
                           locale+"/help/"+helpDoc));
        }
    }

    public void doPost(HttpServletRequest request,
                        HttpServletResponse response)
              throws ServletException, IOException {
        // POST requests are handled exactly like GET.
        doGet(request, response);
    }
}
