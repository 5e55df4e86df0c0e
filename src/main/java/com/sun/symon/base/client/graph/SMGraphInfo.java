/*
 * Holds a user name, graph name and graph info string, all set only by the constructor; each
 * getter returns one of them unchanged.
 */
package com.sun.symon.base.client.graph;

public class SMGraphInfo
{
    private String UserName;
    private String GraphName;
    private String GraphInfo;

    
    public SMGraphInfo(String User, String GraphName, String GraphInfo) {
	UserName = User;
	this.GraphName = GraphName;
	this.GraphInfo = GraphInfo;
    }

    public String getGraphInfo() {
	return GraphInfo;
    }

    public String getGraphName() {
	return GraphName;
    }

    public String getUserName() {
	return UserName;
    }
}
