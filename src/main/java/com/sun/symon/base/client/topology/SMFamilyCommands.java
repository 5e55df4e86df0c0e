package com.sun.symon.base.client.topology;

/**
 * The SMFamilyCommands class contains the information from
 * the Symon Console family specific local and global commands.
 */
public class SMFamilyCommands 
{
    /**
     * The arrays are stored and returned by reference. Changes made by the constructor's caller,
     * or through a getter, show up in this object.
     */
    private String NavigateSpec;
    private String[] GlobalLabels;
    private String[] GlobalSpecs;
    private String[] LocalLabels;
    private String[] LocalSpecs;
    /**
     * The constructor does not set the mnemonics, so both stay null until their setters are
     * called.
     */
    private char[] GlobalMnemonics;
    private char[] LocalMnemonics;

    /* API Functions */
    
    /**
     *  Create an SMFamilyCommands object with the given label and
     * spec string values for local and global commands.
     * @param navigatespec The Search URI to navigate one level deeper in the topology
     * @param globallabels The global command labels for the given family
     * @param globalspecs  The global command specifications for the given family
     * @param locallabels  The local command labels for the given family
     * @param localspecs   The local command specifications for the given family
     */
    public SMFamilyCommands(String navigatespec, 
                                  String[] globallabels, 
                                  String[] globalspecs, 
                                  String[] locallabels,
                                  String[] localspecs) 
    {
        // Nothing is checked: any argument may be null, and label and spec arrays are kept without
        // comparing their lengths.
        NavigateSpec = navigatespec;
        GlobalLabels = globallabels; 
        GlobalSpecs = globalspecs;
        LocalLabels = locallabels; 
        LocalSpecs = localspecs;
    }

    /**
     * Get the global command label(s).
     * @return an array of global command labels.
     */
    public String[] getGlobalCommandLabels()
    {
        return GlobalLabels;
    }
    
    /**
     * Get the global mnemonic(s) for the global command specs.
     * @return an array of characters.
     */
    public char[] getGlobalCommandMnemonics()
    {
        return GlobalMnemonics;
    }

    /**
     * Set the global mnemonic(s) for the global command specs
     * @param mnemonics
     */
    public void setGlobalCommandMnemonics(char[] mnemonics)
    {
        GlobalMnemonics = mnemonics;
    }

    /**
     * Get the global command specification strings.
     * @return an array of strings.
     */
    public String[] getGlobalCommandSpecs()
    {
        return GlobalSpecs;
    }

    /**
     * Get the local command label(s).
     * @return an array of local command labels.
     */
    public String[] getLocalCommandLabels()
    {
        return LocalLabels;
    }
    
    /**
     * Get the local mnemonic(s) for the local command specs.
     * @return an array of characters.
     */
    public char[] getLocalCommandMnemonics()
    {
        return LocalMnemonics;
    }

    /**
     * Set the local mnemonic(s) for the local command specs.
     * @param mnemonics
     */
    public void setLocalCommandMnemonics(char[] mnemonics)
    {
        LocalMnemonics = mnemonics;
    }
    
    /**
     * Get the local command specification strings.
     * @return an array of strings.
     */
    public String[] getLocalCommandSpecs()
    {
        return LocalSpecs;
    }
    
    /**
     * Get the Search URI string to navigate deeper in the topology.
     * @return a String representing the Search URI.
     */
    public String getNavigateSpec()
    {
        return NavigateSpec;
    }
}
