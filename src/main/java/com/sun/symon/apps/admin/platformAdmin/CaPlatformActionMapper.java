/*
 * Action mapper that lists the actions configured for a table type and filters them against values
 * in the popup row the user clicked. setContext must be called first, because without a context
 * both queries answer null or false.
 */
package com.sun.symon.apps.admin.platformAdmin;

import com.sun.symon.apps.admin.CaDefaultActionMapper;
import com.sun.symon.apps.admin.CaParameterObject;
import com.sun.symon.base.client.console.SMContextPopupEvent;

import java.util.StringTokenizer;

public class CaPlatformActionMapper extends CaDefaultActionMapper {
    SMContextPopupEvent context = null;

    public CaPlatformActionMapper(String mappingName) {
        super(mappingName);
    }

    protected String getActionInvalidityProperty(String name) {
        return getPropValue("ActionInvalidity_" + name);
    }

    public String[] getActionsForType(String forType) {
        if (context == null)
            return null;
        // The property holds whitespace-separated action names, e.g. "a b c" gives three actions;
        // a missing or blank property gives null.
        String list = getPropValue("ActionsForType_"+forType);
        if (list == null)
            return null;
        StringTokenizer st = new StringTokenizer(list);
        int tokenCount = st.countTokens();
        if (tokenCount == 0)
            return null;
        String[] actions = new String[tokenCount];
        for (int i=0; i < tokenCount; i++) {
            final String token = st.nextToken();
            actions[i] = token;    
        }

        return actions;
    }

    public boolean isActionValid(String actionType) {
        if (context == null)
            return false;

        boolean valid = true;
        String property = getActionInvalidityProperty(actionType);

        if (property == null)
            return valid;

        // The invalidity property names row columns and values; if it yields no specs, the action
        // stays valid.
        CaParameterObject[] params = getPropSpecs(property);
        String val;
        if (params == null) {
            return valid; 
        }           
        for (int i = 0; i < params.length; i++) {
            String colName = params[i].name;

            // Columns absent from the row are skipped and cannot make the action invalid.
            val = context.getDataValue(context.getRow(), colName);
            if (val == null)
                continue;
            // invalid when the value contains the spec value, unless it only
            // ends with it as part of a longer value
            if ((val.indexOf(params[i].value) != -1) &&
                 ((!val.endsWith(params[i].value) || (val.length() == params[i].value.length())))) {
                valid = false;
                break;
            }
        }
        return valid;
    }

    public void setContext(SMContextPopupEvent pContext) {
        context = pContext;
    }

}
