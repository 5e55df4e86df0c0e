/*
 * Runs the XObjectLex lexer over each file named on the command line until yylex returns null, so
 * a file passes when it lexes to its end without an exception. Read and lexing failures are passed
 * to UcDDL.croak.
 */
package com.sun.symon.base.xobject;

import com.sun.symon.base.utility.UcDDL;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

class XTestLex {

    
    public static void main(String A_args[]) {
        FileInputStream fin;
        XObjectLex X;
        XObjectToken token;
        XObjectBase root = null;
        File testfile;
        String opt;
        
        System.err.println("XTestLex starting");
       
        root = XObjectBase.createRoot();

        for (int i=0; i<A_args.length; i++) {
            opt = A_args[i];
            testfile = new File(opt);

            // Each file must be readable before it is opened.
            if (testfile.canRead() == false)
                UcDDL.croak("Unreadable file "+opt);

            // fin is reset on every pass so that the finally block closes only a stream opened for
            // the current file.
            fin = null;
            try {
                fin = new FileInputStream(testfile);
                X = new XObjectLex(fin);

                // Tokens are discarded. The run only checks that each file lexes to the end.
                do {
                    token = X.yylex();
                }
                while (token != null);
            } 
            catch (FileNotFoundException ex) {
                UcDDL.croak("Invalid reader file", ex);
            } 
            catch (IOException ex2) {
                UcDDL.croak("IOError", ex2);
            }
            finally {
                if (fin != null) {
                    try {
                        // A failure to close is ignored so that it cannot replace the outcome of
                        // lexing.
                        fin.close();
                    }
                    catch (IOException ex3) {
                    }
                }
            }
        }
    }
    
}
