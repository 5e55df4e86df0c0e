/*
 * Parses each argument as a file into one shared root, in order, calling croak when a file fails
 * to parse.
 */
package com.sun.symon.base.xobject;

import com.sun.symon.base.utility.UcDDL;

class XTestParse {

    
    public static void main(String A_args[]) {
        XObjectBase root;
        XObjectParse  parser;
        String opt;
        
        System.err.println("XTestParse starting");
       
        root = XObjectBase.createRoot();
        parser = new XObjectParse();

        for (int i=0; i<A_args.length; i++) {
            opt = A_args[i];

            if (parser.parseFile(opt, root) == false)
                UcDDL.croak("Error parsing file "+opt);
        }
    }
    
}
