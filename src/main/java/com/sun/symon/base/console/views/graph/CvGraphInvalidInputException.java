/*
 * Checked exception for rejected graph input; toString gives a fixed prefix, then a newline and
 * the message when one is set.
 */
package com.sun.symon.base.console.views.graph;

public class CvGraphInvalidInputException extends Exception
{
    public CvGraphInvalidInputException(String msg)
    {
      super(msg);
    }

    public String toString()
    {
      String s = "CvGraphInvalidInputException: ";
      if (getMessage() != null)
          s = s + "\n" + getMessage();
      return s;
    }
}
