package com.sun.symon.base.client.topology;

/**
 * The SMAdornmentData class defines the information
 * held about individual static and dynamic adornments.
 */
public class SMAdornmentData 
{
    /**
     * Equality and hashing-by-name concerns rest on this field alone; see equals.
     */
    private String adornmentName; /* The internal adornment identifier */
    private int type; /* The adornment type */
    private String specification; /* The type dependent specification */
    private String geometry; /* The adornment geometry string */
    private String style; /* The adornment style string */
    private String color; /* The adornment color string */

    /* API Functions */
    
    /**
     *  Create an SMAdornmentData object.
     */
    public SMAdornmentData() 
    {
        // Until set, every string is null and type is -1, so an object built here must be given a
        // name before equals is called on it.
        adornmentName = null;
        type = -1;
        specification = null;
        geometry = null;
        style = null;
        color = null;
    }

    /**
     *  Create an SMAdornmentData object with the given information.
     *  @param adornmentName The internal adornment identifier
     *  @param type The adornment type
     *  @param specification The type dependent specification
     *  @param geometry The adornment geometry string
     *  @param style The adornment style string
     *  @param color The adornment color string
     */
    public SMAdornmentData(String adornmentName, 
                           int type, 
                           String specification, 
                           String geometry, 
                           String style,
                           String color) 
    {
        // Values are stored as given without checks, so any string may be null.
        this.adornmentName = adornmentName;
        this.type = type;
        this.specification = specification;
        this.geometry = geometry;
        this.style = style;
        this.color = color;
    }

    /**
     * Returns whether this instance is equivalent to the parameter object.
     * Both instances represent the same adornment if they have the same
     * identifier
     * @param obj adornment with which to compare this SMAdornmentData.
     * @return true if other is an SMAdornmentData instance and is equal to
     *         this instance; otherwise false.
     */
    public boolean equals(Object obj) 
    {
        // Only the names are compared. Type, specification, geometry, style and color are ignored,
        // so two entries with the same name but different drawing data are equal.
        if (obj instanceof SMAdornmentData) 
        {
            String objname = ((SMAdornmentData)obj).getAdornmentName();
            // Both names must be non-null: a null name here or in obj throws NullPointerException
            // instead of returning false. The match is exact and case-sensitive.
            if (adornmentName.compareTo(objname) == 0) 
            {
                return true;
            }
            else
                return false;
        }
        else
            return false;
    }
    
    /**
     * Returns a hash code based on the adornment identifier, consistent
     * with equals.
     * @return the hash code for this adornment.
     */
    public int hashCode()
    {
        return (adornmentName == null) ? 0 : adornmentName.hashCode();
    }

    /**
     * Get the adornment identifier name.
     * @return the adornment name.
     */
    public String getAdornmentName()
    {
        return adornmentName;
    }
    
    /**
     * Get the adornment type.
     * @return the type that describes the adornment.
     */
    public int getType()
    {
        return type;
    }
    
    /**
     * Get the adornment specification.  The specification string
     * contains representation dependent information to interpret type.
     * @return the adornment specification string.
     */
    public String getSpecification()
    {
        return specification;
    }

    /**
     * Get the location geometry information for the adornment.
     * @return the adornment's geometry string.
     */
    public String getGeometry()
    {
        return geometry;
    }

    /**
     * Get the size, layout, and other style information for the adornment.
     * @return the adornment style string.
     */
    public String getStyle()
    {
        return style;
    }

    /**
     * Get the color information for the adornment.
     * @return the adornment color string.
     */
    public String getColor()
    {
        return color;
    }
    
    /**
     * Set the adornment's name.
     * @param name
     */
    public void setAdornmentName(String name)
    {
        // Renaming changes what this object is equal to, so a lookup by equals no longer matches
        // the old name.
        adornmentName = name;
    }

    /**
     * Set the type representing the adornment.
     * @param type
     */
    public void setType(int type)
    {
        this.type = type;
    }
    
    /**
     * Set the specification string describing what to draw for the adornment.
     * @param spec
     */
    public void setSpecification(String spec)
    {
        specification = spec;
    }
    
    /**
     * Set the adornments geometry, i.e. location values.
     * @param geom
     */
    public void setGeometry(String geom)
    {
        geometry = geom;
    }
    
    /**
     * Set the adornments style values (size, fill, font, etc.)
     * @param sty
     */
    public void setStyle(String sty)
    {
        style = sty;
    }
    
    /**
     * Set the adornments color values (background, foreground, etc.)
     * @param col
     */
    public void setColor(String col)
    {
        color = col;
    }
}
