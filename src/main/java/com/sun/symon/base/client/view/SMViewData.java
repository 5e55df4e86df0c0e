/*
 * Adds a stored text body to a view's info record; setText marks the record changed so that
 * SMView.save sends it.
 */
package com.sun.symon.base.client.view;

import com.sun.symon.base.client.service.SMDBObjectID;

public class SMViewData extends SMViewInfo {

    private String text;

    public SMViewData() {
    }

    public SMViewData(SMDBObjectID oid) {
        super(oid);
    }

    public Object clone() {
	return super.clone();
    }

    public String getText() {
	return text;
    }

    public void setText(String text) {
	this.text = text;
	setChanged(true);
    }

    public String toString() {
	StringBuffer sb = new StringBuffer();
	String s = super.toString();

	// Reuses the parent's bracketed string minus its final character, then closes it after the
	// text.
	sb.append(s.substring(0, s.length() - 1));	//drop closing bracket
	sb.append((", text={"+text));
	sb.append("}]");

	return sb.toString();
    }
}
