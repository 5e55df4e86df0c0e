package com.sun.symon.base.cli.domain;

import com.sun.symon.base.cli.base.ClCLIBaseCommand;
import com.sun.symon.base.cli.base.ClCLIData;
import com.sun.symon.base.cli.base.ClSession;

/**
 * The base class for all domain commands using the command line interface.
 */
public abstract class ClDomainBase extends ClCLIBaseCommand {

    // Static Parameter lists
    protected static final String[] DOMAIN_IMPORT_LIST = 
    {
        "filename",
        "domain",
        "domainmode",
        "nodemode"
    };
    
    // Static Parameter lists
    protected static final String[] DOMAIN_EXPORT_LIST = 
    {
        "filename",
        "domain",
        "mode",
        "comment",
        "validity"
    };
    
    /**
     * Object constructor.
     * @param session Handle for the current CLI session
     * @param commandLine The command line
     * @param input The command tokenizer
     * @param output Return object
     */
    public ClDomainBase(ClSession session, String commandLine, 
    ClCLIData input, ClCLIData output) { 
	
        // The two lists above are what the import and export commands pass to
        // checkForUnknownParameters. Every key those commands read from the input appears in the
        // matching list.
        super(session, commandLine, input, output);
    }   
    
}
