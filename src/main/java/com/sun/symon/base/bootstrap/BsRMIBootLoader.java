package com.sun.symon.base.bootstrap;

import com.sun.symon.base.server.receptors.rmi.RMIClientLevel1;
import com.sun.symon.base.server.receptors.rmi.RMISecurityException;
import com.sun.symon.base.server.types.StBytes;
import com.sun.symon.base.utility.UcInternationalizer;
import com.sun.symon.base.xobject.XLoaderInterface;
import com.sun.symon.base.xobject.XObjectBase;

import java.io.FileNotFoundException;
import java.rmi.ConnectException;
import java.rmi.RemoteException;

import javax.swing.JOptionPane;

//	Bootstrap loader class which uses RMI synchronous calls 
//	to obtain class and xfiles from the ASA server.
public class BsRMIBootLoader extends XLoaderInterface {

	private RMIClientLevel1 ServerConn;
	private BsRMIClassLoader Loader;

	// Private constructor, use factory method to create new
	private	BsRMIBootLoader(RMIClientLevel1 server, BsRMIClassLoader loader) 
	{
		ServerConn = server;
		Loader = loader;
	}

	// Initialize the loader to bring in XFiles and classes using
	// RMI synchronous requests.
	public static XObjectBase initialize(RMIClientLevel1 server, BsRMIClassLoader loader)
	{
		return XObjectBase.createRoot(new BsRMIBootLoader(server,loader));
	}
		
	//	XLoaderIface - load the class from the server
	public Class loadClass(String name) throws ClassNotFoundException {
		
		return Loader.loadClass(name, true);
	}

	/* XLoaderIface - load the XFile  */
	public String loadXFile(String resource) throws FileNotFoundException {
		
		StBytes file;
		byte value[];

		try {
			BsRMISynchRequester sr = new BsRMISynchRequester(ServerConn, "xfile:/"+resource);
			file = (StBytes)(sr.getResult()[0]);
			value = file.getValue();
			return new String(value, 0, value.length);
		} catch (ConnectException ce) {
			launchServerLostDialog();
			throw new FileNotFoundException("Connect exception - "+ce);
		} catch (RemoteException re) {
			throw new FileNotFoundException("Remote exception - "+re);
		} catch (RMISecurityException secExc) {
			if (secExc.getReason() == 2) 
				launchServerLostDialog();
			throw new FileNotFoundException("Security exception - "+secExc);
		} catch (BsRMISynchRequestException synchReqExc) {
			throw new FileNotFoundException("Request exception - "+synchReqExc);
		} catch (Exception e) {
			throw new FileNotFoundException("Invalid xfile data - "+e);
		}
	}

    //    Tell the user the server connection is lost, then exit the client
    public void launchServerLostDialog() {
	String key = "base.console.ConsoleMessages:server.connectionlost";

	String msg = UcInternationalizer.translateKey(key);
	String title = UcInternationalizer.translateKey(key + ".title");

	String buttons[] = new String[1];
	buttons[0] = UcInternationalizer.translateKey("base.console.ConsoleGeneric:message.exitapp");

	JOptionPane.showOptionDialog(null, msg, title,
	    JOptionPane.DEFAULT_OPTION,
	    JOptionPane.WARNING_MESSAGE,
	    null,
	    buttons,
	    buttons[0]);

	System.exit(1);
    }
}
