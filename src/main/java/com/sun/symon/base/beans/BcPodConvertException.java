/*
 * Checked exception that carries only an optional message and no other state.
 */
package com.sun.symon.base.beans;

public class BcPodConvertException extends Exception {
    public BcPodConvertException() {
        super();
    }

    public BcPodConvertException( String msg ) {
        super( msg );
    }
}
