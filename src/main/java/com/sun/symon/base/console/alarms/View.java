package com.sun.symon.base.console.alarms;

/*
 * The View class maintains 10 user preference combinations on whether to display the
 * current Severity, State, and Acknowledge types of Alarms.
 */
class View implements Cloneable {
    static final String OBJECT_STATE1 = "downs";
    static final String OBJECT_STATE2 = "criticals";
    static final String OBJECT_STATE3 = "alerts";
    static final String OBJECT_STATE4 = "cautions";
    static final String OBJECT_STATE5 = "indeterminates";

    /**
     * Each token ends in a space so concatenated selections stay separated. SEVERITY5 carries two
     * tokens, so one checkbox covers both.
     */
    static final String SEVERITY1 = "{DWN} ";
    static final String SEVERITY2 = "{ERR} ";
    static final String SEVERITY3 = "{WRN} ";
    static final String SEVERITY4 = "{INF} ";
    static final String SEVERITY5 = "{DIS} {OFF} ";

    /**
     * Positions 0 to 9 index itemOnValue, itemKey and item in parallel and match the setItem
     * cases, so reordering one of them breaks the others.
     */
    static final int SEV_1_INDEX = 0;
    static final int SEV_2_INDEX = (SEV_1_INDEX + 1);
    static final int SEV_3_INDEX = (SEV_2_INDEX + 1);
    static final int SEV_4_INDEX = (SEV_3_INDEX + 1);
    static final int SEV_5_INDEX = (SEV_4_INDEX + 1);

    static final int STATE_O_INDEX = (SEV_5_INDEX + 1);
    static final int STATE_C_INDEX = (STATE_O_INDEX + 1);

    static final int ACK_INDEX = (STATE_C_INDEX + 1);
    static final int UNACK_INDEX = (ACK_INDEX + 1);

    /**
     * ALL_INDEX is 9, one past the nine checkboxes ViewListener tracks.
     */
    static final int ALL_INDEX = (UNACK_INDEX + 1);

    static final String[] itemOnValue = {
                            SEVERITY1,
                            SEVERITY2,
                            SEVERITY3,
                            SEVERITY4,
                            SEVERITY5,
                            "{O} ",
                            "{C} ",
                            "{A} ",
                            "{N} ",
                            "All"
    };

    static final String[] itemKey = {
                            "severity1",
                            "severity2",
                            "severity3",
                            "severity4",
                            "severity5",
                            "open",
                            "closed",
                            "acknowledged",
                            "unacknowledged",
                            "all"
    };

    /**
     * These are the same literals as in itemOnValue, and interned constants are the same
     * reference. Each per-item field holds either its constant or "" and nothing else. The
     * checkbox panels test those fields with ==, which only works on these exact references.
     */
    static final String OPEN = "{O} ";
    static final String CLOSED = "{C} ";
    static final String ACK = "{A} ";
    static final String UNACK = "{N} ";

    // Severity variables
    private String severity1 = SEVERITY1;
    private String severity2 = SEVERITY2;
    private String severity3 = SEVERITY3;
    private String severity4 = SEVERITY4;
    private String severity5 = SEVERITY5;
    /**
     * All five tokens together: "{DWN} {ERR} {WRN} {INF} {DIS} {OFF} ".
     */
    private String sevAll = SEVERITY1+SEVERITY2+SEVERITY3+
				       SEVERITY4+SEVERITY5;
    private String severity = sevAll;

    // State variables
    private String open = OPEN;
    /**
     * Closed starts deselected, so the default state filter is OPEN alone, while stateAll is "{O}
     * {C} ".
     */
    private String closed = "";
    private String stateAll = OPEN+CLOSED;
    private String state = OPEN;

    // Acknowledge variables
    private String ack = ACK;
    private String unack = UNACK;
    private String ackAll = ACK+UNACK;
    private String acknowledge = ackAll;
    private String all = "";

    /**
     * Filled from the field values at construction. Later setters replace the fields but never
     * these entries, so item keeps the initial selections, with closed and all empty.
     */
    String[]	item = { severity1,
			severity2,
			severity3,
			severity4,
			severity5,
			open,
			closed,
			ack,
		        unack,
			all };
    /*
     * Constructor.
     */
    public View() {
	resetView();
    }

    /*
     * Reset user preferences to defaults.
     */
    void resetView() {
	// Leaves all as it is and sets open back to OPEN, closed to "" and state to OPEN only.
	severity = sevAll;

	severity1 = SEVERITY1;
	severity2 = SEVERITY2;
	severity3 = SEVERITY3;
	severity4 = SEVERITY4;
	severity5 = SEVERITY5;

	state = OPEN;
	open = OPEN;
	closed = "";
	ack = ACK;
	unack = UNACK;
	acknowledge = ackAll;
    }

    /*
     * Set user preferences to display ALL alarms.
     */
    void viewAll() {
	// Resets first, then widens state to open plus closed. Severity and acknowledge already cover
	// everything after the reset.
	resetView();

	state = stateAll;
	open = OPEN;
	closed = CLOSED;
    }

    /*
     * Set individual user preference based upon ViewListener selection.
     */
    void setItem(int itemIndex, boolean selected) {

	// determine which item to set
	switch (itemIndex) {

	    // Any index outside 0 to 9 matches no case and changes nothing.
	    case SEV_1_INDEX:
		severity1 = selected ? SEVERITY1 : "";
		break;
	    case SEV_2_INDEX:
		severity2 = selected ? SEVERITY2 : "";
		break;
	    case SEV_3_INDEX:
		severity3 = selected ? SEVERITY3 : "";
		break;
	    case SEV_4_INDEX:
		severity4 = selected ? SEVERITY4 : "";
		break;
	    case SEV_5_INDEX:
		severity5 = selected ? SEVERITY5 : "";
		break;
	    case STATE_O_INDEX:
		open = selected ? OPEN : "";
		break;
	    case STATE_C_INDEX:
		closed = selected ? CLOSED : "";
		break;
	    case ACK_INDEX:
		ack = selected ? ACK : "";
		break;
	    case UNACK_INDEX:
		unack = selected ? UNACK : "";
		break;
	    case ALL_INDEX:
		all = selected ? "ALL" : "";
		break;
	};

    }

    // ****************** Component Methods. ***************************

    /**
     * Severity getter.
     */
    String getSeverity() {
	return severity;
    }

    /**
     * Severity setter.
     */
    void setSeverity(String severity) {
	// Takes an already composed token string. An empty string means no severity is selected, and
	// ViewListener.nothingSelected rejects that.
	this.severity = severity;
    }

    /**
     * State getter.
     */
    String getState() {
	return state;
    }

    /**
     * State setter.
     */
    void setState(String state) {
	this.state = state;
    }

    /**
     * Acknowledge getter.
     */
    String getAcknowledge() {
	return acknowledge;
    }

    /**
     * Acknowledge setter.
     */
    void setAcknowledge(String acknowledge) {
	this.acknowledge = acknowledge;
    }

    /**
     * Get User preference for showing severity1 type alarms.
     */
    String getSev1() {
	 return severity1;
    }

    /**
     * Set User preference for showing severity1 type alarms.
     */
    void setSev1(boolean state) {
	// The loop body runs exactly once. The same holds for the other single-item setters.
	while (true) {
	    severity1 = state ? SEVERITY1 : "";
	    break;
	}
    }

    /**
     * Get User preference for showing severity2 type alarms.
     */
    String getSev2() {
	return severity2;
    }

    /**
     * Set User preference for showing severity2 type alarms.
     */
    void setSev2(boolean state) {
	while (true) {
	    severity2 = state ? SEVERITY2 : "";
	    break;
	}
    }

    /**
     * Get User preference for showing severity3 type alarms.
     */
    String getSev3() {
	return severity3;
    }

    /**
     * Set User preference for showing severity3 type alarms.
     */
    void setSev3(boolean state) {
	while (true) {
	    severity3 = state ? SEVERITY3 : "";
	    break;
	}
    }

    /**
     * Get User preference for showing severity4 type alarms.
     */
    String getSev4() {
	return severity4;
    }

    /**
     * Set User preference for showing severity4 type alarms.
     */
    void setSev4(boolean state) {
	while (true) {
	    severity4 = state ? SEVERITY4 : "";
	    break;
	}
    }

    /**
     * Get User preference for showing severity5 type alarms.
     */
    String getSev5() {
	return severity5;
    }

    /**
     * Set User preference for showing severity5 type alarms.
     */
    void setSev5(boolean state) {
	while (true) {
	    severity5 = state ? SEVERITY5 : "";
	    break;
	}
    }

    /**
     * Get User preference for showing open type alarms.
     */
    String getOpen() {
	return open;
    }

    /**
     * Set User preference for showing open type alarms.
     */
    void setOpen(boolean state) {
	while (true) {
	    open = state ? OPEN : "";
	    break;
	}
    }

    /**
     * Get User preference for showing closed type alarms.
     */
    String getClosed() {
	return closed;
    }

    /**
     * Set User preference for showing closed type alarms.
     */
    void setClosed(boolean state) {
	while (true) {
	    closed = state ? CLOSED : "";
	    break;
	}
    }

    /**
     * Get User preference for showing ack type alarms.
     */
    String getAck() {
	return ack;
    }

    /**
     * Set User preference for showing ack type alarms.
     */
    void setAck(boolean state) {
	while (true) {
	    ack = state ? ACK : "";
	    break;
	}
    }

    /**
     * Get User preference for showing unack type alarms.
     */
    String getUnack() {
	return unack;
    }

    /**
     * Set User preference for showing unack type alarms.
     */
    void setUnack(boolean state) {
	while (true) {
	    unack = state ? UNACK : "";
	    break;
	}
    }

    /**
     * Clones a object
     */
    public Object clone(){
	// This is a shallow copy. The String fields are immutable, but the clone shares the item array
	// with this View. View implements Cloneable, so the catch is never reached and null is never
	// returned.
	try {
	    return super.clone();
	} catch (CloneNotSupportedException e) {
	    return null;
	}
    }
}
