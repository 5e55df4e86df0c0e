// Stands in for the fabric manager's SecurityCredential: the user name and password a client hands
// with every FabricManagerInterface call. It travels to the fabric manager by RMI.
package com.sun.wildcat.common;

import java.io.Serializable;

public class SecurityCredential implements Serializable {
    private static final long serialVersionUID = 1L;

    private String username;
    private String passwd;

    public SecurityCredential() {
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPasswd(String passwd) {
        this.passwd = passwd;
    }
}
