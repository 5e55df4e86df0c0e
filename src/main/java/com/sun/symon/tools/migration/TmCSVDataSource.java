package com.sun.symon.tools.migration;

import com.sun.symon.tools.migration.datasource.MdDataSourceProperties;
import com.sun.symon.tools.migration.datasource.MdRecord;
import com.sun.symon.tools.migration.datasource.MdTable;
import com.sun.symon.tools.migration.util.MuUtil;

import java.io.IOException;

/**
 * Reads and writes one record per line of delimited text; every line must hold exactly as many
 * values as the table has attributes.
 */
public class TmCSVDataSource extends TmFileDataSource
{
  protected char fieldSeparator = ',';  // standard is comma
  protected char stringDelimeter = '"'; // standard is double quote

  public TmCSVDataSource(MdTable mdTable, MdDataSourceProperties mdDataSourceProperties) throws Exception
  {
    super(mdTable, mdDataSourceProperties);
  }

  public char getFieldSeparator()
  {
    return fieldSeparator;
  }

  public char getStringDelimeter()
  {
    return stringDelimeter;
  }

  protected MdRecord readImpl() throws IOException
  {
    String line = in.readLine();
    // Blank lines are skipped; null is returned only at end of file.
    while (line != null && line.trim().length() == 0) {
      line = in.readLine();
    }
    if (line == null) {
      return null;
    }
    MdTable mdTable = getMdTable();
    int expectedParts = mdTable.attributes();
    String parts[] = MuUtil.parseCSV(line, fieldSeparator, stringDelimeter);
    // A count mismatch throws instead of padding or dropping values, so a malformed line stops the
    // read.
    if (parts.length > expectedParts) {
      throw new RuntimeException("Too many values in: ["+line+"] expected "+expectedParts);
    } else if (parts.length < expectedParts) {
      throw new RuntimeException("Too few values in: ["+line+"] expected "+expectedParts);
    } else {
      return readImpl(parts);
    }
  }

  protected MdRecord readImpl(String[] parts) throws IOException
  {
    MdRecord mdRecord = getMdTable().newMdRecord();
    for (int i = 0, z = getMdTable().attributes(); i < z; i++) {
      // parts has one entry per attribute because readImpl(String) checked the count first. A
      // doubled delimiter, as writeImpl writes one inside a value, is read as a single one.
      mdRecord.getMdValue(i).set(parts[i].replace("" + stringDelimeter + stringDelimeter, String.valueOf(stringDelimeter)));
    }
    return mdRecord;
  }

  public void setFieldSeparator(char fieldSeparator)
  {
    this.fieldSeparator = fieldSeparator;
  }

  public void setStringDelimeter(char stringDelimeter)
  {
    this.stringDelimeter = stringDelimeter;
  }

  protected void writeImpl(MdRecord mdRecord) throws IOException
  {
    for (int i = 0, z = getMdTable().attributes(); i < z; i++) {
      if (i > 0) {
        out.write(fieldSeparator);
        // Each separator is followed by a space, and every value is quoted: values a and b are
        // written as "a", "b".
        out.write(' ');
      }
      out.write(stringDelimeter);
      String value = mdRecord.getMdValue(i).toString();
      // A null value is written as two delimiters with nothing between them.
      if (value == null) {
        out.write("");
      } else {
        // A delimiter inside the value is doubled, so the value stays one string when read back.
        out.write(value.replace(String.valueOf(stringDelimeter), "" + stringDelimeter + stringDelimeter));
      }
      out.write(stringDelimeter);
    }
    out.write('\n');
  }
}
