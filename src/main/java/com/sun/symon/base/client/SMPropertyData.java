package com.sun.symon.base.client;

/**
 * <p>
 * Holds a property name together with a boolean property type.
 * </p>
 */
public class SMPropertyData
{

    private String propertyName;
    private boolean propertyType;

    /**
     * Constructor.
     *
     * Instantiate an empty SMPropertyData object.
     */
    public SMPropertyData() 
    {
	propertyName = null;
	// The no-argument constructor starts with type true, not false.
	propertyType = true;
    }

    /**
     * Constructor.
     *
     * Instantiate an SMPropertyData object, with the supplied name
     * and type values.
     *
     * @param  newPropertyName the Property name
     * @param  newPropertyType the Property type
     */
    public SMPropertyData(String newPropertyName, boolean newPropertyType) 
    {
	propertyName = newPropertyName;
	propertyType = newPropertyType;
    }

    /**
     * get Property name.  
     *
     * @return the Property name. 
     *         <code>null</code> if there is no Property name.
     */
    public String getPropertyName() 
    {
	return propertyName;
    }

    /**
     * get Property type.  Retrieve the Property type.
     *
     * @return the Property type.
     */
    public boolean getPropertyType() 
    {
	return propertyType;
    }

    /**
     * Set the Property name.
     *
     * @param  newPropertyName the Property name, may be <code>null</code>
     */
    public void setPropertyName(String newPropertyName) 
    {
	// No check is made, so null is accepted and getPropertyName then returns null.
	propertyName = newPropertyName;
    }

    /**
     * Set the Property type.
     *
     * @param   newPropertyType the Property type
     */
    public void setPropertyType(boolean newPropertyType)
    {
	// The type can be changed at any time. Both constructors and this setter store the value as
	// given.
	propertyType = newPropertyType;
    }

}
