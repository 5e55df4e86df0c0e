/*
 * Holds the alarm filter as string tokens, one field per severity, open/closed and ack/unack
 * choice. Each field holds either its constant or "". The severity, state and acknowledge fields
 * are combined strings built from the single fields by setDomainShow or by ShowListener. The
 * checkbox panels read the single fields and write them through the boolean setters.
 */
package com.sun.symon.base.console.alarms;

class Show implements Cloneable {

    /**
     * Names that setDomainShow matches exactly to choose one severity.
     */
    static final String OBJECT_STATE1 = "downs";
    static final String OBJECT_STATE2 = "criticals";
    static final String OBJECT_STATE3 = "alerts";
    static final String OBJECT_STATE4 = "cautions";
    static final String OBJECT_STATE5 = "indeterminates";

    /**
     * Every token ends with a space, so concatenating selected tokens keeps them apart. SEVERITY5
     * carries two tokens that are always selected or cleared together.
     */
    static final String SEVERITY1 = "{DWN} ";
    static final String SEVERITY2 = "{ERR} ";
    static final String SEVERITY3 = "{WRN} ";
    static final String SEVERITY4 = "{INF} ";
    static final String SEVERITY5 = "{DIS} {OFF} ";
    static final String OPEN = "{O} ";
    static final String CLOSED = "{C} ";
    static final String ACK = "{A} ";
    static final String UNACK = "{N} ";

    /**
     * Stays null until a combined string is built. ShowListener rejects only "", not null, so null
     * passes its empty check.
     */
    private String severity = null;
    private String severity1 = SEVERITY1;
    private String severity2 = SEVERITY2;
    private String severity3 = SEVERITY3;
    private String severity4 = SEVERITY4;
    private String severity5 = SEVERITY5;
    private String state = OPEN;
    private String open = OPEN;
    private String closed = CLOSED;
    private String acknowledge = null;
    private String ack = ACK;
    private String unack = UNACK;

    public Show() {
	resetShow();
    }

    public Object clone() {
	try {
	    // CloneNotSupportedException cannot occur because the class implements Cloneable. The
	    // shallow copy is independent since every field is an immutable String.
	    return super.clone();
	} catch (CloneNotSupportedException e) {
	    return null;
	}
    }

    String getAck() {
	return ack;
    }

    String getAcknowledge() {
	return acknowledge;
    }

    String getClosed() {
	return closed;
    }

    String getOpen() {
	return open;
    }

    String getSev1() {
	return severity1;
    }

    String getSev2() {
	return severity2;
    }

    String getSev3() {
	return severity3;
    }

    String getSev4() {
	return severity4;
    }

    String getSev5() {
	return severity5;
    }

    String getSeverity() {
	return severity;
    }

    String getState() {
	return state;
    }

    String getUnack() {
	return unack;
    }

    /**
     * open becomes OPEN, and closed becomes "" rather than CLOSED.
     */
    void resetShow() {
	severity = null;
	severity1 = SEVERITY1;
	severity2 = SEVERITY2;
	severity3 = SEVERITY3;
	severity4 = SEVERITY4;
	severity5 = SEVERITY5;
	state = OPEN;
	open = OPEN;
	closed = "";
	acknowledge = null;
	ack = ACK;
	unack = UNACK;
    }

    void setAck(boolean ack) {
	this.ack = ack ? ACK : "";
    }

    void setAcknowledge(String a) {
	acknowledge = a;
    }

    void setClosed(boolean closed) {
	this.closed = closed ? CLOSED : "";
    }

    /**
     * used if domain object state changes
     */
    void setDomainShow(String showState) {
	// All five are cleared first, so exactly one severity token survives the match below.
	setSev1(false);
	setSev2(false);
	setSev3(false);
	setSev4(false);
	setSev5(false);

	// showState must be non-null. For example "criticals" gives severity "{ERR} ", state "{O} "
	// and acknowledge "{N} ". Any unmatched name falls to severity5, giving "{DIS} {OFF} ".
	if (showState.compareTo(OBJECT_STATE1) == 0) 
	    setSev1(true);
	else if (showState.compareTo(OBJECT_STATE2) == 0)
	    setSev2(true);
	else if (showState.compareTo(OBJECT_STATE3) == 0)
	    setSev3(true);
	else if (showState.compareTo(OBJECT_STATE4) == 0)
	    setSev4(true);
	else setSev5(true);

	setSeverity(new StringBuffer(getSev1()).append(getSev2()).
		        append(getSev3()).append(getSev4()).append(getSev5()).
			toString());

	setOpen(true);
	setClosed(false);

	setState(getOpen());

	setAck(false);
	setUnack(true);
	setAcknowledge(getUnack());
    }

    void setOpen(boolean open) {
	this.open = open ? OPEN : "";
    }

    void setSev1(boolean sev) {
	severity1 = sev ? SEVERITY1 : "";
    }

    void setSev2(boolean sev) {
	severity2 = sev ? SEVERITY2 : "";
    }

    void setSev3(boolean sev) {
	severity3 = sev ? SEVERITY3 : "";
    }

    void setSev4(boolean sev) {
	severity4 = sev ? SEVERITY4 : "";
    }

    void setSev5(boolean sev) {
	severity5 = sev ? SEVERITY5 : "";
    }

    void setSeverity(String s) {
	severity = s;
    }

    void setState(String s) {
	state = s;
    }

    void setUnack(boolean unack) {
	this.unack = unack ? UNACK : "";
    }

    void showAll() {
	// Starts from the defaults, then clears state to null and enables both open and closed.
	// Severity and acknowledge stay null from resetShow.
	resetShow();
	state = null;
	open = OPEN;
	closed = CLOSED;
    }

}
