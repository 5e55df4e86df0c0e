/*
 * Sets one or more attribute values on every listed agent. runCommand reads the parameters from
 * the input hashtable and checks that the session is logged in. It then splits the agent, module,
 * attribute and value lists, and for each agent and each attribute posts the value to one or two
 * shadow URLs through the session's SMRawDataRequest. Each post adds its own success or error row
 * to the output table, so one failing host or attribute does not stop the rest.
 */
package com.sun.symon.base.cli.attributes;

import com.sun.symon.base.cli.base.ClAgent;
import com.sun.symon.base.cli.base.ClBase;
import com.sun.symon.base.cli.base.ClCLIData;
import com.sun.symon.base.cli.base.ClCLIException;
import com.sun.symon.base.cli.base.ClSession;
import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.server.types.StObject;
import com.sun.symon.base.server.types.StString;

import java.util.Hashtable;
import java.util.Vector;

public class ClCommandSetAttributes extends ClAttributes
{

public ClCommandSetAttributes( ClSession session,  String command,  ClCLIData in,  ClCLIData out ) {
	super( session,  command,  in,  out );
}

public void runCommand()
{
	
	ClCLIData in = getInput();
	ClCLIData out = getOutput();
	out.appendTable(getCommand());
	try {
	
		// Variable declaration		
		SMRawDataRequest oSMRawDataRequest;
		boolean bIsPieces;
		boolean bIsSetPropInst;
		// Every result row names the agent's host under this column, followed by its port.
		String sPrimaryColumn="Host";//primary column used to display table data
 		String sAttrName=null;
		String sValue=null;
		String sShadowURL=null;
		String sMgtObj=null;
		String sProperty=null;
		String sPropInst=null;
		String sAttributes=null;
		String[] saShadowURLS=null;
		String sHost=null;		
		StObject[][] oStObjects=null;
		ClAgent oAgent=null;		
		Hashtable oHashtable=null;				
		Vector vAgents=null;
		Vector vAttributes=null;
		Vector vValues=null;		
		int i=0;
		int iPort=0;
		int j=0;
		int iAttributes=0;
		int iNumAgents=0;
		int iNumValues = 0;

		//Check if the session have a login and build the SMRawDataRequest 
		oSMRawDataRequest=session_.getRawDataRequest(); 
				
		// If not loged, abort
		if (!session_.isLogin()) 			
			throw new ClCLIException(session_.getI18NMessage("Login.NotLoggedIn")); 			

		// Get all the parameters
		oHashtable=in.getHashtable();
				
		// Build vector with all the agents.	
		vAgents = ClAgent.getAgents((String)oHashtable.get(ClBase.RESERVED_PARAM_AGENT)); 
		// A missing agent parameter aborts here. A list with no tokens gives an empty vector, so
		// the loops below post nothing and add no rows.
		if (vAgents==null) throw new ClCLIException (session_.getI18NMessage("Parameter.NotSet", ClBase.RESERVED_PARAM_AGENT));
			
		// Check if module is present
		String sModule = (String)oHashtable.get(ClBase.RESERVED_PARAM_MODULE);  
		String sSubmodule = null;
		if (sModule!=null) {
			// Text after the first "+" is the submodule: "A+B" gives module "A" and submodule "B",
			// while "A" alone leaves the submodule null.
			int iPlusIndex = sModule.indexOf("+");
			if (iPlusIndex != -1) {
				sSubmodule = sModule.substring(iPlusIndex + 1);
				sModule = sModule.substring(0, iPlusIndex);
			}
		} 

		//Determine parameters specified
		sMgtObj=(String)oHashtable.get("mgtObj");
		sProperty=(String)oHashtable.get("property");
		sPropInst=(String)oHashtable.get("propInst");		
		sAttributes=(String)oHashtable.get("attributes");
		// Attributes are set piecewise only when a non-empty attribute list is given. A property
		// instance likewise counts only when it is non-empty.
		bIsPieces=(sAttributes!=null && !sAttributes.equals("") ? true : false);
		bIsSetPropInst=(sPropInst!=null  && !sPropInst.equals("") ? true : false);
						
		//Retrieve attributes and values
		vAttributes=ClAttr.getAttrs(sAttributes);
		// Without an attribute vector the inner loop still runs once and posts a single value.
		iAttributes=(vAttributes==null ? 1 : vAttributes.size());	
		vValues=ClValues.getVals((String)oHashtable.get("values"));
		if (vValues==null) 
			throw new ClCLIException(session_.getI18NMessage("Parameter.NotSet", "values"));
		// With attributes the counts must match, so attributes "x,y" need values "1,2". Without
		// attributes only the first value is used and any extra ones are ignored.
		iNumValues=vValues.size();
		
		// Each attribute needs exactly one value
		if (bIsPieces && iNumValues!=iAttributes) 
			throw new ClCLIException(session_.getI18NMessage("Attributes.OnlyOneValueAllowed"));
		
		iNumAgents=vAgents.size(); 
		for (i = 0; i < iNumAgents; i++) { //Iteration on all the hosts
			
			//Determine the host and port of the agent
			oAgent=((ClAgent)(vAgents.elementAt(i)));											
			sHost=oAgent.getHost();			
			iPort=oAgent.getPort();
			// Agents given without ":port" carry port 0 and are addressed on 161.
			if (iPort==0) iPort=161;			
			
			for (j = 0; j < iAttributes; j++) { //Iteration on all the attributes
					
				//Determine the attribute and value
				sAttrName=(!bIsPieces ? null : ((ClAttr)vAttributes.elementAt(j)).getAttr());						
				
				// Values pair with attributes by position. If the values list has no tokens,
				// elementAt(0) throws outside the per-post try, so the outer catch ends the whole
				// command.
				sValue=((ClValues)vValues.elementAt(j)).getValue();				
															
				//Build the shadow url
				sShadowURL=SMRawDataRequest.createURL(sHost, iPort, sModule, sSubmodule, sMgtObj, sProperty, !bIsSetPropInst, sAttributes, sPropInst);
				
				//Post the value
				saShadowURLS=new String[1];
				oStObjects=new StObject[1][1];
				oStObjects[0][0]=new StString(sValue);								
				
				// No attributes and no instance posts to the URL trimmed at its last "#" with
				// "ALL". No attributes with an instance posts to the URL unchanged. Attributes
				// without an instance post the same value twice. Attributes with an instance post
				// once.
				if (!bIsPieces) {
					if (!bIsSetPropInst) {
// remove #* from the end of URL 
						int endOfUrl = sShadowURL.lastIndexOf("#"); 
						// Only the final fragment is trimmed, so "x#y#z" becomes "x#y"; a URL
						// without "#" is kept whole.
						if (endOfUrl != -1) {
							sShadowURL = sShadowURL.substring(0, endOfUrl);
						}
						saShadowURLS[0] = SMRawDataRequest.buildShadowURL(sShadowURL, (String)null, (String)null, "ALL");
					} else {
						saShadowURLS[0] = sShadowURL;
					}
					// without attributes only a single value is posted
					j = iAttributes;
				} else if (!bIsSetPropInst) {
// remove #* from the end of URL 
					int endOfUrl = sShadowURL.lastIndexOf("#"); 
					if (endOfUrl != -1) {
						sShadowURL = sShadowURL.substring(0, endOfUrl);
					}
					// The "ALL" form and the default form get the value in one setURLValue call,
					// so rows of the value array must line up with the URL array.
					saShadowURLS=new String[2];
// add #all 
					saShadowURLS[0] = SMRawDataRequest.buildShadowURL(sShadowURL, sAttrName, (String)null, "ALL");
// add DefaultPI
					saShadowURLS[1] = SMRawDataRequest.buildShadowURL(sShadowURL, sAttrName, (String)null);
					// Both rows share the same StString, which was built once before the branch.
					StObject oValue = oStObjects[0][0];
					oStObjects=new StObject[2][1];
					oStObjects[0][0]=oValue;
					oStObjects[1][0]=oValue;						
				} else {
					saShadowURLS[0]=SMRawDataRequest.buildShadowURL(sShadowURL, sAttrName, (String)null);					
				}
				
				// This inner catch keeps one failed post from stopping the loops: it records an
				// error row and moves on to the next attribute or agent.
				try {
					oSMRawDataRequest.setURLValue(saShadowURLS, oStObjects);
					
					out.appendRow(ClCLIData.ROW_TYPE_DATA);
					out.appendColumn(sPrimaryColumn, sHost);
					out.appendColumn("Port", Integer.toString(iPort));   	
					// The attribute column is named after the attribute itself, so rows for
					// different attributes carry different column names.
					if (bIsPieces) {
						out.appendColumn(sAttrName, sValue);
					} 
					
					out.appendColumn("state", session_.getI18NMessage("State.Success"));
					out.appendColumn("message", session_.getI18NMessage("Attributes.Set"));
										
				} catch (Exception exc0) {
					out.appendRow(ClCLIData.ROW_TYPE_ERROR);
					out.appendColumn(sPrimaryColumn, sHost);
					out.appendColumn("Port", Integer.toString(iPort));   	
					if (bIsPieces) {
						out.appendColumn(sAttrName, sValue);
					}				
					out.appendColumn("state", session_.getI18NMessage("State.Fail"));
					out.appendColumn("message", session_.getI18NMessage("Attributes.CannotSet"));					
				} // catch
										
			} //for iAttributes	 

		} // for iNumAgents		 
			
	} catch (Exception exc) {
		// Reached when not logged in, when the agent or values parameter is missing, on a count
		// mismatch, or on any failure outside a post. Rows already added stay, and hosts not yet
		// reached get none.
		this.handleException(exc, session_.getI18NMessage("Attributes.SetFail"));
	}
	return;
}

}
