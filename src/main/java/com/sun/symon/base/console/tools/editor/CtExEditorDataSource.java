package com.sun.symon.base.console.tools.editor;

import com.sun.symon.base.client.attribute.SMAttributeDataException;
import com.sun.symon.base.client.attribute.SMAttributeGroupData;

/**
 * A CtEditorDataSource that can also read the attribute groups through a shadow group.
 */
public interface CtExEditorDataSource extends CtEditorDataSource {

    /**
     * Get the attribute groups associated with a target, read through a shadow group.
     *
     * @param        url                String url for the seed resource
     * @param        shadow             String name of the shadow group
     *
     * @return       attribute groups
     *
     * @exception        SMAttributeDataException    If the groups cannot be read
     */
    public SMAttributeGroupData[] getAttributeGroups(String url, String shadow) throws SMAttributeDataException;
}
