/*
 * Parses a textual border specification into a Swing Border, recursing for the compound and titled
 * forms, whose arguments are themselves border specifications. convert hands the text to
 * convertBorder, which picks a form by an exact, case-sensitive prefix (compoundBorder(,
 * bevelBorder:, etchedBorder:, emptyBorder:, lineBorder:, matteBorder:, titledBorder() and builds
 * the border through BorderFactory or the border classes. Colours, fonts and icons inside a
 * specification go to the colour, font and icon-image converters with the same page object.
 * Malformed text is reported as BcPodConvertException, and getConvertClass with getConvertCount
 * describe a single result of type Border.
 */
package com.sun.symon.base.console.awx;

import com.sun.symon.base.beans.BcPodConvertException;
import com.sun.symon.base.beans.BcPodConverter;
import com.sun.symon.base.utility.UcInternationalizer;
import com.sun.symon.base.xobject.XObjectBase;

import java.awt.Color;
import java.awt.Font;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

class AwxConvertBorder implements BcPodConverter {

    //=========================================================================
    // Public instance methods:

    public Object convert(XObjectBase xpage, int index, String value) throws BcPodConvertException {

	// The index argument is unused; the whole string is always parsed as one border.
	return convertBorder(xpage, value);

    }

    	/**
    	 * Each branch needs the text to be strictly longer than its prefix, so a bare prefix such
    	 * as "emptyBorder:" matches no branch and ends in the final invalid-border-type exception.
    	 */
    	private Border convertBorder(XObjectBase xpage, String value) throws BcPodConvertException {

	    if (value.length() > 15 &&
	        value.substring(0, 15).compareTo("compoundBorder(") == 0) {

	        // Validate parenthesis
		    value = value.substring(15);
		    // lastIndexOf finds the outermost closing bracket, so brackets of nested
		    // specifications survive; any text after that bracket is discarded.
		    int r = value.lastIndexOf(')');
		    if (r < 0)
    		    throw new BcPodConvertException(
		    		    "Compound border missing trailing bracket.");
		    value = value.substring(0, r);

		    // Find nested border separator
		    int splitIndex = -1;
    		// b counts open brackets so that commas inside a nested specification, such as a
    		// titled border's own arguments, are not taken as the split point; the loop stops one
    		// character short of the end, so a comma in the final position is never found.
    		int b = 0;
	    	for (int c=0; c<(value.length()-1); c++) {

            char ch = value.charAt(c);
            if (ch == '(')
                b += 1;
            if (ch == ')')
                b -= 1;

    		    if (ch == ',' && b == 0) {
	        		// A second comma at depth zero means three or more borders, which this form
	        		// rejects.
	        		if (splitIndex >= 0)
		        	    throw new BcPodConvertException(
			        		    "More than two borders in compound border argument");
	        		splitIndex = c;
		        }
		    }
		    if (splitIndex < 0)
    		    throw new BcPodConvertException(
		    		    "Compound borders must contain two nested borders");

	        // Extract sub-borders as separate strings
		    String left = value.substring(0, splitIndex).trim();
    		// For compoundBorder(emptyBorder:2,emptyBorder:4) the inner text is
    		// emptyBorder:2,emptyBorder:4 and the split falls at index 13, giving emptyBorder:2 as
    		// the outside border and emptyBorder:4 as the inside one.
    		String right = value.substring(splitIndex + 1).trim();

	        // Recurse to parse each sub-border
		    return BorderFactory.createCompoundBorder(
		    		    convertBorder(xpage, left),
        			    convertBorder(xpage, right));

        } else if ((value.length() > 12 &&
		value.substring(0, 12).compareTo("bevelBorder:") == 0) ||
    		(value.length() > 13 &&
	    	value.substring(0, 13).compareTo("etchedBorder:") == 0)) {

            // Etched or bevel border
		    boolean etched;
    		// Both prefixes are known to match here, so the first five characters are enough to
    		// tell bevel from etched and to decide whether 12 or 13 characters are stripped.
    		if (value.
    		        substring(0, 5).
    		        compareTo("bevel") == 0) {
        			value = value.substring(12);
        			etched = false;
		        } else {
    	    		value = value.substring(13);
		        	etched = true;
		        }

            // Validate bevel type (etched borders are internally considered
            // as raised/lowered bevels)
		    String bevelType = value;
		    // Text after the first '+' holds the highlight and shadow colours; without a '+' the
		    // whole remainder is the bevel type.
		    int plusIdx = value.indexOf("+");
    		if (plusIdx >= 0)
	    		bevelType = value.substring(0, plusIdx);

            int bevelTypeInt = -1;
		    // The match is case-insensitive, and the same word maps to the EtchedBorder or the
		    // BevelBorder constant depending on the prefix.
		    if (bevelType.equalsIgnoreCase("lowered")) {
		    		bevelTypeInt = etched ?
		    			EtchedBorder.LOWERED :
					    BevelBorder.LOWERED;
    		}
	    	else if (bevelType.equalsIgnoreCase("raised")) {
		        	bevelTypeInt = etched ?
    		        EtchedBorder.RAISED :
	    		    BevelBorder.RAISED;
		    }
    		else
	    		throw new BcPodConvertException(
		    			"Invalid bevel type " + bevelType);

            // Much easier case, no colours specified
    		if (plusIdx < 0)
	    		return etched ?
		    			(Border) new EtchedBorder(bevelTypeInt) :
			    		BorderFactory.createBevelBorder(
				    			bevelTypeInt);

            // Locate and convert colour settings
    		try {
	    		// For raised+H+S, value becomes H+S, and the next '+' splits H (highlight) from S
	    		// (shadow); both colours are required, because with no second '+' the substring
	    		// call throws and ends in the exception below.
	    		BcPodConverter conv = new AwxConvertColour();
		    	value = value.substring(plusIdx + 1);
			    plusIdx = value.indexOf("+");
    			Color highlight = (Color) conv.convert(xpage, 0,
		    		    value.substring(0, plusIdx));
			    Color shadow = (Color) conv.convert(xpage, 0,
    				    value.substring(plusIdx + 1));

		        // Return the configured border
    			return etched ?
		    			(Border) new EtchedBorder(bevelTypeInt,
				    			highlight, shadow) :
    					BorderFactory.createBevelBorder(
	    						bevelTypeInt, highlight, shadow);

		    } catch (Exception e) {
    			// Failures from the colour converter and from the substring arithmetic both end
    			// here; by this point value holds only the colour part after the first '+'.
    			throw new BcPodConvertException(
		    			"Invalid bevel border colour settings " + value);
		    }

        } else if (value.length() > 12 &&
            value.substring(0, 12).compareTo("emptyBorder:") == 0) {

            // Locate empty border size token
		    value = value.substring(12);

            // Single setting case, construct symmetric border
            try {
	    		// emptyBorder:5 gives 5 pixels on every side; emptyBorder:1+2+3+4 gives top 1,
	    		// left 2, bottom 3, right 4, following the createEmptyBorder argument order.
	    		if (value.indexOf('+') < 0)
		        {
			    int i = Integer.parseInt(value);
                return BorderFactory.createEmptyBorder(i, i, i, i);
    			}
			    else {

	        		// Parse size elements
		    	    StringTokenizer tok =
			    			new StringTokenizer(value, "+");
    			    // StringTokenizer skips empty tokens, so adjacent '+' signs add nothing toward
    			    // the four values; this exception is not a NumberFormatException, so it passes
    			    // the catch below unchanged.
    			    if (tok.countTokens() != 4)
	        			throw new BcPodConvertException(
			        			"Invalid border size settings " + value);
        			return BorderFactory.createEmptyBorder(
        					Integer.parseInt(tok.nextToken()),
		        			Integer.parseInt(tok.nextToken()),
		        			Integer.parseInt(tok.nextToken()),
			        		Integer.parseInt(tok.nextToken()));
		        }

	    	} catch (NumberFormatException nfe) {
    			throw new BcPodConvertException(
			    		"Invalid empty border size given " + value);
		    }

        } else if (value.length() > 11 &&
            value.substring(0, 11).compareTo("lineBorder:") == 0) {

            // Locate line border colour and optional thickness
		    value = value.substring(11);

            // The form is colour or colour+thickness, and a bare colour gets the single-pixel
            // default line; only a non-numeric thickness is remapped below, while failures from
            // the colour converter are not caught here and propagate.
            BcPodConverter conv = new AwxConvertColour();
            try {
			    int sep = value.indexOf('+');
                if (sep < 0)
                    return BorderFactory.createLineBorder(
		        		            (Color) conv.convert( xpage, 0, value ));
			    else
        			    return BorderFactory.createLineBorder(
		      				    (Color) conv.convert(xpage, 0, value.substring(0, sep)),
                				Integer.parseInt( value.substring(sep + 1) ));
	    	} catch (NumberFormatException nfe) {
		    	throw new BcPodConvertException(
			    		"Invalid line border size " + value);
    		}

        } else if (value.length() > 12 &&
            value.substring(0, 12).compareTo("matteBorder:") == 0) {

            // Locate matte border settings
		    value = value.substring(12);

            try {
                // Locate left/top ... bottom/right or single setting
			    StringTokenizer tok =
			    		new StringTokenizer(value, "+");
    			int top;
    			int left;
    			int bottom;
    			int right;
	    		// Two tokens give one size for all four sides followed by a colour or icon; five
	    		// give top, left, bottom, right and then the colour or icon. For example, 2+X sets
	    		// every side to 2 and leaves X in value.
	    		if (tok.countTokens() == 2) {

			        top = Integer.parseInt(tok.nextToken());
		        	left = top;
		        	bottom = top;
			        right = top;
                    value = tok.nextToken();

                // Locate left/top ... bottom/right
                } else if (tok.countTokens() == 5) {
			        top = Integer.parseInt(tok.nextToken());
        			left = Integer.parseInt(tok.nextToken());
		        	bottom = Integer.parseInt(tok.nextToken());
			        right = Integer.parseInt(tok.nextToken());
                    value = tok.nextToken();

                } else
	    			throw new BcPodConvertException(
		    				"Invalid matte border specification " + value);

                // Try handle matte border with colour
                try {
	        		// The last token is tried first as a colour; any exception from that attempt
	        		// falls through to reading the same token as an icon, with index 1 passed to
	        		// the icon converter.
	        		BcPodConverter conv = new AwxConvertColour();
					return (Border) BorderFactory.createMatteBorder(top, left,
							    bottom, right, (Color) conv.convert(xpage, 0, value));

                // Try handle matte border with icon
    			} catch (Exception e) {
			    	BcPodConverter conv = new AwxConvertIconImage();
        			try {
		        		return (Border) BorderFactory.createMatteBorder(top, left,
		        				    bottom, right, (Icon) conv.convert(xpage, 1, value));
			        } catch (Exception e2) {
			    			// The token is reported only when both the colour and the icon
			    			// readings fail, and the messages from those converters are not kept.
			    			throw new BcPodConvertException(
			        				"Invalid color/icon specified " + value);
		        	}
			    }

		    } catch (NumberFormatException nfe) {
    			// Non-numeric sizes end here; the invalid-specification exception above is not a
    			// NumberFormatException, so it escapes this catch unchanged.
    			throw new BcPodConvertException(
			    		"Invalid matte border size " + value);
		    }

        } else if ((value.length() > 13 &&
		    value.substring(0, 13).compareTo("titledBorder(") == 0)) {

		    // Validate parenthesis
		    value = value.substring(13);
		    int r = value.lastIndexOf(')');
		    if (r < 0)
    		    throw new BcPodConvertException("Titled border missing trailing bracket.");
		    value = value.substring(0, r);

		    // Find nested border separator
		    int splitIndex = -1;
    		int b = 0;
	    	// This is the same depth-counting scan as the compound form, except that it stops at
	    	// the first comma at depth zero, so later commas stay in the title part.
	    	for (int c=0; c<(value.length()-1); c++) {

            char ch = value.charAt(c);
            if (ch == '(')
                b += 1;
            if (ch == ')')
                b -= 1;

    		    if (ch == ',' && b == 0) {
	        		 splitIndex = c;
	        		 break;
		        }
		    }
		    if (splitIndex < 0)
    		    throw new BcPodConvertException(
		    		    "Titled borders must contain a nested border");

        		// Extract sub-borders as separate strings
		    String left = value.substring(0, splitIndex).trim();

             // Recurse to parse nested border
		    Border border = convertBorder(xpage, left);
		    // The nested border was parsed above, outside the try, so its errors keep their own
		    // message; only problems in the title part are wrapped below.
		    String title = value.substring(splitIndex + 1).trim();

		    // Convert title layout string to title args
		    int justification = TitledBorder.DEFAULT_JUSTIFICATION;
		    int position = TitledBorder.DEFAULT_POSITION;
    		Color titleColor = null;
		    Font titleFont = null;
		    String titleString = null;
            try {
		        StringTokenizer tok = new StringTokenizer(title, "+");
	    		// A single token is the title key as written. Three tokens are
	    		// justification+position+key, four add a font before the key, and five add a font
	    		// and then a colour. Exactly two tokens is rejected, tokens after the fifth are
	    		// ignored, and a colour cannot be given without a font, because the font is read
	    		// first. For example, LEFT+TOP+key gives left justification at the top.
	    		if (tok.countTokens() <= 1) {
		    	    titleString = title;
			    } else if (tok.countTokens() >= 3) {

				// Locate justification setting
        			String justStr = tok.nextToken();
	        		// Justification and position names are matched case-insensitively; an unknown
	        		// name throws here, and the catch at the end rewraps it with the title text
	        		// appended.
	        		if (justStr.equalsIgnoreCase("LEFT"))
		    		    justification = TitledBorder.LEFT;
			        else if (justStr.equalsIgnoreCase("CENTER") ||
    					    justStr.equalsIgnoreCase("CENTRE"))
	        			justification = TitledBorder.CENTER;
		        	else if (justStr.equalsIgnoreCase("RIGHT"))
			        	justification = TitledBorder.RIGHT;
    			    else
	    		    	throw new BcPodConvertException(
		    			    	"Invalid title justification " +
			        			justStr);

        			// Locate position
		        	String posStr = tok.nextToken();
			        if (posStr.equalsIgnoreCase("ABOVE_TOP"))
		    		    position = TitledBorder.ABOVE_TOP;
			        else if (posStr.equalsIgnoreCase("TOP"))
			    	    position = TitledBorder.TOP;
		        	else if (posStr.equalsIgnoreCase("BELOW_TOP"))
			        	position = TitledBorder.BELOW_TOP;
		        	else if (posStr.equalsIgnoreCase("ABOVE_BOTTOM"))
			        	position = TitledBorder.ABOVE_BOTTOM;
		        	else if (posStr.equalsIgnoreCase("BOTTOM"))
			        	position = TitledBorder.BOTTOM;
    			    else if (posStr.equalsIgnoreCase("BELOW_BOTTOM"))
	    			    position = TitledBorder.BELOW_BOTTOM;
		        	else
			    	    throw new BcPodConvertException(
		    			    	"Invalid title position " +
			        			posStr);

			        // Convert optional font info
                    if (tok.countTokens() > 1) {
                        // countTokens counts only what is left, so a font (and then a colour) is
                        // read only while at least one further token remains for the title key.
                        AwxConvertFont conv = new AwxConvertFont();
        			    titleFont = (Font) conv.convert(xpage, 0, tok.nextToken());
		            }

            		// Convert optional color info
            		if (tok.countTokens() > 1) {
                        AwxConvertColour conv = new AwxConvertColour();
	        		    titleColor = (Color) conv.convert(xpage, 0, tok.nextToken());
			        }

	        		// Locate title key
            		titleString = tok.nextToken();
		        } else
		            throw new BcPodConvertException(
		                    "Invalid title info " + title);

		        // Return titled border instance
                return BorderFactory.createTitledBorder(border,
		    		    UcInternationalizer.translateKey(titleString),
                        justification, position, titleFont, titleColor);
		    } catch (Exception e) {
    			// Every failure in the title part, including the explicit ones above and any from
    			// the font converter, the colour converter or translateKey, is reported with the
    			// title text and the underlying exception.
    			throw new BcPodConvertException("Invalid title information " +
	    				title + ":" + e);
		    }

        } else
            throw new BcPodConvertException("Invalid border type " + value);
	}

    /**
     * The Border class is looked up once and cached in the static field, and index is ignored
     * because there is only one result.
     */
    public Class getConvertClass(int index) {
        return borderClass == null ? borderClass = classForName("javax.swing.border.Border") : borderClass;
    }

    public int getConvertCount() {
        return 1;
    }

    //=========================================================================
    // Package instance variables:

    static Class borderClass;

    //=========================================================================
    // Private utility methods:

    static Class classForName(String name) {
	try {
	    return Class.forName(name);
	} catch (ClassNotFoundException e) {
	    // The checked ClassNotFoundException is rethrown as the unchecked NoClassDefFoundError, so
	    // callers of getConvertClass handle no checked exception.
	    throw new NoClassDefFoundError(e.getMessage());
	}
    }

}
