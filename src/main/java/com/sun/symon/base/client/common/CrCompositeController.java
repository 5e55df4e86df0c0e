package com.sun.symon.base.client.common;

import com.sun.symon.base.client.report.SMReportCompositeRequest;
import com.sun.symon.base.client.report.SMReportRequest;
import com.sun.symon.base.client.util.CrReportHandle;

import java.util.Vector;

/**
 * The output of a composite report request: a controller per child
 * request, by the child's output format. getComponents() gives the
 * controller list, or null when no child built an output.
 */
public class CrCompositeController extends CrOutputController {

    /** The controllers of the child requests, in request order. */
    private Vector controllerList_ = new Vector();

    /**
     * Constructor: builds the output of each child request.
     * @param request the composite request.
     * @param reportHandle the report service.
     */
    public CrCompositeController(SMReportCompositeRequest request, CrReportHandle reportHandle) {
        super(request, reportHandle);
        Vector requests = request.getRequests();
        boolean built = false;
        for (int i = 0; (requests != null) && (i < requests.size()); i++) {
            SMReportRequest child = (SMReportRequest) requests.elementAt(i);
            String format = child.getTemplate().getFormat().getOutputFormat();
            CrOutputController controller = null;
            if (CrGraphController.isGraphFormat(format)) {
                controller = new CrGraphController(child, reportHandle);
            }
            else if ("TABULAR".equals(format)) {
                controller = new CrTableController(child, reportHandle);
            }
            else if ("TEXT_COMMA".equals(format) || "TEXT_TAB".equals(format)) {
                controller = new CrCSVController(child, reportHandle);
            }
            if (controller != null) {
                controllerList_.addElement(controller);
                built = built || (controller.getComponents() != null);
            }
        }
        if (built) {
            components_ = controllerList_;
        }
    }

    /**
     * Get the controllers of the child requests.
     * @return the controllers.
     */
    public Vector getControllerList() {
        return controllerList_;
    }
}
