package com.sun.symon.base.console.grouping;

/*
 CgComparableAdapter
 
 This class wraps a non-Comparable (Object) so it can be sorted with
 Collections.sort and Arrays.sort.
 
 ASCENDING order is natural; descending order can be specified
 during construction.
 
 Requirements:
     - Must not be null.
 */
public class CgComparableAdapter implements Comparable {

    private Object object_;
    private boolean descendingOrder_ = false;

    public CgComparableAdapter(Object object) {
	this(object, false);
    }

    public CgComparableAdapter(Object obj, boolean descending) {
	object_ = obj;
	descendingOrder_ = descending;
    }

    public Object getObject() {
	return object_;
    }


    /*  
        Returns a negative integer, zero, or a positive integer as this
        object is less than, equal to, or greater than the specified object.
        
        The implementor must ensure $GREEK-sgn[x.compareTo(y)] ==
        -$GREEK-sgn[y.compareTo(x)] for all x and y.  (This implies that
        x.compareTo(y) must throw an exception if y.compareTo(x) throws an
        exception.)
     */
    public int compareTo(Object o) {

	// Ordering uses toString text, not the wrapped type, so "10" sorts before "9". o must be
	// another adapter or an object whose toString gives comparable text. A null wrapped object
	// throws here.
	int result = object_.toString().compareTo(o.toString());
	if (!descendingOrder_)  {
	    return result;
	} else  {
	    // Negating reverses the order, and equal strings still compare as zero.
	    return -1 * result;
	}
    }

    public String toString()  {
	return object_.toString();
    }
} // CgComparableAdapter
