package com.sun.symon.base.console.views;

/**
   The selection of a CvPresentationView: the URL of the view the
   selected entities belong to, their ids and the context of the
   selection. Exclusions, when set, lists the menu actions the
   selection does not allow (for example "!cut !copy").
*/

public class CvSelectionInfo {

    public String BaseUrl;
    public String[] SelectedEntityIds;
    public CvContextPopupEvent ContextInfo;
    public String Exclusions = null;

    /**
     * Creates the selection information.
     * @param baseUrl the URL of the view holding the selection, or null
     *  when nothing is selected below the base context
     * @param selectedEntityIds the ids of the selected entities
     * @param contextInfo the context of the selection
     */
    public CvSelectionInfo(String baseUrl, String[] selectedEntityIds,
			   CvContextPopupEvent contextInfo) {
	BaseUrl = baseUrl;
	SelectedEntityIds = selectedEntityIds;
	ContextInfo = contextInfo;
    }
}
