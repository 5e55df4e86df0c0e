/*
 * Registers a "desc" handler that maps its CORE value to file number 0, 1 or 2 and hands back the
 * matching System stream. Because descOpts is empty, a simple form with a second value such as
 * "desc:1:x" throws "too many options". A URL form with any ";key=value" part throws "invalid
 * option".
 */
package com.sun.symon.base.utility;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Hashtable;

/**
  * Creates input and output streams for <code>NAME:fileno</code>
  * descriptions
  * The recognized <code>NAME</code> fileno pairs are
  * <ul>
  * <li>desc:0 ==> System.in</li>
  * <li>desc:1 ==> System.out</li>
  * <li>desc:2 ==> System.err</li>
  * <li>desc:stdin ==> System.in</li>
  * <li>desc:stdout ==> System.out</li>
  * <li>desc:stderr ==> System.err</li>
  * </ul>
  * @see UcInterface
  */
public class UcInterfaceDesc extends UcInterface {
    static {
        registerInterface("desc", new Generator() {
                public InputStream createIn(String name, String desc) throws InvalidDescException {
                    UcInterfaceDesc ifc = new UcInterfaceDesc(name, desc);
                    return ifc.createIn();
                }
                public OutputStream createOut(String name, String desc) throws InvalidDescException {
                    UcInterfaceDesc ifc = new UcInterfaceDesc(name, desc);
                    return ifc.createOut();
                }
            });
    }

    private String filedesc;
    private int fileno;

    private static String descOpts[] = new String[]{};

    /**
     * Numbers are tried first, and names are checked only when parseInt fails. The range error
     * thrown for "3" is an InvalidDescException, so the catch below lets it pass through.
     */
    private UcInterfaceDesc(String name, String desc) throws InvalidDescException {
        Hashtable hash = parseOpts(name, desc, descOpts);

        filedesc = (String) hash.get("CORE");

        // fileno can be:
        //   0 -> stdin
        //   1 -> stdout
        //   2 -> stderr
        try {
            fileno = Integer.parseInt(filedesc);
            if ((fileno < 0) || (fileno > 2)) {
                throw new InvalidDescException("only understand fileno's 0,1,2 (not "+fileno+")");
            }
        } catch (NumberFormatException e) {
            if (filedesc.equals("stdin")) {
                fileno = 0;
            } else if (filedesc.equals("stdout")) {
                fileno = 1;
            } else if (filedesc.equals("stderr")) {
                fileno = 2;
            } else {
                throw new InvalidDescException("don't understand '"+filedesc+"'");
            }
        }
    }

    /**
     * Only fileno 0 is accepted, so "desc:stdout" used for input throws.
     */
    private InputStream createIn() throws InvalidDescException {
        InputStream s;
        switch (fileno) {
        case 0:
            s = System.in;
            break;
        default:
            throw new InvalidDescException("Only stdin can be used for input (not "+filedesc+")");
        }
        return s;
    }

    /**
     * Maps 1 to System.out and 2 to System.err, and rejects 0.
     */
    private OutputStream createOut() throws InvalidDescException {
        OutputStream s;
        switch (fileno) {
        case 1:
            s = System.out;
            break;
        case 2:
            s = System.err;
            break;
        default:
            throw new InvalidDescException("Only stdout and stderr can be used for output (not "+filedesc+")");
        }
        return s;
    }
}
