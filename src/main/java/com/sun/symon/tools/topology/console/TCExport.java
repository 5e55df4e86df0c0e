/*
 * Exports the topology of one or all configured domains to an XML file, either as a new document
 * or merged into an earlier export. run checks the file, then loads and validates an existing
 * document (mode 0) or builds a new HEAD, and adds one DOMAIN element per chosen domain.
 * getChildHierarchyInfo fills each DOMAIN element by recursing into nested views, writing into the
 * shared doc field, so run must set doc first. With an owner component, work runs on its own
 * thread, and dialogs and the busy indicator go through the event thread and the service provider;
 * without one, messages go to standard output.
 */
package com.sun.symon.tools.topology.console;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.client.topology.SMTopologyAdornmentData;
import com.sun.symon.base.client.topology.SMTopologyEntityData;
import com.sun.symon.base.client.topology.SMTopologyRequest;
import com.sun.symon.base.client.topology.SMUserDomainData;
import com.sun.symon.base.client.topology.SMUserDomainRequest;
import com.sun.symon.base.console.awx.AwxServiceProvider;
import com.sun.symon.base.server.types.StObject;
import com.sun.symon.base.utility.UcDDL;
import com.sun.symon.base.utility.UcDialog;
import com.sun.symon.base.utility.UcInternationalizer;
import org.apache.crimson.tree.XmlDocument;

import java.awt.Component;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.text.MessageFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.StringTokenizer;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class TCExport implements Runnable {
    /**
     * Resource keys, not display text; translate turns each into a message from the topology
     * bundle.
     */
    final String CREATE_ERR = "createError";
    final String EXPORT = "export";
    final String NO_FILE = "nofile";
    final String OVER_UNEXISTED = "overUnexisted";
    final String ABNORMAL_FILE = "abnormalFile";
    final String PERMISSION_DENIED = "permissionDenied";
    final String UNCORRECT = "uncorrect";
    final String NO_DATE = "noDate";
    final String FORMAT_ERR = "formatError";
    final String READ_ERR = "readError";
    final String ALL_DOMAINS = "allDomain";
    final String NO_SUCH_DOMAIN = "noSuchDomain";
    final String OUT_OF_DATE = "outofdate";
    final String INVALID = "invalid";
    final String FILE_INFO = "fileInfo";
    final String EXPORT_COMPLETE = "expComplete";
    final String NEW_FILE = "newFile";

    /**
     * Set only when an owner component is given; selects dialogs and busy-indicator calls over
     * console output, and is the only case in which SvcProvider is used.
     */
    boolean fromGUI;
    boolean cancel;
    int step = 100;

    String filename;
    String domain;
    /**
     * 0 means merge into an existing export file if one is present; any other value always builds
     * a fresh document, replacing the file's contents.
     */
    int mode;
    String validity;
    String comments;
    SMRawDataRequest req;
    Component owner;
    JDialog warningDialog;
    XmlDocument doc;
    AwxServiceProvider SvcProvider;

    public TCExport(Component owner, String filename, String domain,
                    int mode, String comments, String validity,
                    SMRawDataRequest req) {
        this(owner, filename, domain, mode, comments, validity,
             req, null);

    }
    
    public TCExport(Component owner, String filename, String domain,
                    int mode, String comments, String validity,
                    SMRawDataRequest req, AwxServiceProvider awxSp) {
        if (owner == null) {
            this.fromGUI = false;
        } else {
            this.owner = owner;
            fromGUI = true;
        }
        this.cancel = false;
        this.filename = filename;
        this.domain = domain;
        this.mode = mode;
	this.SvcProvider = awxSp;
        this.validity = validity;
        this.comments = comments;
        this.req = req;
    }

    /**
     * With a GUI owner the export runs on a separate thread named "export", so the caller returns
     * at once; otherwise run executes synchronously on the caller's thread.
     */
    public void doIt() {	// for create a thread.
        if (fromGUI) {
            (new Thread(this, "export")).start();
        } else {
            this.run();
        }
    }
    
    /**
     * Appends an ENTITY element under parEntity for each entity of the view at domainURL, then the
     * view's ADORNMENT elements; an entity whose poll type is "aview" is a nested view and is
     * filled by a recursive call with its own target URL.
     */
    public void getChildHierarchyInfo(Node parEntity, String domainURL) {
        SMTopologyRequest treq = new SMTopologyRequest(req);
        // get the entities of this view
        String[] urls = new String[1];
        // Table values are joined with no separator, so tokens split only where the values
        // themselves contain whitespace.
        String entityList = "";
        urls[0] = domainURL + "/entityInfoTable/entityInfoEntry/entity";
        try {
            StObject[][] result = req.getURLValue(urls);
            for (int i  = 0; i  < result.length; i ++) {
	            for (int j = 0; j < result[i].length; j++) {
                    entityList += result[i][j].toString();
                }
            }
 
            // This tokenizer uses the default delimiters (space, tab, newline, carriage return,
            // form feed), while the two below split on spaces only.
            StringTokenizer st = new StringTokenizer(entityList);
            int tokenNum = st.countTokens();
            String[] entityArray = new String[tokenNum];
            for (int i = 0; i < tokenNum; i++) {
                if (st.hasMoreTokens()) {
                entityArray[i] = st.nextToken();
                }
            }
        
            // The poll types and target URLs form arrays parallel to entityArray, read by the same
            // row index m as the returned entity data.
            String ePollList = "";
            urls[0] = domainURL + "/entityInfoTable/entityInfoEntry/entityPollType";
        
            result = req.getURLValue(urls);
            for (int i  = 0; i  < result.length; i ++) {
	            for (int j = 0; j < result[i].length; j++) {
                    ePollList += result[i][j].toString();
                }
            }
 
            st = new StringTokenizer(ePollList, " ", false);
            tokenNum = st.countTokens();
            String[] ePollArray = new String[tokenNum];
            for (int i = 0; i < tokenNum; i++) {
                if (st.hasMoreTokens()) {
                ePollArray[i] = st.nextToken();
                }
            }
            
            String eTargetUrlList = "";
            urls[0] = domainURL + "/entityInfoTable/entityInfoEntry/entityTargetUrl";
        
            result = req.getURLValue(urls);
            for (int i  = 0; i  < result.length; i ++) {
	            for (int j = 0; j < result[i].length; j++) {
                    eTargetUrlList += result[i][j].toString();
                }
            }
 
            st = new StringTokenizer(eTargetUrlList, " ", false);
            tokenNum = st.countTokens();
            String[] eTargetUrlArray = new String[tokenNum];
            for (int i = 0; i < tokenNum; i++) {
                if (st.hasMoreTokens()) {
                    eTargetUrlArray[i] = st.nextToken();
                }
            }
            
            //Query has entity, poll, target url info
            if (entityArray.length != 0) {
                SMTopologyEntityData[] eData = treq.getTopologyInfo(domainURL, entityArray);
                for (int m = 0; m < eData.length; m++) {
                    Element ent = doc.createElement("ENTITY");
                    ent.setAttribute("arch", eData[m].getArch());
                    ent.setAttribute("config", eData[m].getConfig());
                    ent.setAttribute("desc", eData[m].getDesc());
                    ent.setAttribute("entityId", eData[m].getEntityId());
                    ent.setAttribute("family", eData[m].getFamily());
                    ent.setAttribute("fulldesc", eData[m].getFullDesc());
                    ent.setAttribute("hostname", eData[m].getHostName());
                    ent.setAttribute("ipAddr", eData[m].getIpAddr());
                    ent.setAttribute("isPoll", eData[m].getIsPoll());
                    ent.setAttribute("isSoftGroupLink", eData[m].getIsSoftGroupLink());
                    ent.setAttribute("netMask", eData[m].getNetmask());
                    ent.setAttribute("pollType", eData[m].getPollType());
                    ent.setAttribute("readInfo", eData[m].getReadInfo());
                    ent.setAttribute("targetHost", eData[m].getTargetHost());
                    ent.setAttribute("targetIp", eData[m].getTargetIP());
                    ent.setAttribute("targetUrl", eData[m].getTargetUrl());
                    ent.setAttribute("type", eData[m].getType());
                    ent.setAttribute("writeInfo", eData[m].getWriteInfo());
                    ent.setAttribute("xCoord", eData[m].getXCoord());
                    ent.setAttribute("yCoord", eData[m].getYCoord());

                    parEntity.appendChild(ent);
		    // If the parallel arrays are shorter than eData, the index error is caught below,
		    // logged as missing data, and the adornments for this view are skipped.
		    if (ePollArray[m].equals("aview")) {
			getChildHierarchyInfo(ent, eTargetUrlArray[m]);
	            }
                
		}
            }
        } catch (SMAPIException e) {
            // Any failure here returns before adornments are read, leaving parEntity with only the
            // entities appended so far.
            UcDDL.logErrorMessage("Export: Failed to get topology object information.");
            return;
	} catch (ArrayIndexOutOfBoundsException e1) {
	    UcDDL.logErrorMessage("Export: No date gotten.");
	    return;
	}

        /** get adornment information **/
        SMTopologyAdornmentData[] aData;
        try {
            aData = treq.getAdornments(domainURL);
        } catch (SMAPIException e5) {
            UcDDL.logErrorMessage("Export: Failed to get adornment infomation.");
            return;
	}

        // Adornments are appended after all entities, matching the ENTITY* ADORNMENT* order within
        // each element.
        for (int i = 0; i < aData.length; i++) {
            Element adort = doc.createElement("ADORNMENT");
            adort.setAttribute("Config", aData[i].getAdornmentConfig());
            adort.setAttribute("Id", aData[i].getAdornmentId());
            adort.setAttribute("Type", aData[i].getAdornmentType());
            adort.setAttribute("XCoord", String.valueOf(aData[i].getXCoord()));
            adort.setAttribute("YCoord", String.valueOf(aData[i].getYCoord()));
            parEntity.appendChild(adort);
        }
    }
  
    /**
     * In GUI mode the dialog is shown on the event thread and this call blocks until the user
     * closes it; in console mode it prints "title: warning".
     */
    public void hintMessage(final String title, final String warning, final int type) {
	if (fromGUI) {
	    runOnEventThread(new Runnable() {
		public void run() {
	    JOptionPane.showMessageDialog(owner, warning, 
         	    title, type, null);
		}
	    });
	} else {
	    System.out.println(title + ": " + warning);
	} 
    }

    public void run() {
        if (fromGUI) {
            // Each return below that follows this point sends a matching busyEnd in GUI mode.
            SvcProvider.triggerService("busyStart");
        }
	String param;

	// check if the filename is empty
	if (filename.length() == 0) {
	    hintMessage(translate(EXPORT), translate(NO_FILE), 
             JOptionPane.ERROR_MESSAGE);
            if (fromGUI) {
                SvcProvider.triggerService("busyEnd");
            }
	    return;
	}

	// if filename doesn't end with ".xml",add it.
	if (!(filename.endsWith(".xml")) && !(filename.endsWith(".XML"))) {
	    filename = filename.concat(".xml");
	}

	// check properties of existing file
	File f = new File(filename);
	// These are read once here; for a missing file canRead and canWrite are false, which is why
	// each check below also tests exist.
	boolean exist = f.exists();
	boolean flag = f.canRead();
	boolean flag1 = f.canWrite();

        // confirm creation of a new file
        if(!exist && (mode == 0)) {
            if (fromGUI) {
	        // A one-element array lets the event-thread task hand back its answer; it stays -1 if
	        // the dialog call fails, which aborts just like any answer other than 0.
	        final int[] answer = { -1 };
	        runOnEventThread(new Runnable() {
		    public void run() {
		        answer[0] = UcDialog.showYesNo(translate(NEW_FILE));
		    }
	        });
	        if (answer[0] != 0) {
		    if (fromGUI) {
                        SvcProvider.triggerService("busyEnd");
                    }
		    return;
	        }
	    }
	}

	// check if the file exists and is a file
	if(exist && !(f.isFile())) {
	    hintMessage(translate(EXPORT), translate(ABNORMAL_FILE),
             JOptionPane.ERROR_MESSAGE);
            if (fromGUI) {
                SvcProvider.triggerService("busyEnd");
            }
	    return;
	}

	// check for file read permission on export
        if(exist && mode == 0 && !flag) {
	    hintMessage(translate(EXPORT), translate(PERMISSION_DENIED), 
             JOptionPane.ERROR_MESSAGE);
            if (fromGUI) {
                SvcProvider.triggerService("busyEnd");
            }
	    return;
        }

	// check for write permission on existing file
        if(exist && !flag1) {
	    hintMessage(translate(EXPORT), translate(PERMISSION_DENIED), 
             JOptionPane.ERROR_MESSAGE);
            if (fromGUI) {
                SvcProvider.triggerService("busyEnd");
            }
	    return;
        }

	// create out document
	boolean valid = false;
	Node head = null;
	Date expDate = null;
	// Default retention used when the file says "Unlimited days" or has no VALIDITY element.
	int xdays = 9999;
	String tmpname = null;
	String tmpvalue = null;

	// Merge path: the existing file is parsed, its HEAD checked and its COMMENTS extended, and new
	// DOMAIN elements are appended after whatever the document already holds.
	if (exist && (mode == 0)) {
	    try {
        	doc = XmlDocument.createXmlDocument("file:" + filename, false);
        	Element doce = doc.getDocumentElement();
		doce.normalize();

        	NodeList docNodes = doce.getChildNodes();

        	// check head node
		for ( int i = 0; i < docNodes.getLength(); i++) {
        	    Node nd = docNodes.item(i);
		    if ("HEAD".equals(nd.getNodeName())) {
		    	head = nd;
		    	valid = true;
		    	break;
		    }
		}

		if (!valid) {
		    hintMessage(translate(EXPORT), translate(UNCORRECT), 
                     JOptionPane.ERROR_MESSAGE);
                    if (fromGUI) {
                        SvcProvider.triggerService("busyEnd");
                    }
		    return;
		}

		// get head node child nodes
		if (head != null) {
		    NodeList headNodes = head.getChildNodes();
        	    for (int i = 0; i < headNodes.getLength(); i++) {
        		Node nhead = headNodes.item(i);

        		// check nodetype
        		if (nhead.getNodeType() == Node.ELEMENT_NODE) {
        	    	    if (nhead.getNodeType() == Node.ELEMENT_NODE) {
                        	tmpname = nhead.getNodeName();
                        	// An element with no content is skipped, so an empty COMMENTS element
                        	// never receives the new comments.
                        	if (nhead.getFirstChild() == null) {
                            	    continue;
                        	}
                        	tmpvalue = nhead.getFirstChild().getNodeValue();
                    	    } 

                     	    // valid is overwritten on every PRODUCT element, so the last one
                     	    // decides; a file with no PRODUCT keeps the true set when HEAD was
                     	    // found.
                     	    if (tmpname.equals("PRODUCT")) {
                         	valid = tmpvalue.equals("SunMC");
                     	    } else if (tmpname.equals("USER")) {
                         	// A file exported by another user is refused, and the message is
                         	// formatted with that user's id.
                         	if (!tmpvalue.equals(req.getUserId())) {
				    Object[] msgParams = { tmpvalue };
				    hintMessage(translate(EXPORT),
                                     translate(FILE_INFO, msgParams), 
                                     JOptionPane.ERROR_MESSAGE);
                                    if (fromGUI) {
                                        SvcProvider.triggerService("busyEnd");
                                    }
        			    return;
         		       }
      			    } else if (tmpname.equals("VALIDITY")) {
        		    	if (tmpvalue.equals("Unlimited days")) {
		    		    // The HEAD scan continues with the next element; xdays stays 9999.
        		    	} else {
		    		    // Takes the number before the first space, so "30 days" gives 30; a value
		    		    // with no space makes substring throw, which is caught below as a format
		    		    // error.
		    		    param = tmpvalue.substring(0, 
                                     tmpvalue.indexOf(' '));
        		            xdays = Integer.parseInt(param);
         		    	}
      			    } else if (tmpname.equals("DATE")) {
        		    	/*get export date*/
				// set current system date
                		Calendar cal = Calendar.getInstance();
				// Parses the month/day/year form written by the new-document branch; the month is
				// stored zero-based, so "3" becomes Calendar.MONTH 2, and the time of day stays
				// the current one.
				int cur = 0;
				int end = tmpvalue.indexOf('/', cur);
				if(end != -1) {
					param = tmpvalue.substring(cur, end);
					cal.set(Calendar.MONTH, 
                                         Integer.parseInt(param) - 1);
				}

				// With no slash at all end stays -1, so the whole value is read as the year; with
				// a single slash, as in "3/2024", the remainder "3/2024" fails to parse and is
				// reported as a format error.
				cur = end + 1;
				end = tmpvalue.indexOf('/', cur);
				if(end != -1) {
					param = tmpvalue.substring(cur, end);
					cal.set(Calendar.DAY_OF_MONTH,
                                         Integer.parseInt(param));
				}

				param = tmpvalue.substring(end + 1, 
                                 tmpvalue.length());
				cal.set(Calendar.YEAR, Integer.parseInt(param));
				expDate = cal.getTime();
                    	    } else if (tmpname.equals("COMMENTS")) {
		    		/*append comment*/
				nhead.getFirstChild().setNodeValue(tmpvalue.concat(
                                 '\n' + comments));
                	    }
                	}
            	    }

	            // Cut-off is now minus xdays, so with xdays 30 an export dated 31 days ago is
	            // refused as out of date.
	            Calendar calendarNow = Calendar.getInstance();
		    calendarNow.add(Calendar.DATE, -xdays);
		    // The checks run in this order, so a missing date is reported before expiry, and
		    // expiry before a product mismatch.
		    if (expDate == null) {
		    	hintMessage(translate(EXPORT),
                         translate(NO_DATE), 
                         JOptionPane.ERROR_MESSAGE);
                        if (fromGUI) {
                            SvcProvider.triggerService("busyEnd");
                        }
			return;
        	    }

		    if (expDate.before(calendarNow.getTime())) {
        		hintMessage(translate(EXPORT),
                         translate(OUT_OF_DATE), 
                         JOptionPane.ERROR_MESSAGE);
                        if (fromGUI) {
                            SvcProvider.triggerService("busyEnd");
                        }
                	return;
		    }

       		    if (!valid) {
             	    	hintMessage(translate(EXPORT),
                         translate(FORMAT_ERR), 
                         JOptionPane.ERROR_MESSAGE);
                        if (fromGUI) {
                            SvcProvider.triggerService("busyEnd");
                        }
                	return;
		    }
                }
	    } catch (IOException re) {
            	hintMessage(translate(EXPORT), translate(READ_ERR), 
                 JOptionPane.ERROR_MESSAGE);
                if (fromGUI) {
                    SvcProvider.triggerService("busyEnd");
                }
            	return;
            } catch (SAXException e) {
            	hintMessage(translate(EXPORT), translate(INVALID), 
                 JOptionPane.ERROR_MESSAGE);
                if (fromGUI) {
                    SvcProvider.triggerService("busyEnd");
                }
            	return;
            } catch (NumberFormatException ne) {
            	hintMessage(translate(EXPORT), translate(FORMAT_ERR),
                 JOptionPane.ERROR_MESSAGE);
                if (fromGUI) {
                    SvcProvider.triggerService("busyEnd");
                }
            	return;
            } catch (IndexOutOfBoundsException ie) {
            	hintMessage(translate(EXPORT), translate(FORMAT_ERR),
                 JOptionPane.ERROR_MESSAGE);
                if (fromGUI) {
                    SvcProvider.triggerService("busyEnd");
                }
            	return;
            }
        } else {
	    // create new doc
            doc = new XmlDocument();

            // Builds HEAD with USER, DATE, VALIDITY, PRODUCT, VERSION and COMMENTS; DATE and
            // VALIDITY use the exact forms the merge branch parses back.
            Element root = doc.createElement("DOCUMENT");
            Node head1 = doc.createElement("HEAD");
            Node user = doc.createElement("USER");
            user.appendChild(doc.createTextNode(req.getUserId()));
            Node exportDay = doc.createElement("DATE");
            Calendar calendar = Calendar.getInstance();
            // The month is shifted to one-based, giving month/day/year with no zero padding.
            exportDay.appendChild(doc.createTextNode(
				(calendar.get(calendar.MONTH) + 1) + "/" + 
                                 calendar.get(calendar.DAY_OF_MONTH) + "/" + 
                                 calendar.get(calendar.YEAR)));
            Node validNode = doc.createElement("VALIDITY");
            // The number and " days" are separated by a single space, as the merge parser expects;
            // "Unlimited" produces the "Unlimited days" value it treats as no limit.
            validNode.appendChild(doc.createTextNode(validity + " days"));
            Node product = doc.createElement("PRODUCT");
            product.appendChild(doc.createTextNode("SunMC"));
            Node version = doc.createElement("VERSION");
            version.appendChild(doc.createTextNode("3.0"));
            Node comment = doc.createElement("COMMENTS");
            comment.appendChild(doc.createTextNode(comments));
            head1.appendChild(user);
            head1.appendChild(exportDay);
            head1.appendChild(validNode);
            head1.appendChild(product);
            head1.appendChild(version);
            head1.appendChild(comment);
            root.appendChild(head1);
            doc.appendChild(root);
        }
        
        //Untranslate domain
        SMUserDomainRequest domainReq = new SMUserDomainRequest(req);
        SMUserDomainData[] domainRoot;
	try {
           domainRoot = domainReq.getAllConfiguredDomains();
	} catch (SMAPIException e3) {
	    UcDDL.logErrorMessage("Export: Failed to get domaininformation.");
            if (fromGUI) {
                SvcProvider.triggerService("busyEnd");
            }
	    return;
	}

        // domain holds display text, so the all-domains choice is matched against the translated
        // label, not a fixed key.
        if (domain.equals(translate(ALL_DOMAINS))) {
            for (int j = 0; j < domainRoot.length; j++) {
                // The stored name is the untranslated domain name, whatever language the console
                // uses.
                Element domainElement = doc.createElement("DOMAIN");
                domainElement.setAttribute("name", domainRoot[j].getDomainName());

                doc.getDocumentElement().appendChild(domainElement);
                getChildHierarchyInfo(domainElement, domainRoot[j].getDomainRootUrl());
            }
        } else {
	    int j;
	    // Picks the first configured domain whose translated name equals the requested display
	    // name; the loop ending at domainRoot.length means no match.
	    for (j = 0; j < domainRoot.length; j++) {
		UcInternationalizer.translateKey(domainRoot[j].getDomainName());
	        if (UcInternationalizer.translateKey(
                 domainRoot[j].getDomainName()).equals(domain)) {
		    break;
                }
	    }
            if (j == domainRoot.length) {
		hintMessage(translate(EXPORT),
                 translate(NO_SUCH_DOMAIN), 
                 JOptionPane.ERROR_MESSAGE);
                if (fromGUI) {
                    SvcProvider.triggerService("busyEnd");
                }
		return;
	    }
            
	    Element domainElement = doc.createElement("DOMAIN");
	    domainElement.setAttribute("name", domainRoot[j].getDomainName());

            doc.getDocumentElement().appendChild(domainElement);
            getChildHierarchyInfo(domainElement, domainRoot[j].getDomainRootUrl());
        }
        
        FileOutputStream fos = null;

	try {
       	    // Opening the stream truncates an existing file, so in merge mode the parsed document,
       	    // old content included, is written back in full.
       	    fos = new FileOutputStream(filename);
            doc.write(fos);
            fos.close();
        } catch (IOException fe) {
            // The stream is closed here as well so a failed write does not leave the file handle
            // open.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ce) {
                    UcDDL.logErrorMessage("Export: Failed to close the output file.");
                }
            }
            hintMessage(translate(EXPORT), translate(CREATE_ERR), JOptionPane.ERROR_MESSAGE);
            if (fromGUI) {
                SvcProvider.triggerService("busyEnd");
            }
            return;
        }
    
        // On success the busy indicator is cleared, a completion message is sent, and the owner is
        // hidden on the event thread.
        if (fromGUI) {
            SvcProvider.triggerService("busyEnd");
            String[] ee = { translate(EXPORT_COMPLETE) };
            SvcProvider.triggerService("message", ee);
            runOnEventThread(new Runnable() {
                public void run() {
                    owner.setVisible(false);
                }
            });
        }
    }

    private String translate(String s){	  
        // Every key is looked up under the topology bundle prefix, so a key such as "export"
        // resolves within that bundle.
        return UcInternationalizer.translateKey("com.sun.symon.tools.topology.console.TopologyBundle:" + s);
    }

    private String translate(String s, Object[] s1){	 
        // The translated text is used as a MessageFormat pattern, so {0} in it receives params[0],
        // such as the user id taken from the file.
        MessageFormat mf = new MessageFormat("");
        mf.applyPattern(translate(s)); 
        return mf.format(s1);
    }

    /**
     * Runs r on the event dispatch thread and waits for it to finish.
     */
    private void runOnEventThread(Runnable r) {
        // Runs the task directly if already on the event thread, since invokeAndWait cannot be
        // called from that thread.
        if (SwingUtilities.isEventDispatchThread()) {
            r.run();
            return;
        }
        try {
            SwingUtilities.invokeAndWait(r);
        } catch (InterruptedException e) {
            // Restores the interrupt flag for the export thread; the task may not have run, so
            // callers such as the new-file prompt see their default result.
            Thread.currentThread().interrupt();
        } catch (InvocationTargetException e) {
            // An exception thrown by the task is logged and the export thread carries on.
            UcDDL.logErrorMessage("Export: " + e.getTargetException());
        }
    }

    static String exportDTD =
	    "<!DOCTYPE DOCUMENT [\n" + "<!ELEMENT DOCUMENT (HEAD DOMAIN*)>\n" +  "<!ELEMENT HEAD (USER, DATE, VALIDATE?, PRODUCT, VERSION)>\n" + "<!ELEMENT USER (#PCDATA)>\n" + "<!ELEMENT DATE (#PCDATA)>\n" + "<!ELEMENT VALIDATE(#PCDATA)>\n" + "<!ELEMENT PRODUCT (#PCDATA)>\n" + "<!ELEMENT VERSION(#PCDATA)>\n" +  "<!ELEMENT DOMAIN (ENTITY* ADORNMENT*)>\n" + "<!ATTLIST DOMAIN\n" + "desc CDATA\n" +   "full_desc CDATA\n" + "family_type CDATA\n" + "hostname CDATA\n" + "ip CDATA\n" +  "architecture CDATA\n" + "netmask CDATA\n" + "flag CDATA>\n" + "<!ELEMENT ENTITY (ENTITY* ADORNMENT*)>\n" + "<!ATTLIST ENTITY\n" + "desc CDATA\n" + "full_desc CDATA\n" + "hostname CDATA\n" + "ip CDATA\n" + "netmask CDATA\n" + "architecture CDATA\n" + "family CDATA\n" + "polling_type CDATA\n" + "url CDATA\n" +"x_coord CDATA\n" + "y_coord CDATA\n" + "topology_type CDATA\n" + "event_dest CDATA\n" +"trap_dest CDATA\n" + "target_host CDATA\n" +"target_ip CDATA\n" +"read_info CDATA\n" +"write_info CDATA>\n" + "<!ELEMENT ADORNMENT>\n" + "<!ATTLIST ADORNMENT\n" + "x_coord CDATA\n" + "y_coord CDATA\n" + "type CDATA\n" + "configuration CDATA>\n" + "]>";
}
