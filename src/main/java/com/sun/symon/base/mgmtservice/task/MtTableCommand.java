/*
 * Collects a table-row block of task operations into a table URL, a row instance, and parallel
 * arrays of field names and typed values for subclasses such as MtModRowCommand to send. consume
 * starts at the table operation at idx and takes its operand and user data as the table URL and
 * row. It scans forward to the first "end" operation and builds one value per operation in between
 * through the named type's String constructor. It returns the index just after "end", so the
 * caller can resume there.
 */
package com.sun.symon.base.mgmtservice.task;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.SMMessageI18nKey;
import com.sun.symon.base.client.task.SMTaskOperationData;
import com.sun.symon.base.server.types.StObject;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class MtTableCommand extends MtBaseCommand {

    protected String tableUrl;
    protected String rowInstance;
    protected String[] fields;
    protected StObject[] values;

    public int consume(SMTaskOperationData[] data, int idx)
        throws
            ClassNotFoundException,
            InstantiationException,
            IllegalAccessException,
            NoSuchMethodException,
            InvocationTargetException,
            SMAPIException
    {
        int block = 0;

        tableUrl = data[idx].getOperand();
        rowInstance = data[idx].getUserData();

        // find the block; nested blocks are not supported
        for (int i = idx + 1; i < data.length; i++) {
            String op = data[i].getOperation();

            if (op.equals("end")) {
                // e.g. a table at 4, fields at 5 to 7 and end at 8 give block 9 and 9 - 4 - 2 = 3
                // fields.
                block = i + 1;
                break;
            }
        }



        // A found end always yields at least idx + 2, so 0 can only mean no "end" followed idx.
        if (block == 0) {
            // end block was not found
            SMMessageI18nKey mk = new SMMessageI18nKey(
                "com.sun.symon.base.client.ClientApiMessages",
                "noEndBlockWasFound");

            throw new SMAPIException("No end block was found", mk);
        }

        fields = new String[block - idx - 2];
        values = new StObject[fields.length];

        // drop table and end operations, usually 2 operations
        for (int m = 0; m < fields.length; m++) {
            fields[m] = data[idx + m + 1].getOperand();
            String sval = data[idx + m + 1].getValue();
            String vtype = data[idx + m + 1].getValueType();

            // realize StObject based on class name of vtype
            StObject value = null;
            // A missing or empty type leaves this field's value null.
            if (vtype == null || vtype.length() <= 0) {
                value = null;
            } else {
                // construct the value with sval through a
                // String argument constructor.
                Class cobj = Class.forName(vtype);
                Class pClassArgs[] = new Class[1];

                // String.class is looked up on first use and cached in stringClass.
                pClassArgs[0] = (stringClass == null) ?
                    (stringClass = loadClass("java.lang.String"))
                        : stringClass;

                Object objectArgs[] = new Object[1];
                objectArgs[0] = sval;
                Constructor c = cobj.getDeclaredConstructor(pClassArgs);
                // The type must be an StObject with a String constructor, or the reflection calls
                // or the cast throw; those exceptions propagate out of consume.
                value = (StObject)c.newInstance(objectArgs);
            }
            values[m] = value;
        }

        return block;
    }

    /**
     * Turns the checked ClassNotFoundException into a NoClassDefFoundError carrying the same
     * message.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Class variable indicating Class object of String
     */
    static Class stringClass;
}
