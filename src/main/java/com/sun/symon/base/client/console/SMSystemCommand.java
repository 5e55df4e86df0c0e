/*
 * Runs an external command once for each selected topology host, or once against localhost when
 * nothing is selected. setArguments strips an optional "-s" flag, stores the rest of the arguments
 * and starts a thread that executes run. run checks each selected host's URL and topology poll
 * type, launches one process per accepted host through launchCommand, then waits for all of them
 * to finish. makeCommand picks the command template for the current OS and fills in the $host and
 * $port tokens.
 */
package com.sun.symon.base.client.console;

import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.client.topology.SMTopologyEntityData;
import com.sun.symon.base.client.topology.SMTopologyRequest;
import com.sun.symon.base.utility.UcInternationalizer;

import java.util.ArrayList;
import java.util.ListIterator;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;

/**
 * Runs a system command for each selected host, or for localhost
 * when nothing is selected.
 */
public class SMSystemCommand implements Runnable, SMToolArguments {

    /**
     * Set by a leading "-s" argument; when true and nothing is selected, run shows a message and
     * returns instead of running the command on localhost.
     */
    private boolean selectionRequired = false;

    private static final String telnetCmdForNTOr2000 = "cmd /c start telnet $host";
    private static final String win2000		= "Windows 2000";
    private static final String winNT		= "Windows NT";
    private static final String telnetCmdForWin	= "telnet $host";

    /**
     * After setArguments, index 0 holds the non-Windows command template and index 1 the Windows
     * one, as read by makeCommand.
     */
    private String[] args;

    /**
     * API handle and topology request used to validate the selected hosts.
     */
    SMRawDataRequest handle;
    SMTopologyRequest topoRequest;

    /** Create and start tool
     */
    public static void main(String args[]) {
        SMSystemCommand cmd = new SMSystemCommand();
        cmd.setArguments(args);
    }

    // For SMToolArguments implementation
    public void setArguments(String args[]) {
        // With fewer than two arguments, args stays unset and no thread is started, so no command
        // runs.
        if (args == null || args.length < 2) {
            return;
        }

        // Is a host selection required?
        if (args[0].equals("-s")) {
            this.selectionRequired = true;
            // Drops the "-s" flag and then checks again that both templates remain; for example
            // {"-s", "telnet $host", "telnet $host"} becomes {"telnet $host", "telnet $host"}.
            String[] newArgs = new String[args.length - 1];
            System.arraycopy(args, 1, newArgs, 0, args.length - 1);
            args = newArgs;

            // We need the actual command.
            if (args.length < 2) {
                return;
            }
        }

        this.args = args;
       
        Thread toolThread = new Thread(this, "SMSystemCommand");
        toolThread.start();   
    }

    // For Runnable implementation
    public void run() {
        SMTopologyInfo[] hosts = null;
        hosts = SMConsoleContext.getInstance().getSelectedTopologyObjects();
        Process process = null;

        // If no selection, execute the command on localhost.
        if (hosts == null) {
            if (this.selectionRequired) {	// e.g. with telnet
                JOptionPane.showMessageDialog(null, localize("noNodeSelected"),
                                        localize("title"), JOptionPane.INFORMATION_MESSAGE);
                return;
            }
            // Port 161 is passed for localhost. If exec failed, launchCommand returns null, and
            // the exception from waitFor on it is swallowed by the empty catch.
            process = launchCommand(args, "localhost", 161);
            try { process.waitFor(); } catch (Exception e) {}
            return;
        }

        // For each host selected, start a process for the command.
        // Also keep track of the processes in a list.
       ArrayList processes = new ArrayList(hosts.length);
       
       handle =  SMConsoleContext.getInstance().getAPIHandle();
       topoRequest = new SMTopologyRequest(handle);

       for (int i=0; i<hosts.length; i++) {

           try {
            String hostname = hosts[i].getHost();
            String domain = SMConsoleContext.getInstance().getCurrentDomain();
           
            // The first host that fails this check or the poll-type check below ends run at once:
            // the remaining hosts are skipped and processes already launched are not waited on.
            if (hosts[i].getURL().indexOf("sym//base/mibman/modules") == -1) {

               JOptionPane.showMessageDialog(null, localize("validHost"),
                                        localize("title"), JOptionPane.INFORMATION_MESSAGE);
                return;
            }
           
            SMTopologyEntityData topoRowData = 
                     topoRequest.getHostTopologyInfo(domain,hostname);

            if ((topoRowData == null) || (!topoRowData.getPollType().equals("ahost"))) {

               JOptionPane.showMessageDialog(null, localize("validHost"),
                                        localize("title"), JOptionPane.INFORMATION_MESSAGE);
                return;
      
            }
            
            // A failed launch adds null to the list, and the wait loop catches the resulting
            // exception. Any exception thrown while handling this host is printed, and the loop
            // moves on to the next host.
            processes.add(launchCommand(args, hosts[i].getHost(), hosts[i].getPort()));
           } catch (Exception ex) {
              // Ignore the node and proceed
               System.out.println("Exception thrown..");
           }
        }

        // Wait for the processes to terminate.
        ListIterator iter = processes.listIterator();
        while (iter.hasNext()) {
            Process p = (Process) iter.next();
            try {
                p.waitFor();
            } catch (Exception ex) {
            }
        }
   }
 
       

    // Launch the command
    private Process launchCommand(String[] args, String host, int port){
        Process p = null;
        String cmd = "";
        try {
           // The template is always read from the field this.args, not from the args parameter.
           cmd = makeCommand(this.args, host, port);
           System.out.println("Launching: " + cmd);
           p = Runtime.getRuntime().exec(cmd);
        }
        catch (Exception ex) {
            System.out.println(ex);
            JOptionPane.showMessageDialog(
                null, localize("executeFail") + ": " + cmd, localize("title"), JOptionPane.ERROR_MESSAGE);
        }
        return p;
    }    


    // Make the command string: substitute host and port, take the OS into account.
    private String makeCommand(String[] args, String hostname, int port) {

        StringBuffer command;
        command = new StringBuffer();
	 
        String osName = System.getProperty("os.name", "");

        String launchcommand;
    
        if (osName.startsWith("Windows")) {
            launchcommand = args[1];
            // On Windows NT any template, and on Windows 2000 only the exact "telnet $host"
            // template, is replaced by the cmd /c start form so telnet opens in its own window.
            if (osName.equals(winNT) || (osName.equals(win2000) && launchcommand.equals(telnetCmdForWin))) {
                launchcommand = telnetCmdForNTOr2000;  // to open a new window
            }
        }
       else {
            launchcommand = args[0];
        }

        // Splits on whitespace and substitutes only tokens that equal "$host" or "$port" exactly,
        // so "$host:$port" stays unchanged. Every token gets a trailing space: "telnet $host" with
        // host h1 gives "telnet h1 ".
        StringTokenizer st = new StringTokenizer(launchcommand);
        while (st.hasMoreTokens()) {
            String next = st.nextToken();
            if (next.equals("$host")) {
                command.append(hostname);		
            }
            else if (next.equals("$port")) {
                command.append(port);		
            } else {
            	 command.append(next);
            }
            command.append(" ");
        }
	
        return command.toString();
    }
    
    // Get a translation
    private String localize(String key) {
        String rbKey = "com.sun.symon.base.client.console.SMSystemCommand" + ":" + key;
        return UcInternationalizer.translateKey(rbKey, false);
    }
}
