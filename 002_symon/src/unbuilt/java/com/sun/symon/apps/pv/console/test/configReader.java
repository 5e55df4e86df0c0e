/*
 * Parses a whitespace-separated config file into a Vector of node objects, each holding a Vector
 * of prop name/value entries. The kind of each line is picked by its token count, so nd carries
 * the node being built from one line to the next. A node enters data only when a one-token line
 * closes it. printTree dumps the result, and main runs both steps on test.dat.
 */
package com.sun.symon.apps.pv.console.test;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.StringTokenizer;
import java.util.Vector;

public class configReader {

/**
 * Finished nodes, in the order their closing one-token lines appear.
 */
Vector data = null;
int index=0;
/**
 * Must be set by a two-token header line before any property line, or the addElement calls below
 * hit a null node.
 */
node nd;
prop pr;

    public configReader(String file) {
       data = new Vector();

	try{
            FileReader fr = new FileReader(file);
            BufferedReader br = new BufferedReader(fr);
            StringTokenizer st = null;
            String s = null;

	    // Read in data from the file and populate the vector with the nodes and
	    // Properties related to each one.
		while ((s = br.readLine()) != null)
	{
		try{
		 // An empty line makes charAt throw; the exception is swallowed, and the empty-token check
		 // below then skips the line.
		 if (s.charAt(0) == '#')
				continue;
		}catch(Exception ex)
		{}

		st = new StringTokenizer(s);
	    if ( ! (st.hasMoreTokens()))
			continue;

	    // check lines format 
	    if ( ! st.hasMoreTokens())
			continue;
	    int count = st.countTokens();

	    switch ( count )
		{
		// Header such as "disk {": opens a new node named by the first token.
		case 2:
	    	    nd = new node();
	    	    nd.name = st.nextToken();
	    	    nd.props = new Vector();
	    	    break;

		// "size = 10 20" yields two props, size=10 and size=20, and here the separator must be
		// "=".
		case 4:
	    	    pr = new prop();
	    	    pr.name = st.nextToken();
		    String sgn = st.nextToken();
		    if ( ! sgn.equals("="))
		    {
			System.out.println("wrong format");
			break;
		    }
	    	    pr.value = st.nextToken();
	    	    nd.props.addElement(pr);

	    	    pr = new prop(pr.name);
	    	    pr.value = st.nextToken();
	    	    nd.props.addElement(pr);
		    break;

		// The middle token is read but not checked against "=".
		case 3:
	    	    pr = new prop();
	    	    pr.name = st.nextToken();
		    sgn = st.nextToken();
	    	    pr.value = st.nextToken();
	    	    nd.props.addElement(pr);
		    break;	

		// A closing line such as "}" adds the current node to data.
		case 1:
	    	    data.addElement(nd);
		    break;

		default:
			System.out.println("incorrect line format : " + s);

		} // switch 

		}//while
		
		br.close();
            }catch (IOException ieo) 
	{
			System.err.println(ieo);
			// Any read failure ends the whole process.
			System.exit(1);
	    }
    }

    	public Vector getData()
	{
		return data;
	}

	public void printTree()
	{
		node n;
		prop p;
		for(int i = 0; i <  data.size(); i++)
		{
		
    	   		n = (node)data.elementAt(i);
			System.out.println("");System.out.println("Node name: "+n.name);

	    	   for(int j = 0; j <  n.props.size(); j++)
	   	   { 
		   	p = (prop)n.props.elementAt(j);
			System.out.println("prop name: "+p.name + "  prop value: "+p.value);
		   }
	   	}
	}

    public static void main(String args[])
	{
		configReader cr = new configReader("test.dat");
		cr.printTree();
	}
}
