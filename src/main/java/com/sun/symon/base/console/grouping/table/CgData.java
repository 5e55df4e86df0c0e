package com.sun.symon.base.console.grouping.table;

import javax.swing.ImageIcon;

public class CgData {
    String label=null;    // The label string.
    ImageIcon icon=null;  // The icon.
    Object userData=null; // The user data.
    boolean isDummy=false;
	
    	/**
    	 * The edit status has three values:
    	 * 		default     -- not set
    	 * 		editable    -- the column is editable
    	 * 		noneditable -- the column is non editable
    	 */
    static int DEFAULT=0;
    static int EDITABLE=1;
    static int NONEDITABLE=2;
    private int editStatus = DEFAULT;

    public CgData(String label) {
	this(label, null, null);
    }

    public CgData(ImageIcon icon) {
	this(null, icon, null);
    }

    public CgData(String label, ImageIcon icon) {
	this(label, icon, null);
    }

    /**
     * The label is trimmed, so toString and the combo box text match work on the trimmed form. A
     * null label stays null.
     */
    public CgData(String label, ImageIcon icon, Object userData) {
		// Leading and trailing blanks are dropped from the label.
    	if(label!=null)
			this.label=label.trim();
    	else
			this.label=label;
		this.icon = icon;
		this.userData = userData;
    }
    
	/**
	 * The edit status becomes EDITABLE or NONEDITABLE here, never DEFAULT.
	 */
	public CgData( String label, ImageIcon icon, Object userData , boolean isEditable, boolean isDummy ) {
    	this( label, icon, userData );
    	this.isDummy = isDummy;
    	this.editStatus = isEditable?EDITABLE : NONEDITABLE;
    }
	
    /**
     * Unlike the other constructors, this one keeps the label untrimmed and leaves the edit status
     * at DEFAULT.
     */
    public CgData( String label, boolean isDummy ) {
     	this.label = label;
     	this.isDummy = isDummy;
    }

    public String getLabel() {
	return label;
    }

    public void setLabel(String label) {
	this.label = label;	
    }

    public ImageIcon getIcon() {
	return icon;
    }

	public void setIcon( ImageIcon icon ) {
	this.icon = icon;	
    }

    public Object getUserData() {
	return userData;
    }

    public void setUserData(Object userData) {
	this.userData = userData;	
    }

    public boolean isDummy() {
	return isDummy;
    }
    
    public void setIsDummy(boolean isDummy) {
    	this.isDummy = isDummy;
    }
    
    /**
     * Returns null when the object was built from an icon alone.
     */
    public String toString() {
	return label;
    }
    
	// Converts the boolean property to an edit status.
	public void setIsEditable(boolean isEditable)
	{
		this.editStatus = isEditable?EDITABLE : NONEDITABLE;
	}

    /**
     * The value is stored unchecked, so it should be DEFAULT, EDITABLE or NONEDITABLE.
     */
    public void setIsEditable(int editStatus)
    {
    	this.editStatus=editStatus;
    }

    public int getEditStatus() {return this.editStatus;}
}
