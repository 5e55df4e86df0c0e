package com.sun.symon.base.mgmtservice.mcp;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.security.MessageDigest;

/**
 * This object holds common MCP server settings
 */
public class MmServletConfig {

    /**
     * Returns the value of the ESDIR system property, or a default if property
     * is not set
     *
     * @return the value of the ESDIR system property, or a default if property
     * is not set
     */
    static String getESDIR() {
        return System.getProperty("ESDIR", "/var/opt/SUNWsymon");
    }

    /**
     * Compose digest for data a SHA digest
     *
     * @param root digest root
     * @param data digest data
     * @param salt digest salt
     * @return composed digest
     */
    static String getMessageDigest(String root, String data, String salt) {
        MessageDigest md;
        // create a SHA message digest
        try {
            md = MessageDigest.getInstance("SHA");
        } catch (Exception e) {
            // no SHA provider: fall back to the plain data
            return data + salt;
        }
        // update digest
        md.update(root.getBytes());
        md.update(data.getBytes());
        // conver to textual data
        ByteArrayInputStream in = new ByteArrayInputStream(md.digest(salt.getBytes()));
        StringBuffer b = new StringBuffer(40);
        try {
            while (true) {
                int i = in.read();
                if (i == -1) {
                    break;
                }
                b.append(Integer.toHexString(i));
            }
        } catch (Exception e) {
        }
        return b.toString();
    }

    /**
     * Returns parcels database location
     *
     * @return parcels database location
     */
    static String getParcelDir() {
        return getESDIR() + "/mcp";
    }

    /**
     * Gets resource file, which corecponds to a digest, composed from secrets,
     * and  checks the file existance
     *
     * @param root digest root
     * @param data digest data
     * @param salt digest salt
     * @return true, if resource exists
     *
     */
    static boolean isAllowed(String root, String data, String salt) {
        // check the file existance
        String fileName = "/tmp/" + getMessageDigest(root, data, salt);
        File f = new File(fileName);
        if (!f.exists()) {
            return false;
        }
        // the shared directory is writable by all, so the file must belong to this process user
        try {
            String owner = Files.getOwner(f.toPath(), LinkOption.NOFOLLOW_LINKS).getName();
            // enableServletAccess creates it as this user, then chowns it to nobody
            return owner.equals(System.getProperty("user.name")) || owner.equals("nobody");
        } catch (Exception e) {
            return false;
        }
    }
}
