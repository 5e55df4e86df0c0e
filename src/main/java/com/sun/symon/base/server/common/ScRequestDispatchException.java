/*
 * Dispatch failure that may carry a URL and a status code. Constructors without a status leave it
 * -1, and those without a URL leave it null; the one-argument form uses the String, String
 * constructor.
 */
package com.sun.symon.base.server.common;

public class ScRequestDispatchException
    extends Exception
{
    private String Url;
    private int status;

    public ScRequestDispatchException(String s)
    {
        this(s, null);
    }

    public ScRequestDispatchException(String s, int i)
    {
        super(s);
        status = i;
        Url = null;
    }

    public ScRequestDispatchException(String s, String s1)
    {
        super(s);
        Url = s1;
        status = -1;
    }

    public ScRequestDispatchException(String s, String s1, int i)
    {
        super(s);
        status = i;
        Url = s1;
    }

    public int getStatus()
    {
        return status;
    }

    public String getUrl()
    {
        return Url;
    }
}
