package com.sun.symon.apps.wci.fmconf.agent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Command line flag processor for FMDaq.
 *
 * Each known flag may be followed by one value ("-fname fabric1"); a flag
 * followed by another flag or by nothing has no value ("-remove_log").
 * Unknown flags and values that follow no flag are errant.
 */
public class CommandLineArgProc {

    private String[] flags;
    private String[] args;
    private Map flagValues = new HashMap();
    private List errantFlags = new ArrayList();

    /**
     * @param flags  the known flags, each beginning with '-'
     * @param args   the command line
     * @throws InvalidFlagException if a known flag does not begin with '-'
     */
    public CommandLineArgProc(String[] flags, String[] args)
        throws InvalidFlagException {
        for (int i = 0; i < flags.length; i++) {
            if (flags[i] == null || !flags[i].startsWith("-")) {
                throw new InvalidFlagException("Invalid flag: " + flags[i]);
            }
        }
        this.flags = flags;
        this.args = (args == null) ? new String[0] : args;
    }

    //--------------------------------------------------------------------------
    // sorts the command line into flags with their values and errant flags
    //--------------------------------------------------------------------------
    public void processArgs() {
        flagValues.clear();
        errantFlags.clear();

        for (int i = 0; i < args.length; i++) {
            String arg = args[i];
            if (!isFlag(arg)) {
                errantFlags.add(arg);
                continue;
            }

            String value = null;
            if (i + 1 < args.length && !args[i + 1].startsWith("-")) {
                value = args[++i];
            }
            flagValues.put(arg, value);
        }
    }

    public boolean hasErrors() {
        return !errantFlags.isEmpty();
    }

    public List getErrantFlags() {
        return errantFlags;
    }

    public boolean flagPresent(String flag) {
        return flagValues.containsKey(flag);
    }

    /**
     * @return the value given after the flag, or null for a flag given
     *         without a value (or not given)
     */
    public String getFlagValue(String flag) {
        return (String)flagValues.get(flag);
    }

    private boolean isFlag(String arg) {
        for (int i = 0; i < flags.length; i++) {
            if (flags[i].equals(arg)) {
                return true;
            }
        }
        return false;
    }
}
