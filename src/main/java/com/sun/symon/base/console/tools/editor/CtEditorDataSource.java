package com.sun.symon.base.console.tools.editor;

import com.sun.symon.base.client.attribute.SMAttributeDataException;
import com.sun.symon.base.client.attribute.SMAttributeEntryData;
import com.sun.symon.base.client.attribute.SMAttributeGroupData;
import com.sun.symon.base.client.attribute.SMAttributeUpdateData;

import java.awt.Image;

/** 
 * Defines the API between the attribute editor and the data
 * it must access.
 */
public interface CtEditorDataSource {
    /**
     * Get the attribute groups associated with a target.
     *
     * @param        target                String url for the seed resource
     *
     * @return       attribute groups
     *
     * @exception        SMAttributeDataException    If the groups cannot be read
     */
    public SMAttributeGroupData[] getAttributeGroups(String target) throws SMAttributeDataException;

    /**
     * Get the attribute entries associated with a shadow of a target.
     *
     * @param        url                String url for the seed resource
     * @param        shadow                String name of shadow
     *
     * @return       attribute entry data
     *
     * @exception        SMAttributeDataException    If the entries cannot be read
     */
    public SMAttributeEntryData[] getAttributeEntries(String url, String shadow) throws SMAttributeDataException;

    /** 
     * Update attributes
     *
     * @param        target                 base attribute seed
     * @param        attrs                        array of attribute update data
     *
     * @exception        SMAttributeDataException    If the update fails
     */
    public void updateAttributes(String target, SMAttributeUpdateData[] attrs) throws SMAttributeDataException;

    /**
     * Get icon for a module
     *
     * @param        url        icon name
     *
     * @return         image or null 
     */
    public Image getImage(String url);


    /**
     * Return an array of Strings of all cities and their offsets in the user-friendly
     * format.
     *
     * @return         city --> offset mapping
     */
     public String[] getTimezoneInfo();
}
