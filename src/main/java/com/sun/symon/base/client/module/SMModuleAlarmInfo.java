package com.sun.symon.base.client.module;

import com.sun.symon.base.utility.UcInternationalizer;
import com.sun.symon.base.utility.UcListUtil;

import java.util.Locale;

/**
* Module alarm information
*/
public class SMModuleAlarmInfo {
	private String i18DescKey;
	private String i18Description;
	private String index;
	private String targetUrl;
	private String critical;
	private String alert;
	private String caution;
	private String ruleName;
    private Locale locale;
	
	/**
	 * Initializes a module alarm information instance with the specified parameters
	 * @param targetUrl the URL where the underlying alarm data resides
	 * @param i18DescKey a unique alarm description parameter which references a string in the MIB.
	 * @param ruleName alarm rule name
	 * @param critical the critical index
	 * @param alert the alert index
	 * @param caution the caution index
	 * @param locale the locale; the default locale is used if null
	 */
	public SMModuleAlarmInfo(String targetUrl, String i18DescKey, String ruleName,
		String critical, String alert, String caution, Locale locale) {
		// i18nDescKey is passed as a string which may include an index value
		// as in "eFlowLimit 6". The base description is kept as the key and
		// the optional index is stored separately.
		int space_index = i18DescKey.indexOf(" ");

		// The split happens only when a space exists past position 0 and something follows it.
		// "eFlowLimit 6" gives key "eFlowLimit" and index "6". "a b c" gives key "a" and index "b
		// c". "eFlowLimit " or " 6" is kept whole as the key, with a null index. i18DescKey must
		// not be null.
		if ((space_index > 0) && (space_index+1 < i18DescKey.length())) {
			this.i18DescKey = i18DescKey.substring(0, space_index);
			this.index = i18DescKey.substring(space_index+1);
		} else {
			this.i18DescKey = i18DescKey;
			this.index = null;
		}

		this.targetUrl = targetUrl;
		this.ruleName = ruleName;
		this.critical = critical;
		this.alert = alert;
		this.caution = caution;
		if (locale == null) {
			this.locale = Locale.getDefault();
		} else {
			this.locale = locale;
		}

		// The description is translated in the stored locale.
		this.i18Description = UcInternationalizer.translateKey(this.locale,
				UcListUtil.AsciiToUnicode(this.i18DescKey));
	}
	
    /**
    * Initializes a module alarm information instance.
     * @param targetUrl the URL where the underlying alarm data resides
     * @param i18DescKey a unique alarm description parameter which references a string in the MIB.
     * @param i18DescKey_index an optional index into the above parameter
     * @param ruleName alarm rule name
     * @param critical the critical index
     * @param alert the alert index
     * @param caution the caution index
	 * @param locale the locale; the default locale is used if null
     */
    public SMModuleAlarmInfo(String targetUrl, String i18DescKey, 
    String i18DescKey_index, String ruleName,
        String critical, String alert, String caution, Locale locale) {
        
        // The key is used as given and is not split on a space. The index comes only from the
        // separate argument.
        this.i18DescKey = i18DescKey;
        this.targetUrl = targetUrl;
        this.index = i18DescKey_index;
        this.critical = critical;
        this.alert = alert;
        this.caution = caution;
        this.ruleName = ruleName;
		if (locale == null) {
			this.locale = Locale.getDefault();
		} else {
			this.locale = locale;
		}
		this.i18Description = UcInternationalizer.translateKey(this.locale,
			UcListUtil.AsciiToUnicode(this.i18DescKey));
    }
        
    public String getDescription () {
    	return i18Description ;   
    }
    
    public String getIndex() {
        return this.index;
    }
    
    public String getTargetUrl() {
        return this.targetUrl;
    }
    
    public String getRuleName() {
        return this.ruleName;
    }
    
    public String getCritical() {
        return this.critical;
    }
    
    public String getAlert() {
        return this.alert;
    }
    
    public String getCaution() {
        return this.caution;
    }       
}
