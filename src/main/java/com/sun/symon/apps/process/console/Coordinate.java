package com.sun.symon.apps.process.console;

/**
 * One point of a <code>Graph</code>.
 */
public class Coordinate {
    int x;
    int y;
}
