package com.sun.symon.base.security;

/**
 * List of security schemes as strings that follow the package scheme
 * naming. If the package doesn't exist, it is ignored.
 *
 * Ordering of this list is important.  The first item of this list
 * will become the default.
 *
 */
class SySchemeList {

    static String schemes[] = {
	"medium",
	"strong",
	"weak",
    };
}
