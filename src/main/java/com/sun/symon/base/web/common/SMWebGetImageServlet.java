/*
 * Serves GIF bytes from a shared image cache. init fills the cache through
 * SMWebImageUtil.cacheImageData with fixed alarm images and the status icon file names, and doGet
 * looks up the iconId request parameter in the hashtable from SMWebImageUtil.getImageHash and
 * writes the stored bytes.
 */
package com.sun.symon.base.web.common;

import com.sun.symon.base.client.alarm.SMAlarmStatusRequest;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Hashtable;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Serves cached GIF images looked up by icon id.
 */

public class SMWebGetImageServlet extends HttpServlet {

    public void doGet(HttpServletRequest request, HttpServletResponse response)
        throws ServletException, IOException {

        // The content type is set before anything is written, so even an empty response is labeled
        // image/gif.
        response.setContentType("image/gif");
        OutputStream out = response.getOutputStream();
        Hashtable imageHash = SMWebImageUtil.getImageHash();
        String iconId = request.getParameter("iconId");
        
        // A missing iconId or an id absent from the cache leaves the body empty, with no error
        // status sent.
        if (iconId != null) {
            SMWebImageData imageData = (SMWebImageData)imageHash.get(iconId);
            if (imageData != null) {
                out.write(imageData.getData());
            }
        }
    }

    public void doPost(HttpServletRequest request, HttpServletResponse response)
        throws ServletException, IOException {
        // POST requests get the same lookup as GET.
        doGet(request, response);
    }

    public void init() {
        String[] imageNames= {
            "stdimages/alarmSev1.gif",
            "stdimages/alarmSev1Ack.gif",
            "stdimages/alarmSev2.gif",
            "stdimages/alarmSev2Ack.gif",
            "stdimages/alarmSev3.gif",
            "stdimages/alarmSev3Ack.gif",
            "stdimages/alarmSev4.gif",
            "stdimages/alarmSev4Ack.gif",
            "stdimages/alarmSev5.gif",
            "stdimages/alarmSev5Ack.gif",
            "stdimages/alarmOpen.gif",
            "stdimages/alarmClosed.gif",
            "stdimages/alarmAck.gif",
            "stdimages/alarmAck-16x16.gif",
            "stdimages/error.gif" };

        int i = 0;
        for (i = 0; i < imageNames.length; i++) {
            SMWebImageUtil.cacheImageData(imageNames[i]);
        }

        // The returned array may hold null entries, which the loop skips rather than caching.
        String[] sfNames = SMAlarmStatusRequest.getStatusIconFileNames(false);
        for (i = 0; i < sfNames.length; i++) {
            if (sfNames[i] != null)
                SMWebImageUtil.cacheImageData(sfNames[i]);
        }
    }
}
