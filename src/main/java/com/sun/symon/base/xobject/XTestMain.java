/*
 * Command-line check that loads one file into a fresh root and, with -dump, also prints the whole
 * tree to standard error.
 */
package com.sun.symon.base.xobject;

import java.io.FileNotFoundException;

class XTestMain {

    
    public static void main(String A_args[]) {
        
        XObjectBase root;

        
        System.err.println("XTestMain starting");
       
        root = XObjectBase.createRoot();

        if (A_args.length == 0) {
            System.err.println("Usage: XTestMain [-dump] file");
            return;
        }

	// With -dump the file is the next argument; the root is exported with A_subclasses false, so
	// top-level objects print without an extra indent.
	if (A_args[0].compareTo("-dump") == 0) {
	    try {
	 	root.importData(false, "value", A_args[1]);
	    } catch (FileNotFoundException ex) {
		System.err.println("Unable to load X-file "+A_args[1]);
	    }

	    System.err.println("\n#########################################\n");
	    System.err.println(root.exportToString("", false));
	    System.err.println("\n#########################################\n");
        } else {
            try {
		root.importData(false, "value", A_args[0]);
            } catch (FileNotFoundException ex) {
                System.err.println("Unable to load X-file "+A_args[0]);
            }
        }
    }
    
}
