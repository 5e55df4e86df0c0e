package com.sun.symon.tools.migration.datasource;

import com.sun.symon.tools.migration.TmNoSuchObjectException;
import com.sun.symon.tools.migration.util.MuDebug;

import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.util.Hashtable;

/**
 * Base class for record sources and sinks. Implementations are registered by type name in one
 * static table and created by reflection. open, read, write and close are final template methods
 * that keep the opened, mode and counter state and delegate to the *Impl methods.
 */
public abstract class MdDataSource implements Cloneable, Serializable {
    /**
     * Shared by all instances, so bind and unbind affect every caller.
     */
    private final static Hashtable dataSources = new Hashtable();
    public final static int OPEN_READ = 1;
    public final static int OPEN_WRITE = 2;
    public final static int OPEN_APPEND = 3;
    private String name;
    private MdTable table;
    private int recordsAffected;
    private boolean opened;
    private MdRecord currentMdRecord;
    private MdDataSourceProperties dataSourceProperties;
    private int mode;
    /**
     * Lazily filled caches for the constructor lookup in getInstance.
     */
    static Class mdTableClass;
    static Class mdDataSourcePropertiesClass;
/**
 * The given properties become defaults of a new layer. Values set on this source don't change the
 * table's properties, but later changes there still show through where this layer has no own
 * value.
 */
protected MdDataSource(MdTable table, MdDataSourceProperties dataSourceProperties) {
    super();
    if (table == null)
        throw new IllegalArgumentException("table cannot be null");
    this.table = table;
    if (dataSourceProperties == null) {
        this.dataSourceProperties = new MdDataSourceProperties(table.getMdDataSourceProperties());
    }
    else {
        this.dataSourceProperties = new MdDataSourceProperties(dataSourceProperties);
    }
}
public static void bind(String type, Class dataClass) {
    dataSources.put(type, dataClass);
}
/**
 * Loads the class at once. If the name can't be resolved, ClassNotFoundException is thrown and
 * nothing is bound.
 */
public static void bind(String type, String dataClass) throws ClassNotFoundException {
    dataSources.put(type, Class.forName(dataClass));
}
    /**
     * Turns the checked exception into an error so it can be used inside an expression.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException cnfe) {
            throw new NoClassDefFoundError(cnfe.getMessage());
        }
    }        
/**
 * The clone gets its own copy of the properties and starts closed with a zero counter, so it must
 * be opened on its own. It shares the table and name with the original. parseProperties reruns so
 * fields derived from the properties are rebuilt for the clone.
 */
public Object clone() {
    MuDebug.println("Cloning "+name+"...");
    MdDataSource newMdDataSource = null;
    try {
        newMdDataSource = (MdDataSource) super.clone();
        newMdDataSource.dataSourceProperties = (MdDataSourceProperties)dataSourceProperties.clone();
        newMdDataSource.parseProperties();
        newMdDataSource.recordsAffected = 0;
        newMdDataSource.opened = false;
        newMdDataSource.currentMdRecord = null;
        return newMdDataSource;
    } catch (Exception e) {
        e.printStackTrace();
        throw new InternalError(getClass()+" could not be cloned: "+e.getMessage());
    }
}
/**
 * Templated method to do the implementation specific stuff.
 * Resets the MdDataSource state and calls closeImpl() if it is open.
 */
public final synchronized void close() throws Exception {
    MuDebug.println("Closing "+name+"...");
    if (opened) {
        // opened is cleared before closeImpl, so a failing closeImpl still leaves the source
        // closed and a repeated close does nothing.
        opened = false;
        currentMdRecord = null;
        closeImpl();
    }
}
    protected abstract void closeImpl() throws Exception;
    protected void finalize() throws Throwable {
        try {
            close();
        } finally {
            super.finalize();
        }
    }
/**
 * Starts from the first record through reset, which reopens only if the mode differs or records
 * were already read.
 */
public MdRecord findFirst(String attributeName, String value) throws Exception {
    reset(OPEN_READ);
    return findNext(attributeName, value);
}
/**
 * Returns the next MdRecord in this MdDataSource matching
 * the attributeName and value or null if no match is found.
 */
public MdRecord findNext(String attributeName, String value) throws Exception {
    // Compares string forms, so "5" matches a value whose toString() is "5". value must be
    // non-null. Records are consumed, so the next call continues after the match.
    MuDebug.println("Searching for: "+attributeName+"=="+value);
    MdRecord record = null;
    String recordValue = null;
    while ((record = read()) != null) {
        recordValue = record.getMdValue(attributeName).toString();
        if (value.equals(recordValue)) {
            return record;
        }
    }
    return null;
}
/**
 * @return MdRecord the current MdRecord contained in this MdDataSource.
 */
public MdRecord getCurrentMdRecord() {
    return currentMdRecord;
}
/**
 * Equivalent to calling getInstance(mdTable,
 * mdTable.getMdDataSourceProperties()).
 *
 * @param mdTable MdTable used to bind column names and positions to the source.
 * @return MdDataSource of the type specified in the table's properties.
 */
public static MdDataSource getInstance(MdTable mdTable) throws TmNoSuchObjectException {
    return getInstance(mdTable, mdTable.getMdDataSourceProperties());
}
/**
 * Returns a new instance of the MdDataSource implementation bound
 * to the type in the specified properties.  An implementation that
 * cannot be instantiated is unbound.
 *
 * @param mdTable MdTable used to bind column names and positions to the source.
 * @param dataSourceProperties properties naming the bound MdDataSource type.
 * @return MdDataSource the MdDataSource instance that was created using the properties.
 */
public static MdDataSource getInstance(MdTable mdTable, MdDataSourceProperties dataSourceProperties) throws TmNoSuchObjectException {
    String implId = dataSourceProperties.getType();
    Class dataSourceClass = null;
    try {
        dataSourceClass = (Class)dataSources.get(implId);
        if (dataSourceClass == null)
            throw new TmNoSuchObjectException(implId,"MdDataSource doesn't exist");
        // Implementations need a public constructor taking (MdTable, MdDataSourceProperties).
        Constructor constructor = dataSourceClass.getConstructor(
            (mdTableClass != null) ? mdTableClass : (mdTableClass = classForName("com.sun.symon.tools.migration.datasource.MdTable")),
            (mdDataSourcePropertiesClass != null) ? mdDataSourcePropertiesClass : (mdDataSourcePropertiesClass = classForName("com.sun.symon.tools.migration.datasource.MdDataSourceProperties")));
        return (MdDataSource)constructor.newInstance(new Object[] {mdTable, dataSourceProperties});
    } catch (TmNoSuchObjectException e) {
        throw e;
    } catch (Exception e) {
        e.printStackTrace();
        unbind(implId);
        throw new TmNoSuchObjectException(implId,"MdDataSource doesn't exist: "+e.getClass().getName()+"("+e.getMessage()+")");
    }
}
/**
 * @return MdDataSourceProperties instance that this class was created/cloned with.
 */
public MdDataSourceProperties getMdDataSourceProperties() {
    return dataSourceProperties;
}
/**
 * @return int number of records affected thus far by this MdDataSource.
 */
public int getMdRecordsAffected() {
    return recordsAffected;
}
/**
 * @return MdTable instance used by this MdDataSource.
 */
public MdTable getMdTable() {
    return table;
}
/**
 * @return int mode this MdDataSource was opened with (see the constants).
 */
public int getMode() {
    return mode;
}
/**
 * @return java.lang.String a human readable mode string.
 */
public String getModeString() {
    return getModeString(mode);
}
    public static String getModeString(int mode) {
        switch(mode) {
            case OPEN_READ:
                return "OPEN_READ";
            case OPEN_WRITE:
                return "OPEN_WRITE";
            case OPEN_APPEND:
                return "OPEN_APPEND";
            default:
                return "UNKNOWN MODE: "+mode;
        }
    }
/**
 * @return java.lang.String user specified name for this MdDataSource.  The
 * name is not controlled anywhere other than in this class and can contain duplicates
 * and be null.
 */
public String getName() {
    return name;
}
/**
 * @return boolean if MdDataSource is in the open state and can read or write.
 */
public boolean isOpened() {
    return opened;
}
/**
 * Templated method to do the implementation specific stuff.
 * If not already open, parses the properties, calls the open
 * implementation for the mode and resets the MdDataSource state.
 */
public final synchronized void open(int mode) throws Exception {
    MuDebug.println("Opening "+name+" for "+getModeString(mode)+"...");
    // Opening an already open source does nothing, even with another mode; use reset to switch.
    if (!opened) {
        this.mode = mode;
        parseProperties();
        switch (mode) {
            case OPEN_READ:
                openReadImpl();
                break;
            case OPEN_WRITE:
                openWriteImpl();
                break;
            case OPEN_APPEND:
                openAppendImpl();
                break;
            default:
                throw new IOException("Unknown open mode: "+mode);
        }
        // Set only after the *Impl call returns, so a failing open leaves the source closed.
        opened = true;
        recordsAffected = 0;
    }
}
    protected abstract void openAppendImpl() throws Exception;
    /**
     * This method should open up any resources needed
     * for reading from the implementation's source.
     */
    protected abstract void openReadImpl() throws Exception;
    /**
     * This method should open up any resources needed
     * for writing to the implementation's sink.
     */
    protected abstract void openWriteImpl() throws Exception;
public final synchronized void parseProperties() throws Exception {
    parsePropertiesImpl(dataSourceProperties);
}
    protected abstract void parsePropertiesImpl(MdDataSourceProperties dataSourceProperties) throws Exception;
/**
 * Templated method to do the implementation specific stuff.
 * Reads the next record from the implementation and, if there
 * is one, sets its table and updates mdRecordsAffected.  Returns
 * null if there aren't any more records to read.
 */
public final synchronized MdRecord read() throws Exception {
    if (!opened) {
        throw new IOException(getClass()+" ["+name+"] not open");
    }
    if (mode != OPEN_READ) {
        throw new IOException(getClass()+" ["+name+"] not open for reading: mode="+getModeString());
    }
    // Keeps the last record read; it becomes null at the end of the data.
    currentMdRecord = readImpl();
    if (currentMdRecord != null) {
        // Records take this source's table, so write() on another source accepts them only if both
        // share the same MdTable instance.
        currentMdRecord.setMdTable(table);
        recordsAffected++;
    }
    MuDebug.println("currentMdRecord = ["+currentMdRecord+"]");
    return currentMdRecord;
}
    /**
     * Read a record from the MdDataSource.
     * @see #read
     */
    protected abstract MdRecord readImpl() throws Exception;
/**
 * Resets the MdDataSource by either calling close() and open(mode)
 * if this MdDataSource is already open or calling open(mode) if it isn't.
 * An open MdDataSource is only reset if the mode changes or if records
 * were written or read previous to this being called.
 */
public synchronized void reset(int mode) throws Exception {
    if (opened) {
        // Example: opened for read with 0 records read, reset(OPEN_READ) keeps it as it is. After
        // one read, it reopens from the start.
        if (this.mode != mode || recordsAffected > 0) {
            close();
            open(mode);
        }
    }
    else {
        open(mode);
    }
}
public void setName(String name) {
    this.name = name;
}
public String toString() {
    return "[name="+name+", table="+table+", opened="+opened+", recordsAffected="+recordsAffected+"]";
}
public static void unbind(String type) {
    dataSources.remove(type);
}
/**
 * Write an MdRecord to the MdDataSource.
 */
public final void write(MdRecord mdRecord) throws Exception {
    if (!opened) {
        throw new IOException(getClass()+" ["+name+"] not open");
    }
    if (mode != OPEN_WRITE && mode != OPEN_APPEND) {
        throw new IOException(getClass()+" ["+name+"] not open for writing: mode="+getModeString());
    }
    if (mdRecord == null) {
        throw new IOException("cannot write null records");
    }
    MuDebug.println("record.getMdTable()="+mdRecord.getMdTable());
    MuDebug.println("getMdTable()="+getMdTable());
    // Compares identity, not equals: the record's table must be this very instance.
    if (mdRecord.getMdTable() != getMdTable()) {
        throw new IOException("expected "+getMdTable().getQualifiedName()+" record, found "+mdRecord.getMdTable().getQualifiedName());
    }
    writeImpl(mdRecord);
    recordsAffected++;
}
    /**
     * Write an MdRecord to the MdDataSource.
     * @see #write
     */
    protected abstract void writeImpl(MdRecord mdRecord) throws Exception;
}
