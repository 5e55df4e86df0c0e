package com.sun.symon.base.client.group;

import com.sun.symon.base.client.SMMessageI18nKey;
import com.sun.symon.base.client.service.SMDBObject;
import com.sun.symon.base.client.service.SMLengthException;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Name filter criterion. The match type is one of the one-letter codes below, and the pattern is
 * kept as given.
 */
public class SMNameCriteria extends SMFilterCriteria {

  private static final String
    version = "1.0";

  public static final String
    EXACT_MATCH = "X",
    CONTAINS = "C",
    STARTS_WITH = "S",
    ENDS_WITH = "E";

  private String
    matchType_ = EXACT_MATCH,
    pattern_;

  private static String
    i18nBase_ = "com.sun.symon.base.client.ClientApiMessages";

  //
  // Creates a new SMNameCriteria with the given matchType and pattern.
  //
  public SMNameCriteria(String matchType, String pattern, boolean inverted)
    throws SMLengthException {
    
    super(inverted);

    //
    // Check pattern length
    //
    if ( pattern.length() > 64) {
      // Patterns over 64 characters are rejected before any field is set. A null pattern throws
      // NullPointerException here.
      SMLengthException e = new SMLengthException();
      e.setMessageI18nKey(new SMMessageI18nKey(i18nBase_, "lengthException"));
      throw e;
    }

    // The match type is not checked against the four codes. An unknown code makes matches() always
    // false and makes toString() print "unknown".
    matchType_ = matchType;
    pattern_ = pattern;
  }

  //
  // Get the type of match (exact, contains, starts-with, ends-with).
  //
  public String getMatchType() {
    return (matchType_);
  }

  //
  // Get the pattern to compare.
  //
  public String getPattern() {
    return (pattern_);
  }

  //
  // Convert a matchType to a string.
  //
  private static String getMatchType(String matchType) {
    if (EXACT_MATCH.equals(matchType))
      return("EXACT_MATCH");
    if (CONTAINS.equals(matchType))
      return("CONTAINS");
    if (STARTS_WITH.equals(matchType))
      return("STARTS_WITH");
    if (ENDS_WITH.equals(matchType))
      return("ENDS_WITH");
    return("unknown");
  }

  //
  // Returns true if the given string matches our pattern, otherwise false.
  //
  public boolean matches(String name) {

    // Each test checks the match type first, so only the rule for the stored type can succeed. A
    // null name throws NullPointerException. An empty pattern matches every name under CONTAINS,
    // STARTS_WITH and ENDS_WITH. Example: pattern "web" with STARTS_WITH matches "web01" but not
    // "myweb".
    if (matchType_.equals(CONTAINS) && (name.indexOf(pattern_) != -1))
      return true;

    if (matchType_.equals(ENDS_WITH) && name.endsWith(pattern_))
      return true;

    if (matchType_.equals(EXACT_MATCH) && name.equals(pattern_))
      return true;

    if (matchType_.equals(STARTS_WITH) && name.startsWith(pattern_))
      return true;

    return false;
  }


  // Private Methods

  // Serialize:
  private void writeObject(ObjectOutputStream s) throws IOException {
    // The field order here must match readObject. The version is written first and skipped on
    // read.
    SMDBObject.writeString(s, version);
    SMDBObject.writeString(s, matchType_);
    SMDBObject.writeString(s, pattern_);
  }

  // Deserialize:
  private void readObject(ObjectInputStream s)
    throws IOException, ClassNotFoundException {

    SMDBObject.readString(s); // skip version
    matchType_ = SMDBObject.readString(s);
    pattern_ = SMDBObject.readString(s);
  }

  //
  // Returns a string representation of this object.  For debugging.
  //
  public String toString() {
    StringBuffer sb = new StringBuffer();
    sb.append("NameCriteria=[").append("matchType=").
      append(getMatchType(matchType_));
    sb.append(", pattern=").append(pattern_);
    sb.append("]");

    return sb.toString();
  }

}
