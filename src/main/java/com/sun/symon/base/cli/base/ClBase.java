/*
 * Holds the names of the parameters reserved by the command-line layer and of the built-in
 * commands. Each set is kept as the keys of a sorted TreeMap, filled once by the static
 * initializer when the class loads.
 */
package com.sun.symon.base.cli.base;

import java.util.TreeMap;

public class ClBase
{

public static final String RESERVED_PARAM_BATCH = "-b";

public static final String RESERVED_PARAM_HELP = "-h";

public static final String RESERVED_PARAM_LAST_RESULT = "-l";

/**
 * Key under which a comma-separated list of "host" or "host:port" agents is read.
 */
public static final String RESERVED_PARAM_AGENT = "a";

public static final String RESERVED_PARAM_APPEND = "append";

/**
 * When present, the base command constructor passes its value to the output's setColumns.
 */
public static final String RESERVED_PARAM_COLUMNS = "columns";

public static final String RESERVED_PARAM_FG = "fg";

public static final String RESERVED_PARAM_FORMAT = "f";

public static final String RESERVED_PARAM_FRAGMENT = "fragment";

public static final String RESERVED_PARAM_HEIGHT = "height";

public static final String RESERVED_PARAM_INPUT = "i";

public static final String RESERVED_PARAM_LOG = "log";

/**
 * The value may carry a submodule after a "+", which the set-attributes command splits off.
 */
public static final String RESERVED_PARAM_MODULE = "m";

public static final String RESERVED_PARAM_MORE = "more";

public static final String RESERVED_PARAM_OUTPUT = "o";

public static final String RESERVED_PARAM_PASSWORD = "password";

public static final String RESERVED_PARAM_SERVER_HOST = "serverHost";

public static final String RESERVED_PARAM_SERVER_PORT = "serverPort";

public static final String RESERVED_PARAM_TOPO_OBJECT = "t";

public static final String RESERVED_PARAM_USER = "user";

public static final String RESERVED_PARAM_WIDTH = "width";

/**
 * Only the keys matter; every value is null. TreeMap orders String keys naturally, so "-b", "-h"
 * and "-l" come before the lower-case names and iteration starts at "-b".
 */
public static final TreeMap RESERVED_PARAMS = new TreeMap();
  
/**
 * Final, so the reference is assigned exactly once, in the static block; being protected, it is
 * visible to subclasses and to the package.
 */
protected static final TreeMap basicCommands_;

static {
  // populate sorted list of parameters
  RESERVED_PARAMS.put(RESERVED_PARAM_BATCH, (String) null);
  // Insertion order has no effect here, since the map keeps its keys sorted.
  RESERVED_PARAMS.put(RESERVED_PARAM_HELP, (String) null);
  RESERVED_PARAMS.put(RESERVED_PARAM_LAST_RESULT, (String) null);
  RESERVED_PARAMS.put(RESERVED_PARAM_AGENT, (String) null);
  RESERVED_PARAMS.put(RESERVED_PARAM_APPEND, (String) null);
  RESERVED_PARAMS.put(RESERVED_PARAM_COLUMNS, (String) null);
  RESERVED_PARAMS.put(RESERVED_PARAM_FG, (String) null);
  RESERVED_PARAMS.put(RESERVED_PARAM_FORMAT, (String) null);
  RESERVED_PARAMS.put(RESERVED_PARAM_FRAGMENT, (String) null);
  RESERVED_PARAMS.put(RESERVED_PARAM_HEIGHT, (String) null);
  RESERVED_PARAMS.put(RESERVED_PARAM_INPUT, (String) null);
  RESERVED_PARAMS.put(RESERVED_PARAM_LOG, (String) null);
  RESERVED_PARAMS.put(RESERVED_PARAM_MODULE, (String) null);
  RESERVED_PARAMS.put(RESERVED_PARAM_MORE, (String) null);
  RESERVED_PARAMS.put(RESERVED_PARAM_OUTPUT, (String) null);
  RESERVED_PARAMS.put(RESERVED_PARAM_PASSWORD, (String) null);
  RESERVED_PARAMS.put(RESERVED_PARAM_SERVER_HOST, (String) null);
  RESERVED_PARAMS.put(RESERVED_PARAM_SERVER_PORT, (String) null);
  RESERVED_PARAMS.put(RESERVED_PARAM_TOPO_OBJECT, (String) null);
  RESERVED_PARAMS.put(RESERVED_PARAM_USER, (String) null);
  RESERVED_PARAMS.put(RESERVED_PARAM_WIDTH, (String) null);
  
  // populate the basic command list
  basicCommands_ = new TreeMap();
  // Keys are the names of built-in commands; the values stay null.
  basicCommands_.put("alias", null);
  basicCommands_.put("clear", null);
  basicCommands_.put("exit", null);
  basicCommands_.put("help", null);
  basicCommands_.put("kill", null);
  basicCommands_.put("login", null);
  basicCommands_.put("logout", null);
  basicCommands_.put("more", null);
  basicCommands_.put("print", null);
  basicCommands_.put("quit", null);
  basicCommands_.put("reset", null);
  basicCommands_.put("set", null);
  basicCommands_.put("status", null);
  basicCommands_.put("unset", null);
  basicCommands_.put("unalias", null);
}

}
