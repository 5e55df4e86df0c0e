package com.sun.symon.tools.discovery.console.presentation;

import com.sun.symon.base.client.SMResourceAccess;
import com.sun.symon.base.utility.UcInternationalizer;

import java.util.StringTokenizer;
import java.util.Vector;

/**
 * The reason this class exists is to have the ability to pick up filter data.
 * This allows the GUI of DiscoverPanel to translate the string for Platform-Type 
 * filter.  This is necessary because Platform-type strings read from discovery-j.x
 * are of this form [path]:[platform]. 
 */
public class FilterData {

  // Platform Names without i18n
  protected String platforms[];

  // Platform Names with i18n
  protected String i18nPlatforms[];

  // Paths used for i18n. They parallel the array platforms
  // For example, to translate platforms[4], use
  //     UcInternationalizer.translateKey(i18nPaths[4] + ":" + platforms[4])
  protected String i18nPaths[];
  
  // Filter data obtained from discovery-j.x
  private String data;
  
  /**
   * The # of distinct platforms read from discovery-j.x
   **/
  protected int numElements;

  public FilterData(SMResourceAccess smres) {
    data = smres.getConfigFile("discovery-j.x");
  }

  /**
   * Maps a translated platform name back to its raw name from discovery-j.x, or returns null when
   * no entry matches. parseData must run first, since platforms is null until then.
   */
  protected String getPlatformforI18N(String i18nPlatformName) {
    for (int i=0;i<platforms.length;i++) {
      if (i18nPlatformName.equals(i18nPlatforms[i])) {
        return platforms[i];
      }
    }
    return null;
  }
  
  /**
   * Maps a raw platform name from discovery-j.x to its translated name, the reverse of
   * getPlatformforI18N. A name with no entry is returned as it is.
   */
  protected String getI18NforPlatform(String platformName) {
    for (int i=0;i<platforms.length;i++) {
      if (platformName.equals(platforms[i])) {
        return i18nPlatforms[i];
      }
    }
    return platformName;
  }

  /**
   * Each line that is not empty and not "#"-led gives its first whitespace-separated token, split
   * on ':' into path and platform. A platform seen again keeps the path of its first line, so each
   * platform appears once. For example, "a:b c" yields path "a" and platform "b".
   */
  protected void parseData() {

    StringTokenizer nLines = new StringTokenizer(data, "\n");
    Vector localVector = new Vector();
    Vector pathVector = new Vector();

    while (nLines.hasMoreTokens()) {
      String nextLine = nLines.nextToken();
      if ((nextLine.length()==0)||nextLine.startsWith("#")) {
        continue;
      }

      StringTokenizer nTokens = new StringTokenizer(nextLine);
      if (nTokens.hasMoreTokens()) {
        String firstToken = nTokens.nextToken();
        StringTokenizer subTokens = new StringTokenizer(firstToken, ":");
        if (subTokens.hasMoreTokens()) {
          String path = subTokens.nextToken();
          String localString = subTokens.nextToken();
          if (!localVector.contains(localString)) {
            pathVector.add(path);
            localVector.add(localString);
          }
        }
      }
    }
    numElements = localVector.size();

    platforms = new String[numElements];
    i18nPaths = new String[numElements];
    i18nPlatforms = new String[numElements];

    // The three arrays share one index, so i18nPlatforms[i] is the translation of i18nPaths[i] +
    // ":" + platforms[i].
    for (int i=0;i<numElements;i++) {
      platforms[i]=(String)localVector.elementAt(i);
      i18nPaths[i]=(String)pathVector.elementAt(i);
      i18nPlatforms[i]=UcInternationalizer.translateKey(i18nPaths[i]+":"+platforms[i]);
    }
  }
}
