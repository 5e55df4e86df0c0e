/*
 * Base for data sources backed by one text file: the constructor reads the directory and file
 * properties, the open methods wrap directory+fileName in a buffered reader or writer, and
 * subclasses read lines from in and write to out until closeImpl releases both.
 */
package com.sun.symon.tools.migration;

import com.sun.symon.tools.migration.datasource.MdDataSource;
import com.sun.symon.tools.migration.datasource.MdDataSourceProperties;
import com.sun.symon.tools.migration.datasource.MdTable;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public abstract class TmFileDataSource extends MdDataSource
{
  public static final String FILE_SEPARATOR = System.getProperty("file.separator");
  private String directory;
  private String fileName;
  protected BufferedReader in;
  protected BufferedWriter out;

  protected TmFileDataSource(MdTable mdTable, MdDataSourceProperties mdDataSourceProperties) throws Exception
  {
    super(mdTable, mdDataSourceProperties);
    parseProperties();
  }

  /**
   * The clone drops the stream references, so it must be opened itself rather than sharing the
   * original's open file.
   */
  public Object clone() {
    TmFileDataSource clone = (TmFileDataSource) super.clone();
    clone.in = null;
    clone.out = null;
    return clone;
  }

  protected void closeImpl() throws IOException
  {
    // The reader is closed in finally, so an IOException while closing the writer still closes the
    // reader.
    try {
      if (out != null) {
        out.close();
        out = null;
      }
    } finally {
      if (in != null) {
        in.close();
        in = null;
      }
    }
  }

  public String getDirectory()
  {
    return directory;
  }

  public String getFileName()
  {
    return fileName;
  }

  protected void openAppendImpl() throws IOException
  {
    // Append mode keeps existing lines; openWriteImpl passes false and truncates the file.
    out = new BufferedWriter(new FileWriter(directory+fileName, true));
  }

  protected void openReadImpl() throws IOException
  {
    in = new BufferedReader(new FileReader(directory+fileName));
  }

  protected void openWriteImpl() throws IOException
  {
    out = new BufferedWriter(new FileWriter(directory+fileName, false));
  }

  protected void parsePropertiesImpl(MdDataSourceProperties mdDataSourceProperties)
  {
    directory = mdDataSourceProperties.getProperty("directory");
    fileName = mdDataSourceProperties.getProperty("file");
    if (directory == null) {
      directory = ".";
    }
    // Slashes become the platform separator and one is appended unless empty, e.g. "data/out" on
    // Windows gives "data\out\", so file "t.csv" opens "data\out\t.csv".
    directory = directory.replace('/', FILE_SEPARATOR.charAt(0));
    if (!directory.endsWith(FILE_SEPARATOR) && directory.length() > 0) {
      directory += FILE_SEPARATOR;
    }
    setName(directory+fileName);
  }
}
