package com.sun.symon.base.client.common;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.htmlConvertor.CrHtmlGenerator;
import com.sun.symon.base.client.report.SMReportCategory;
import com.sun.symon.base.client.report.SMReportComponent;
import com.sun.symon.base.client.report.SMReportCompositeRequest;
import com.sun.symon.base.client.report.SMReportRequest;
import com.sun.symon.base.client.report.SMReportSubCategory;
import com.sun.symon.base.client.util.CrReportHandle;
import com.sun.symon.base.client.util.CrReportUtil;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.swing.table.DefaultTableModel;

/**
 * Writes the output of a controller into a new folder under the reports
 * folder, through the report handle. The folder is
 * "[CSV/]yyyy-MM-dd-GMT/name-HH-mm-ss/name" (GMT time of the server; text
 * outputs under CSV). It holds the output "name.html" (with its chart
 * images "name-N.gif") or "name.txt" for text, and "report.properties",
 * which the report list reads: name, type, time ("MM-dd, yyyy HH:mm:ss"
 * GMT), title, category, subCategory and fileType (the extension of the
 * output). Deleting a report removes "name-HH-mm-ss" and then the day
 * folder once it is empty.
 */
public class CrDeployComponents {

    private static final String PROPERTIES_FILE = "report.properties";

    /** The report service. */
    private CrReportHandle reportHandle_;

    /** The report folder, relative to the reports folder. */
    private String reportDir_;

    /** Name of the output files. */
    private String fileName_;

    /** Number of chart images posted. */
    private int imageCount_ = 0;

    /**
     * Constructor: writes the output of the controller.
     * @param controller the controller whose output is written.
     * @param mode how to write it: CrHtmlGenerator.DEPLOY_HTML.
     * @exception SMAPIException if the folder or a file cannot be written.
     */
    public CrDeployComponents(CrOutputController controller, int mode) throws SMAPIException {
        if (mode != CrHtmlGenerator.DEPLOY_HTML) {
            return;
        }
        reportHandle_ = controller.reportHandle_;
        SMReportComponent request = controller.getRequest();
        Date now = reportHandle_.getCurrentServerDate();
        boolean text = controller instanceof CrCSVController;

        fileName_ = request.getName().replaceAll("[^\\p{L}\\p{N}._-]", "_").replaceAll("^\\.", "_");
        reportDir_ = (text ? "CSV/" : "") + format("yyyy-MM-dd", now) + "-GMT/" +
            fileName_ + "-" + format("HH-mm-ss", now) + "/" + fileName_;
        reportHandle_.createReportDir(reportDir_);

        String fileType;
        String type;
        if (text) {
            fileType = "txt";
            type = ((SMReportRequest) request).getTemplate().getFormat().getOutputFormat();
            StringBuffer lines = new StringBuffer();
            String[] components = (String[]) controller.getComponents();
            for (int i = 0; i < components.length; i++) {
                lines.append(components[i]).append("\n");
            }
            postFile(fileName_ + "." + fileType, lines.toString().getBytes(StandardCharsets.UTF_8));
        }
        else {
            fileType = "html";
            type = (request instanceof SMReportRequest) ?
                ((SMReportRequest) request).getTemplate().getFormat().getOutputFormat() : "COMPOSITE";
            CrHtmlGenerator page = new CrHtmlGenerator(request.getName(), request.getDescription(),
                CrReportUtil.getI18nMsg("output.generated") + " " + format("MM-dd, yyyy HH:mm:ss", now) + " GMT");
            addOutput(controller, page);
            postFile(fileName_ + "." + fileType, page.getHtml().getBytes(StandardCharsets.UTF_8));
        }

        SMReportCategory category = null;
        SMReportSubCategory subCategory = null;
        if (request instanceof SMReportRequest) {
            category = ((SMReportRequest) request).getCategory();
            subCategory = ((SMReportRequest) request).getSubCategory();
        }
        else {
            category = ((SMReportCompositeRequest) request).getCategory();
            subCategory = ((SMReportCompositeRequest) request).getSubCategory();
        }
        StringBuffer properties = new StringBuffer();
        addProperty(properties, "name", request.getName());
        addProperty(properties, "type", type);
        addProperty(properties, "time", format("MM-dd, yyyy HH:mm:ss", now));
        addProperty(properties, "title", (request.getDescription() == null) ?
                    request.getName() : request.getDescription());
        addProperty(properties, "category", (category == null) ? "" : category.getName());
        addProperty(properties, "subCategory", (subCategory == null) ? "" : subCategory.getName());
        addProperty(properties, "fileType", fileType);
        postFile(PROPERTIES_FILE, properties.toString().getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Add the output of a controller to the page; the charts are posted as
     * images beside it.
     */
    private void addOutput(CrOutputController controller, CrHtmlGenerator page) throws SMAPIException {
        Object components = controller.getComponents();
        if (controller instanceof CrCompositeController) {
            Vector controllers = ((CrCompositeController) controller).getControllerList();
            for (int i = 0; i < controllers.size(); i++) {
                CrOutputController child = (CrOutputController) controllers.elementAt(i);
                if (child.getComponents() != null) {
                    page.addHeading(child.getRequest().getName());
                    addOutput(child, page);
                }
            }
        }
        else if (controller instanceof CrGraphController) {
            BufferedImage[] images = (BufferedImage[]) components;
            for (int i = 0; i < images.length; i++) {
                String imageFile = fileName_ + "-" + (++imageCount_) + ".gif";
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                try {
                    ImageIO.write(images[i], "gif", bytes);
                }
                catch (IOException e) {
                    throw new SMAPIException(e);
                }
                postFile(imageFile, bytes.toByteArray());
                page.addImage("reportImage?imageFile=" +
                              URLEncoder.encode(reportDir_ + "/" + imageFile, StandardCharsets.UTF_8),
                              controller.getRequest().getName());
            }
        }
        else if (controller instanceof CrTableController) {
            DefaultTableModel[] models = (DefaultTableModel[]) components;
            for (int i = 0; i < models.length; i++) {
                page.addTable(models[i]);
            }
        }
        else if (controller instanceof CrCSVController) {
            page.addText((String[]) components);
        }
    }

    private void postFile(String fileName, byte[] data) throws SMAPIException {
        reportHandle_.postFile(reportDir_.getBytes(StandardCharsets.UTF_8),
                               fileName.getBytes(StandardCharsets.UTF_8), data);
    }

    private static void addProperty(StringBuffer properties, String key, String value) {
        properties.append(key).append("=").append(String.valueOf(value).replace('\n', ' ')).append("\n");
    }

    private static String format(String pattern, Date date) {
        SimpleDateFormat formatter = new SimpleDateFormat(pattern);
        formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
        return formatter.format(date);
    }
}
