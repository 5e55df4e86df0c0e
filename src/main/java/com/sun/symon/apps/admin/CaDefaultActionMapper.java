/*
 * Answers CaActionModel questions by looking up keys of the form props + ":" + name through
 * UcInternationalizer. Per-action keys put a prefix such as ActionLabel_ or ActionValid_ before
 * the action name, and list values are split on whitespace. The action list is parsed once and
 * cached.
 */
package com.sun.symon.apps.admin;

import com.sun.symon.base.utility.UcInternationalizer;

import java.util.StringTokenizer;

public class CaDefaultActionMapper implements CaActionModel {

    private String props;
    /**
     * Filled on the first getAllActions call that finds tokens; later calls return it without
     * another lookup.
     */
    private String[] actions;



    public CaDefaultActionMapper(String props) {
	this.props = props;
    }

    public String getActionLabel(String action) {

	if (props == null) return null;
	return getPropValue("ActionLabel_" + action);

    }

    public String getActionListener(String action) {

	return (getPropValue("ActionListener_" + action));

    }

    public CaParameterObject[] getActionParameters(String action) {

	return (getPropSpecs (getPropValue("ActionParameters_" + action)));

    }

    public String getActionSetColumn() {

	return getPropValue("ActionSetColumn");

    }

    public String getActionStatusColumn() {

	return getPropValue("ActionStatusColumn");

    }

    public String[] getAllActions() {

	if (props == null) return null;

	if (actions != null) {
	    return actions;
	}
	String actionNames = getPropValue("Actions");
	if (actionNames == null) return null;
	StringTokenizer st = new StringTokenizer (actionNames);
	int count = st.countTokens();
	// An Actions value of only whitespace yields no tokens; actions is still null here, so null is
	// returned and the lookup repeats on the next call.
	if (count == 0) return actions; //null

	actions = new String[count];
	for (int i= 0; i < count; i++) {
	    actions[i] = st.nextToken();
	}

	return actions;
    }
  
    public String[] getInternalColumnNames() {
	if ( props == null ) return null;
	String[] shunnaiColumnNames = null;

	String columnNames = getPropValue("ColumnNames");
	if (columnNames == null) return null;
	StringTokenizer st = new StringTokenizer (columnNames);
	int count = st.countTokens();
	if (count == 0) return shunnaiColumnNames; 

	shunnaiColumnNames = new String[count];
	for (int i= 0; i < count; i++) {
	    shunnaiColumnNames[i] = st.nextToken();
	}

	return shunnaiColumnNames;
    }

    public final CaParameterObject [] getPropSpecs(String value) {
	if (value == null) return null;
	CaParameterObject[] spec = null;
	
	StringTokenizer st = new StringTokenizer (value);
	
	if(st == null) return spec;
	
	// Sized by the token count; a token that is not exactly name@value is skipped and leaves a
	// null slot at the end, so "a@1 b c@3" gives a/1, c/3, null.
	spec = new CaParameterObject[st.countTokens()];
	int index = 0;
	while(st.hasMoreElements()) {
	    String[] toks = processSpec(st.nextElement().toString());
	    if(toks != null) {
		spec[index++] = new CaParameterObject(toks[0], toks[1]);
	    }
	}
	return spec;
    }

    public final String getPropValue(String propertyName) {
	String result;
	if (props == null || propertyName == null) return null;
	// E.g. props "Foo" and name "Actions" look up "Foo:Actions"; a result equal to that key is
	// treated as not found.
	result = UcInternationalizer.translateKey (props+":"+propertyName, 
	    null);
	if ( result == null || result.equals (props+":"+propertyName)) 
	    result = null;
	return result;
    }

    public boolean isActionValid(String action) {
	String v = getPropValue ("ActionValid_"+action);
	// Missing means valid; only the exact strings "true" and "false" are honoured, so "FALSE" or
	// "no" also count as valid.
	if (v == null) return true;
	if (v.equals ("true") || v.equals ("false")) 
	    return Boolean.valueOf(v).booleanValue();
	else
	    return true;
    }


    // Splits a spec of the form "name@value" into its two parts;
    // returns null if it does not have exactly two parts.
    public final String[] processSpec (String spec) {

	if(spec == null) return null;
	String [] retString = null;
	// StringTokenizer drops empty parts, so "a@@b" still splits into a and b, while "a@" or
	// "a@b@c" give null.
	StringTokenizer st = new StringTokenizer(spec, "@");
	if( (st != null) && (st.countTokens() == 2) ) {
	    retString = new String[2];
	    retString[0]= st.nextElement().toString();
	    retString[1]= st.nextElement().toString();
	}
	return retString;
    }
	
    public final String removeQuotes(String str) {
	
	if(str == null) return null;
	// Drops every double-quote character, so "on" wrapped in quotes becomes on; null input returns
	// null.
	StringTokenizer st = new StringTokenizer(str, "\"");
	String temp = "";
	
	while(st.hasMoreTokens()) {
	    temp = temp.concat(st.nextToken());
	}
	return temp;
    }

}
