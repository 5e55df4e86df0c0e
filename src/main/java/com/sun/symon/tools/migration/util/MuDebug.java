package com.sun.symon.tools.migration.util;

import java.io.PrintStream;

/**
 * Debug output, written to standard out.
 *
 */
final public class MuDebug {
    /**
     * Captured once when the class loads; nothing here reassigns it, so a later System.setOut does
     * not redirect these methods.
     */
    private static PrintStream out = System.out;


    /**
     * No instantiation
     */
    private MuDebug() {
    }


    /**
     * Prints a character
     *
     * @param ch character
     */
    public static void print(char ch) {
        out.print(ch);
    }


    /**
     * Prints a double
     *
     * @param d double
     */
    public static void print(double d) {
        out.print(d);
    }


    /**
     * Prints a long
     *
     * @param l long
     */
    public static void print(long l) {
        // int, short and byte arguments widen to this long overload, and float widens to the
        // double one.
        out.print(l);
    }


    /**
     * Prints a Object
     *
     * @param obj Object
     */
    public static void print(Object obj) {
        // A null argument prints as the text "null", not an exception.
        out.print(obj);
    }


    /**
     * Prints a boolean
     *
     * @param boln boolean
     */
    public static void print(boolean boln) {
        out.print(boln);
    }


    /**
     * Prints a blank line
     *
     */
    public static void println() {
        out.println();
    }


    /**
     * Prints a character followed by a new line
     *
     * @param ch character
     */
    public static void println(char ch) {
        out.println(ch);
    }


    /**
     * Prints a double followed by a new line
     *
     * @param d double
     */
    public static void println(double d) {
        out.println(d);
    }


    /**
     * Prints a long followed by a new line
     *
     * @param l long
     */
    public static void println(long l) {
        out.println(l);
    }


    /**
     * Prints a Object followed by a new line
     *
     * @param obj Object
     */
    public static void println(Object obj) {
        out.println(obj);
    }


    /**
     * Prints a boolean followed by a new line
     *
     * @param boln boolean
     */
    public static void println(boolean boln) {
        out.println(boln);
    }

}
