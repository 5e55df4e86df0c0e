/*
 * Holds display data for one object family: small and large images, a navigation command, and
 * command labels and specs, all given to the constructor. Icon file names and command mnemonics
 * stay null until their setters are called.
 */
package com.sun.symon.base.client;

import java.awt.Image;

class SMObjectFamilyInfo {

    public String smallIconFilename;

    public String largeIconFilename;
    
    public char[] CommandMnemonics;
    
    public Image[] SmallImages;
	public Image[] LargeImages;
	public String NavigateCommand;
	public String[] CommandLabels;
 	public String[] CommandSpecs;

    public SMObjectFamilyInfo (Image[] smalls, Image[] larges, 
                                String navCmd,
								String[] labels, String[] cmdspecs) {
		SmallImages = smalls;
		LargeImages = larges;
		NavigateCommand = navCmd;
		CommandLabels = labels;
		CommandSpecs = cmdspecs;
    }
    
    public void setSamllIconFilename (String filename)
    {
        smallIconFilename = filename;
    }
    
    public void setLargeIconFilename (String filename)
    {
        largeIconFilename = filename;
    }
    
    public void setCommandMnemonics (char[] mnemonics)
    {
        CommandMnemonics = mnemonics;
    }
}
