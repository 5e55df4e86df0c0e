package com.sun.symon.base.client;

import com.sun.symon.base.utility.UcInternationalizer;

import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Locale;

/**
 * SMAPIException is the exception class used by Monitoring API Framework(SMAPI)
 * These includes the network, the messaging, the authentications and the
 * server-side system functions.
 */
public class SMAPIException extends Exception {
    int		reasonCode;
    String	message;
    String	stackTrace;
    String	detailedMessage	= null;
    String	messageI18nKey	= null;

    /**
     * This is a common method used by internal code to create
     * a SMAPIException.
     * 
     * @param rcode integer is returned from exception's getReason method.
     * @param msg String is message describing the exception.
     * @param e Throwable is the Throwable that caused this exception
     * @param key is a I18N message key to override the one found in Throwable.
     */
    public SMAPIException(int rcode, String msg, Throwable e, 
			     SMMessageI18nKey key) {
	// Throwable's constructor calls the overridden fillInStackTrace() before any field here is
	// set. Line 154 later replaces whatever trace text that call stored.
	super(msg);
	// super.getMessage() is needed because this class's getMessage() returns the field that is
	// being set here.
	message = super.getMessage();
	reasonCode	= rcode;

	// Note: if message I18N key and default message are provided,
	// the message will be translated using default locale.
	if(key != null) {
	    messageI18nKey = key.getKey();
	    // With no text given, the key is translated once with the default locale.
	    // getMessage(Locale) can translate it again for a different locale.
	    if(message == null || message.length() == 0)
		message = UcInternationalizer.translateKey
		    (Locale.getDefault(), messageI18nKey);
	}
	// Example: msg "timeout" and a cause whose message is "refused" give "timeout: refused". With
	// a null msg, no key and no cause, this stays null and toString() falls back to Throwable's
	// form.
	detailedMessage	= message;
	// print the standard Exception stack trace.
	StringWriter sw = new StringWriter();
	PrintWriter p = new PrintWriter(sw);
	// Throwable's printer writes toString() as its first line. Because detailedMessage is already
	// set, that line holds the message without the cause text appended below.
	super.printStackTrace(p);

	if(e != null) {
	    p.println("-----caused by-----");
	    e.printStackTrace(p);
	    detailedMessage = detailedMessage + ": " + e.getMessage();
	}
	// The trace is kept as text, and the printStackTrace() overrides print only this string.
	stackTrace = sw.toString();
    }

    /**
     * SMAPIException constructor with input parameters
     *
     * @param rcode integer is returned from exception's getReason method.
     * @param msg String is message describing the exception.
     */
    public SMAPIException(int rcode, String msg) {
	this(rcode, msg, null, null);
    }

    /**
     * SMAPIException constructor with parameters
     *
     * @param msg String is message describing the exception.
     */
    public SMAPIException(String msg) {
	// 3 is the reason code for every constructor that takes none.
	this(3, msg, null, null);
    }

    /**
     * SMAPIException constructor with parameters
     *
     * @param e Throwable is the Throwable that caused this exception
     */
    public SMAPIException(Throwable e) {
	this(3, e.getMessage(), e, null);
	// Called after construction so that a wrapped SMAPIException passes on its key. The
	// constructors that take an explicit key skip this step, so that key wins.
	setMessageI18nKey(e);
    }

    /**
     * SMAPIException constructor with parameters
     *
     * @param rcode integer is returned from exception's getReason method.
     * @param msg String is message describing the exception.
     * @param e Throwable is the Throwable that caused this exception
     */
    public SMAPIException(int rcode, String msg, Throwable e) {
	this(rcode, msg, e, null);
	setMessageI18nKey(e);
    }

    /**
     * SMAPIException constructor with parameters
     *
     * @param rcode integer is returned from exception's getReason method.
     * @param msg String is message describing the exception.
     * @param key is a I18N message key to override the one found in Throwable.
     */
    public SMAPIException(int rcode, String msg, SMMessageI18nKey key) {
	this(rcode, msg, null, key);
    }

    /**
     * SMAPIException constructor with parameters
     *
     * @param msg String is message describing the exception.
     * @param e Throwable is the Throwable that caused this exception
     */
    public SMAPIException(String msg, Throwable e) {
	this(3, msg, e, null);
	setMessageI18nKey(e);
    }

    /**
     * SMAPIException constructor with parameters
     *
     * @param msg String is message describing the exception.
     * @param e Throwable is the Throwable that caused this exception
     * @param key is a I18N message key to override the one found in Throwable.
     */
    public SMAPIException(String msg, Throwable e, SMMessageI18nKey key) {
	this(3, msg, e, key);
    }

    /**
     * SMAPIException constructor with parameters
     *
     * @param msg String is message describing the exception.
     * @param key is a I18N message key to override the one found in Throwable.
     */
    public SMAPIException(String msg, SMMessageI18nKey key) {
	this(3, msg, null, key);
    }

    /**
     * SMAPIException constructor with parameters
     *
     * @param e Throwable is the Throwable that caused this exception
     * @param key is a I18N message key to override the one found in Throwable.
     */
    public SMAPIException(Throwable e, SMMessageI18nKey key) {
	this(3, e.getMessage(), e, key);
    }

    /**
     * SMAPIException constructor with parameters
     *
     * @param key is a I18N message key to override the one found in Throwable.
     */
    public SMAPIException(SMMessageI18nKey key) {
	this(3, null, null, key);
    }

    /**
     * This method returns the reason code, which maps to a system error. 
     * 
     * @return the error code.
     */
    public int getReasonCode() {
	return reasonCode;
    }

    /*
     * This method is for setting I18N message key for the exception message. 
     *
     * @param messageI18nKey is a I18N key for translating the message. 
     *
     */
    public void setMessageI18nKey(String messageI18nKey) {
	this.messageI18nKey = messageI18nKey;
    }

    /*
     * This method is for setting I18N message key for the exception message. 
     *
     * @param key is a I18N key for translating the message. 
     */
    public void setMessageI18nKey(SMMessageI18nKey key) {
	// key must not be null, or this throws NullPointerException.
	messageI18nKey = key.getKey();
    }

    /*
     * This method is for setting I18N message key for the exception message. 
     *
     * @param e Throwable that caused this exception. 
     */
    public void setMessageI18nKey(Throwable e) {
	// Only an SMAPIException cause carries a key. For any other Throwable the current key is left
	// unchanged.
	if(e != null && e instanceof SMAPIException) {
	    messageI18nKey = ((SMAPIException)e).getMessageI18nKey();
	}
    }

    /*
     * This method returns the raw message created for this exception
     * by the cause code.  
     *
     * @return non-localized message string for the exception.
     */
    public String getMessage() {
	return message;
    }

    /*
     * This method returns the localized message created for this exception
     * by the cause code.  
     *
     * @param locale is the user's locale context
     * @return the recreated message will be in the locale set in this object.
     *
     */
    public String getMessage(Locale locale) {
	// A key takes priority over the stored text, so the same exception can be shown in each
	// caller's locale.
	if(messageI18nKey != null)
	    return UcInternationalizer.translateKey(locale, messageI18nKey);
	else
	    return message;
    }


    /*
     * This method returns the I18N keys created for message. 
     *
     * @return message I18N key.
     */
    public String getMessageI18nKey() {
	return messageI18nKey;
    }

    /*
     * This method returns the extended message created for this exception.  
     * DetailedMessage is constructed by super.message and Throwable's message.
     *
     * @return the recreated message that is technical.
     */
    public String getDetailedMessage() {
	return detailedMessage;
    }

    /**
     * Prints this SMAPIException and its backtrace to the standard error stream. 
     * This method prints a stack trace for this SMAPIException object on the 
     * error output stream that is the value of the field System.err.<p>
     * The first line of output contains the result of the 
     * SMAPIException.toString() method for this object. Remaining lines represent 
     * data previously recorded by the method fillInStackTrace(). 
     *
     * @see #fillInStackTrace
     * @see #getDetailedMessage
     */
    public void printStackTrace() {
	printStackTrace(System.err);
    }

    /**
     * Prints this SMAPIException and its backtrace to the specified print stream. 
     * <code>printStackTrace()</code> uses this method. 
     * 
     * @param s PrintStream, the Print stream to use for output
     * 
     * @see #printStackTrace
     * @see #fillInStackTrace
     * @see #getDetailedMessage
     */
    public void printStackTrace(PrintStream s) {
	// Locks the stream so the multi-line trace is not interleaved with other writers.
	synchronized (s) {
	    s.println(stackTrace);
	}
    }

    /**
     * Prints this SMAPIException and its backtrace to the specified print stream. 
     * <code>printStackTrace()</code> uses this method. 
     * 
     * @param pw PrintWriter, the print writer to use for output
     * 
     * @see #printStackTrace()
     * @see #fillInStackTrace()
     * @see #getDetailedMessage()
     */
    public void printStackTrace(PrintWriter pw) {
	synchronized (pw) {
	    pw.println(stackTrace);
	}
    }

    /**
     * Fills in the stack trace of this SMAPIException object with information 
     * from the current state of the stack of method invocations 
     * that led to this object being thrown in the running thread. 
     * This behavior is the same as the Throwable.fillInStackTrace() method 
     * except it uses the stackTrace created by SMAPIException if this object 
     * has been previously used create another exception.
     * 
     * @return This Throwable instance
     * 
     * @see #printStackTrace()
     * @see #getDetailedMessage()
     */
    public Throwable fillInStackTrace() {
	// Runs again whenever the exception is rethrown through fillInStackTrace(). The previous trace
	// is printed below a "caused by" marker before it is replaced, so earlier traces nest.
	super.fillInStackTrace();
	StringWriter sw = new StringWriter();
	PrintWriter p = new PrintWriter(sw);
	super.printStackTrace(p);
	p.println("-----caused by-----");
	// This reads the old stackTrace, so it must run before the assignment on the next line.
	printStackTrace(p);
	stackTrace = sw.toString();
	return this;
    }

    /**
     * This method overrides the Exception.toString() method. 
     * It returns the extended message (detailedMessage) 
     * if one is created,  otherwise it returns the super.toString() message.
     *
     * @return the detailedMessage if one is created, otherwise the super.toString() message.     
     *
     * @see #getDetailedMessage
     * @see getMessage()
     * @see getMessage(Locale locale)
     */
    public String toString() {
	// detailedMessage is used in place of the class-name prefix that Throwable.toString() would
	// add.
	if(detailedMessage == null)
	    return super.toString();
	else
	    return detailedMessage;
    }
}
