package com.sun.symon.base.client.report;

import com.sun.symon.base.client.service.SMDBObject;
import com.sun.symon.base.client.service.SMDBObjectID;
import com.sun.symon.base.utility.UcListUtil;

/**
 * A property reported on: an agent property named by module, module
 * instance, property and property instance, with its unit and how the
 * report service presents and filters it.
 */
public class SMReportProperty extends SMDBObject {

    private String propertyName_;
    private String propertyInstance_;
    private String moduleName_;
    private String moduleInstance_;
    private String unit_;
    private String i18nKey_;
    private int propertyType_;
    private String dataType_;
    private String lovPresent_;
    private String filterAllowed_;
    private String[] propertyColumns_;
    private String[] propertyColumnsI18nKeys_;

    /**
     * Constructor.
     * @param propertyName property name.
     * @param propertyInstance property instance, may be null.
     * @param moduleName module name.
     * @param moduleInstance module instance, may be null.
     * @param unit unit of the values.
     */
    public SMReportProperty(String propertyName, String propertyInstance,
                            String moduleName, String moduleInstance,
                            String unit) {
        this(propertyName, propertyInstance, moduleName, moduleInstance, unit, null);
    }

    /**
     * Constructor.
     * @param propertyName property name.
     * @param propertyInstance property instance, may be null.
     * @param moduleName module name.
     * @param moduleInstance module instance, may be null.
     * @param unit unit of the values.
     * @param id object ID.
     */
    public SMReportProperty(String propertyName, String propertyInstance,
                            String moduleName, String moduleInstance,
                            String unit, SMDBObjectID id) {
        super(id);
        propertyName_ = propertyName;
        propertyInstance_ = propertyInstance;
        moduleName_ = moduleName;
        moduleInstance_ = moduleInstance;
        unit_ = unit;
    }

    public String getPropertyName() {
        return propertyName_;
    }

    public String getPropertyInstance() {
        return propertyInstance_;
    }

    public void setPropertyInstance(String propertyInstance) {
        propertyInstance_ = propertyInstance;
    }

    public String getModuleName() {
        return moduleName_;
    }

    public String getModuleInstance() {
        return moduleInstance_;
    }

    public String getUnit() {
        return unit_;
    }

    public String getI18nKey() {
        return i18nKey_;
    }

    public void setI18nKey(String i18nKey) {
        i18nKey_ = i18nKey;
    }

    public int getPropertyType() {
        return propertyType_;
    }

    public void setPropertyType(int propertyType) {
        propertyType_ = propertyType;
    }

    public void setDataType(String dataType) {
        dataType_ = dataType;
    }

    public void setLovPresent(String lovPresent) {
        lovPresent_ = lovPresent;
    }

    public void setFilterAllowed(String filterAllowed) {
        filterAllowed_ = filterAllowed;
    }

    public void setPropertyColumns(String[] propertyColumns) {
        propertyColumns_ = propertyColumns;
    }

    public void setpropertyColumnsI18nKeys(String[] propertyColumnsI18nKeys) {
        propertyColumnsI18nKeys_ = propertyColumnsI18nKeys;
    }

    /**
     * The key matching a property in the report data:
     * "#module#moduleInstance#property#propertyInstance#", a null part
     * left empty.
     * @return the key.
     */
    public String getHashKey() {
        StringBuffer key = new StringBuffer(128);
        key.append("#");
        if (moduleName_ != null)
            key.append(moduleName_);
        key.append("#");
        if (moduleInstance_ != null)
            key.append(moduleInstance_);
        key.append("#");
        if (propertyName_ != null)
            key.append(propertyName_);
        key.append("#");
        if (propertyInstance_ != null)
            key.append(propertyInstance_);
        key.append("#");
        return key.toString();
    }

    /**
     * The property as the agent names it in a history request: the list
     * of module, module instance, property and property instance.
     * @return the list string.
     */
    public String getStringform() {
        return UcListUtil.composeList(new String[] {moduleName_, moduleInstance_,
                                                    propertyName_, propertyInstance_});
    }

    /**
     * Compare module, module instance and property name, not the property
     * instance.
     * @param p the other property.
     * @return true if they name the same property.
     */
    public boolean equalsWithNoPropInstance(SMReportProperty p) {
        return same(moduleName_, p.moduleName_) &&
               same(moduleInstance_, p.moduleInstance_) &&
               same(propertyName_, p.propertyName_);
    }

    private static boolean same(String a, String b) {
        return (a == null) ? (b == null) : a.equals(b);
    }
}
