package com.sun.symon.base.console.tools.banner;

import com.sun.symon.base.utility.UcInternationalizer;
import com.sun.symon.base.xobject.XObjectBase;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Label;
import java.awt.TextArea;

/**
 * Banner frame with an image and a message line. activate reads "banner" settings each time it is
 * called and shows, updates or hides the frame.
 */
public class CtXBanner extends XObjectBase {

	// Banner frame
	private Frame BannerFrame = null;

	// banner message components
	private Label BannerMessage;
	private CtXbImagePanel BannerImage;
	private TextArea BannerText;

	public synchronized void activate() {
		if (BannerFrame == null) {
			createBanner();
		}

		// Use new message if it is provided
		String bannermsg = ilookup("banner", "message", null);
		// The message text changes only when a "message" value is set; otherwise the previous text
		// stays.
		if (bannermsg != null) {
			String mymsg = translate(bannermsg);
			BannerMessage.setText(mymsg);
		}
		String mytmp = ilookup("banner", "visible", "true");
		// Any value other than exactly "true" hides the frame. It is kept, so the next visible
		// activation shows the same frame again instead of building a new one.
		if (mytmp.compareTo("true") == 0) {
			// Showing the frame blocks until the image panel has painted once.
			BannerFrame.setVisible(true);
			// wait for first draw to complete
			BannerImage.waitForFirstDraw();
		}
		else
		{
			BannerFrame.setVisible(false);
		}
	}

	private void createBanner() {

		Cursor waitCursor = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
		BannerFrame = new Frame();
		BannerFrame.setTitle(translate("title"));
		BannerFrame.setResizable(false);
		BannerFrame.setLayout(new BorderLayout());
		BannerFrame.setCursor(waitCursor);
		String mystr = translate("image");

		// Get the banner image
		BannerImage = new CtXbImagePanel(mystr);
		BannerFrame.add("Center", BannerImage);
		BannerImage.setCursor(waitCursor);

		// Get the frame icon
		try {
		    	// A missing or unreadable icon is ignored, and the frame keeps its default icon.
		    	BannerFrame.setIconImage(BannerImage.loadImage(translate("icon")));
		}
		catch (Exception e)
		{
		}

		// Label for message display
		BannerMessage = new Label();
		BannerMessage.setCursor(waitCursor);
		BannerFrame.add("South", BannerMessage);
		BannerMessage.setForeground(Color.black);
		BannerMessage.setFont(new Font("Dialog", Font.BOLD, 12));
		BannerFrame.pack();

		return;
	}

	/**
	 * Keys are looked up under the "base.console.tools.banner.ConsoleBanner:" prefix.
	 */
	public String translate(String mymsg) {
		String myValue = UcInternationalizer.translateKey("base.console.tools.banner.ConsoleBanner:" + mymsg);
		return (myValue);
	}

}
