/*
 * Mutable holder for what one function call reads: the source and target data sources, their
 * current records and the target attribute. Callers fill it with the setters before execute.
 * MfFunction.attributeToMdValue matches an attribute's table against both data sources to pick the
 * record it reads. reset clears all five fields so the holder can be reused, and
 * MfFunctionCall.clone drops its context, so each clone needs setContext.
 */
package com.sun.symon.tools.migration.function;

import com.sun.symon.tools.migration.datasource.MdAttribute;
import com.sun.symon.tools.migration.datasource.MdDataSource;
import com.sun.symon.tools.migration.datasource.MdRecord;

import java.io.Serializable;

/**
 * Context of a function call.
 */
public class MfFunctionCallContext implements Serializable {
    private MdDataSource sourceMdDataSource;
    private MdDataSource targetMdDataSource;
    private MdRecord sourceMdRecord;
    private MdRecord targetMdRecord;
    private MdAttribute targetMdAttribute;

public MdDataSource getSourceMdDataSource() {
    return sourceMdDataSource;
}

public MdRecord getSourceMdRecord() {
    return sourceMdRecord;
}

public MdAttribute getTargetMdAttribute() {
    return targetMdAttribute;
}

public MdDataSource getTargetMdDataSource() {
    return targetMdDataSource;
}

public MdRecord getTargetMdRecord() {
    return targetMdRecord;
}

public void reset() {
    sourceMdDataSource = null;
    targetMdDataSource = null;
    sourceMdRecord = null;
    targetMdRecord = null;
    targetMdAttribute = null;
}

public void setSourceMdDataSource(MdDataSource mdDataSource) {
    sourceMdDataSource = mdDataSource;
}

public void setSourceMdRecord(MdRecord mdRecord) {
    sourceMdRecord = mdRecord;
}

public void setTargetMdAttribute(MdAttribute mdAttribute) {
    targetMdAttribute = mdAttribute;
}

public void setTargetMdDataSource(MdDataSource mdDataSource) {
    targetMdDataSource = mdDataSource;
}

public void setTargetMdRecord(MdRecord mdRecord) {
    targetMdRecord = mdRecord;
}
}
