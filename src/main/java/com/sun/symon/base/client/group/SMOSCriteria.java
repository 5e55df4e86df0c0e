package com.sun.symon.base.client.group;

import com.sun.symon.base.client.SMMessageI18nKey;
import com.sun.symon.base.client.service.SMDBObject;
import com.sun.symon.base.client.service.SMLengthException;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * OS list criterion. include decides whether being on the list counts as a match or as a miss.
 */
public class SMOSCriteria extends SMFilterCriteria {

  private static final String
    version = "1.0";

  private boolean
    include_;

  private String
    [] list_;

  public SMOSCriteria(String[] list, boolean include, boolean inverted)
    throws SMLengthException {
    super(inverted);
    
    //
    // Check strings for correct lengths
    //
    for (int i=0; i < list.length; i++) {
      // Any entry over 64 characters rejects the whole list. A null array or a null entry throws
      // NullPointerException. The caller's array is stored by reference.
      if ( list[i].length() > 64 ) {
	SMLengthException e = new SMLengthException();
	e.setMessageI18nKey(new SMMessageI18nKey("com.sun.symon.base.client.ClientApiMessages", "lengthException"));
	throw e;
      }
    }

    list_ = list;
    include_ = include;
  }


  //
  // Get the list of names.
  //
  public String[] getList() {
    return (list_);
  }


  // Return true if CM should directly match items on the list, false
  // if they must not match anything on the list.
  //
  public boolean isInclude() {
    return include_;
  }

  //
  // Returns true if the given string matches our list, otherwise false.
  //
  public boolean matches(String name) {
    boolean onList = false;
    for (int i = 0, len = list_.length; i < len; i++) {
      if (name.equals(list_[i])) {
	onList = true;
	break;
      }
    }
    // This is true exactly when include_ equals onList. With include false, an empty list matches
    // every name. Comparison is exact and case-sensitive.
    return (include_ && onList) || (!include_ && !onList);
  }

  // Serialize:
  private void writeObject(ObjectOutputStream s) throws IOException {
    // The field order must match readObject.
    SMDBObject.writeString(s, version);
    s.writeBoolean(include_);
    s.writeObject(list_);
  }

  // Deserialize:
  private void readObject(ObjectInputStream s)
    throws IOException, ClassNotFoundException {

    SMDBObject.readString(s); // skip version
    include_ = s.readBoolean();
    list_ = (String [] )s.readObject();
  }

  //
  // Returns a string representation of this object.  For debugging.
  //
  public String toString() {
    StringBuffer sb = new StringBuffer();
    sb.append("OSCriteria=[").append("include=").append(include_);
    sb.append(", list=");
    SMDBObject.arrayToStringBuffer(list_, sb);
    sb.append("]");

    return sb.toString();
  }

}
