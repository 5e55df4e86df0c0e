/*
 * Presents the user's domains in a combo box fed by a periodic domain-list request and passes
 * choices on to the console context and to a registered service provider. getDomainDataResponse
 * treats element 0 of each response as the home domain and puts a blank placeholder in that slot.
 * It tags home-domain entries with a translated indicator and rebuilds the combo model on the
 * event dispatch thread. Programmatic selections set UpdateInProgress so itemStateChanged fires no
 * service triggers, while the setSelectedIndex override updates the console context for any index
 * but -1. Once a real domain is chosen, the placeholder is removed and left out of later
 * responses.
 */
package com.sun.symon.base.console.didgets;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.client.SMRequestStatus;
import com.sun.symon.base.client.console.SMConsoleContext;
import com.sun.symon.base.client.console.SMConsoleContextMutator;
import com.sun.symon.base.client.topology.SMUserDomainData;
import com.sun.symon.base.client.topology.SMUserDomainRequest;
import com.sun.symon.base.client.topology.SMUserDomainResponse;
import com.sun.symon.base.console.awx.AwxServiceManager;
import com.sun.symon.base.console.awx.AwxServiceProvider;
import com.sun.symon.base.console.manager.CmDomainManager;
import com.sun.symon.base.utility.UcDDL;
import com.sun.symon.base.utility.UcInternationalizer;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

public class CdDomainSelect
        extends JComboBox
        implements ItemListener, AwxServiceManager, SMUserDomainResponse {
    /**
     * Passed to the domain-list request as a decimal string, "300" by default.
     */
    private int RefreshInterval = 300;
    private SMUserDomainRequest RequestHandle = null;
    /**
     * Parallel to the combo items: element i is the data behind item i, so every removal must
     * change both together; access is guarded by this object's monitor.
     */
    private SMUserDomainData[] CurrentData = null;
    private AwxServiceProvider SvcProvider = null;
    private String CurrentDomainUrl = null;
    /**
     * Set around programmatic selections so the item events they fire skip itemStateChanged's
     * service trigger.
     */
    private boolean UpdateInProgress = false;
    private boolean Sleeping = false;
    private String defaultDomain = null;
    /**
     * Identifier returned by getUserDomainsRequest, kept so the periodic request can be removed
     * later.
     */
    private Object handle = null;
    private SMRawDataRequest Requestor = null;
    private Thread RequestThread = null;
    private String externalDomainLabel = "external domain";
    /**
     * Becomes true the first time a real domain replaces the placeholder; after that, each
     * response drops its slot 0.
     */
    private boolean selectionMade = false;
    /**
     * Blank placeholder put in slot 0 of each response; itemStateChanged compares against it by
     * identity, other code by equals.
     */
    private SMUserDomainData nullEntry = new SMUserDomainData(" ", "", "");
    private String defaultDomainIndicator = null;
    private SMUserDomainData homeDomain = null;

    public CdDomainSelect() {
        addItemListener(this);
        // The leading space separates the indicator from the domain name; every indexOf search
        // below looks for this exact string.
        defaultDomainIndicator = " " + UcInternationalizer.translateKey("base.console.ConsoleTopology:domain.defualtindicator");
    }

    public void updateUI() {
        // Swing calls this when the UI is installed or refreshed, so this custom UI replaces
        // whatever the look and feel would supply.
        setUI(new CdDomainSelectComboBoxUI());
    }

    //
    //  Given an index, sets the current selected index and updates the
    //	Console Context accordingly.  For the home domain, the default
    //  domain indicator is stripped from the name first.
    //
    public void setSelectedIndex(int selectIndex) {
        // The super call fires item events before the console context is updated below; -1 clears
        // the selection without touching the context.
        super.setSelectedIndex(selectIndex);
        if (selectIndex == -1) {
            return;
        }

        synchronized (this) {

            SMUserDomainData selectData = CurrentData[selectIndex];
            SMUserDomainData domainData = null;
            // For the home domain, the name is cut at the indicator, e.g. a stored name "alpha"
            // plus the indicator reaches the context as "alpha"; the owner field is sent empty in
            // both branches.
            if (homeDomain != null && homeDomain.getDomainRootUrl().equals(selectData.getDomainRootUrl())) {
                int tokenPos = selectData.getDomainName().indexOf(defaultDomainIndicator);

                if (tokenPos != -1) {
                    domainData = new SMUserDomainData(selectData.getDomainName().substring(0, tokenPos), "", selectData.getDomainRootUrl());
                }
            } else {
                domainData = new SMUserDomainData(selectData.getDomainName(), "", selectData.getDomainRootUrl());
            }
            SMConsoleContextMutator.getInstance().setCurrentDomain(domainData);
        }
    }

    public void itemStateChanged(ItemEvent SomeEvent) {
        // A null event comes from the notification in getDomainDataResponse and skips this check;
        // deselect events are ignored.
        if (SomeEvent != null && SomeEvent.getStateChange() != ItemEvent.SELECTED) {
            return;
        }
        if (UpdateInProgress == true) {
            return;
        }

        synchronized (this) {
            int NewSelected = this.getSelectedIndex();
            SMUserDomainData DomData = CurrentData[NewSelected];
            // Selecting the placeholder triggers nothing.
            if (DomData == nullEntry) {
                return;
            }
            String[] SvcData = new String[2];
            SvcData[0] = DomData.getDomainName();
            SvcData[1] = DomData.getDomainRootUrl();

            /*
            * The default domain indicator is only known here, so remove it
            * from the name before passing it on to the service.
            */
            if (homeDomain != null && homeDomain.getDomainRootUrl().equals(DomData.getDomainRootUrl())) {
                int tokenPos = DomData.getDomainName().indexOf(defaultDomainIndicator);
                if (tokenPos != -1) {
                    SvcData = new String[2];
                    SvcData[0] = DomData.getDomainName().substring(0, tokenPos);
                    SvcData[1] = DomData.getDomainRootUrl();
                }
            }
            if (null != SvcProvider) {
                // Providers receive the name and root URL as a two-element array under
                // "domainSelect".
                SvcProvider.triggerService("domainSelect", SvcData);
            }

            // Removing the placeholder shifts each item down by one, so the same domain is
            // reselected at NewSelected - 1; e.g. picking index 3 from [blank, a, b, c] leaves [a,
            // b, c] with index 2, c, selected. A null event never removes it.
            if (CurrentData[0].equals(nullEntry) && SomeEvent != null && NewSelected != 0) {
                selectionMade = true;
                SMUserDomainData[] betterData = new SMUserDomainData[CurrentData.length - 1];
                for (int i = 1; i < CurrentData.length; i++) {
                    betterData[i - 1] = CurrentData[i];
                }
                CurrentData = betterData;
                this.removeItemAt(0);
                setSelectedIndex(NewSelected - 1);
            }
            this.repaint();
        }
    }

    //
    //  Workers for AwxServiceManager
    //

    public void registerServiceProvider(AwxServiceProvider NewProvider) {
        // Passing null detaches the provider and cancels the periodic request through the handle
        // saved by setRequestHandle; a removal failure is only logged.
        SvcProvider = NewProvider;
        if (NewProvider == null) {
            RequestHandle = null;
            if (Requestor != null) {
                try {
                    Requestor.removeURLRequest(handle);
                } catch (SMAPIException smError) {
                    UcDDL.logErrorMessage("Error removing periodic domain list request", smError);
                }
            }
        }
    }

    public void setCurrentDomainUrl(String Url) {
        if (Url == null) {
            return;
        }

        synchronized (this) {
            // Before the first response, the URL is only stored; getDomainDataResponse later
            // selects the entry matching it.
            if (CurrentData == null) {
                CurrentDomainUrl = Url;
                return;
            }
            SMUserDomainData tempHomeDomain = CmDomainManager.getHomeDomain();
            // Runs only when the home domain from CmDomainManager differs by root URL from the one
            // taken from the last response. The indicator moves from the old home entry to the new
            // one in both CurrentData and the combo model, whose items are plain name strings.
            if (homeDomain != null && tempHomeDomain != null && !tempHomeDomain.getDomainRootUrl().equals(homeDomain.getDomainRootUrl())) {
                DefaultComboBoxModel domainDataModel = (DefaultComboBoxModel) this.getModel();
                for (int x = 0; x < CurrentData.length; x++) {
                    int tokenPos = CurrentData[x].getDomainName().indexOf(defaultDomainIndicator);
                    if (tokenPos != -1) {
                        String tempString = CurrentData[x].getDomainName().substring(0, tokenPos);
                        CurrentData[x] = new SMUserDomainData(tempString, CurrentData[x].getDomainOwner(), CurrentData[x].getDomainRootUrl());
                        int checkPos = domainDataModel.getIndexOf(tempString + defaultDomainIndicator);

                        if (checkPos >= 0) {
                            domainDataModel.removeElementAt(checkPos);
                            domainDataModel.insertElementAt(tempString, checkPos);
                        }

                        // Only the first tagged entry is untagged.
                        break;
                    }
                }
                homeDomain = new SMUserDomainData(tempHomeDomain.getDomainName() + defaultDomainIndicator, tempHomeDomain.getDomainOwner(), tempHomeDomain.getDomainRootUrl());
                int checkPos = domainDataModel.getIndexOf(tempHomeDomain.getDomainName());
                if (checkPos >= 0) {
                    domainDataModel.removeElementAt(checkPos);
                    domainDataModel.insertElementAt(homeDomain.getDomainName(), checkPos);
                }

                for (int g = 0; g < CurrentData.length; g++) {
                    if (CurrentData[g].getDomainName().equals(tempHomeDomain.getDomainName())) {
                        CurrentData[g] = new SMUserDomainData(CurrentData[g].getDomainName() + defaultDomainIndicator, CurrentData[g].getDomainOwner(), CurrentData[g].getDomainRootUrl());
                        break;
                    }
                }
            }

            // Selects the first entry with this root URL; UpdateInProgress keeps itemStateChanged
            // from triggering the service, but the override still sets the console domain. With no
            // match the selection stays as it was.
            for (int i = 0; i < CurrentData.length; i++) {
                if (CurrentData[i].getDomainRootUrl().compareTo(Url) == 0) {
                    UpdateInProgress = true;
                    setSelectedIndex(i);
                    UpdateInProgress = false;
                    break;
                }
            }
            //
            //  Once a real domain is selected, remove the blank placeholder
            //  entry.
            //

            int NewSelected = this.getSelectedIndex();

            // Same placeholder removal as in itemStateChanged, done under UpdateInProgress so the
            // reselection triggers no service.
            if (CurrentData[0].equals(nullEntry) && NewSelected != 0) {
                selectionMade = true;
                SMUserDomainData[] betterData = new SMUserDomainData[CurrentData.length - 1];
                for (int i = 1; i < CurrentData.length; i++) {
                    betterData[i - 1] = CurrentData[i];
                }
                CurrentData = betterData;
                UpdateInProgress = true;
                this.removeItemAt(0);
                setSelectedIndex(NewSelected - 1);
                UpdateInProgress = false;
            }

            // Stored even when no entry matched, so a later response can still select it.
            CurrentDomainUrl = Url;
            this.repaint();
        }
        return;
    }

    //
    //  Worker
    //

    public void setDefaultDomain(String NewDomain) {
        defaultDomain = NewDomain;
    }

    //
    //  Worker
    //

    public void setLabeller(Object Labeler) {
        if (Labeler instanceof
                JLabel) {
            JLabel CandidateLabel = (JLabel) Labeler;
            // Objects that are not JLabels are ignored.
            CandidateLabel.setLabelFor(this);
        }
    }

    public void setExternalDomainLabel(String Label) {
        externalDomainLabel = Label;
    }

    //
    //  Worker.  Always sets the request handle to a brand new periodic
    //  domain list request.
    //

    public void setRequestHandle(SMRawDataRequest Handle) {
        // A null handle only clears RequestHandle, without calling removeURLRequest.
        if (Handle == null) {
            RequestHandle = null;
        } else {

            try {
                SMUserDomainRequest newRequest = new SMUserDomainRequest(Handle);
                // This object is the response target, so each periodic result arrives in
                // getDomainDataResponse; on failure the error is logged and the fields keep their
                // earlier values.
                handle = newRequest.getUserDomainsRequest("", (new Integer(RefreshInterval)).toString(), this, null);
                RequestHandle = newRequest;
                Requestor = Handle;
            } catch (SMAPIException e) {
                UcDDL.logErrorMessage("Error creating periodic domain list request", e);
            }
        }
    }

    public void updateCurrentSelection() {
        if (CurrentData == null || CurrentDomainUrl == null) {
            return;
        }

        // Matches by root URL first and falls back to an entry named like externalDomainLabel only
        // when none matches; both selections run under UpdateInProgress, and with neither match
        // nothing changes.
        for (int i = 0; i < CurrentData.length; i++) {
            if (CurrentData[i].getDomainRootUrl().compareTo(CurrentDomainUrl) == 0) {
                UpdateInProgress = true;
                setSelectedIndex(i);
                UpdateInProgress = false;
                this.repaint();
                return;
            }
        }

        for (int i = 0; i < CurrentData.length; i++) {
            String ThisName = CurrentData[i].getDomainName();
            if (externalDomainLabel != null && ThisName.compareTo(externalDomainLabel) == 0) {
                UpdateInProgress = true;
                setSelectedIndex(i);
                UpdateInProgress = false;
                this.repaint();
                return;
            }
        }
        return;
    }

    //
    //  Worker.  Handles the periodic domain list response: reports deleted
    //  domains, marks the home domain and refreshes the combo box.
    //

    public void getDomainDataResponse(final SMRequestStatus TheStatus,
                                      SMUserDomainData[] DomainData,
                                      Object RequestIdentifier) {
        // A failed request is logged and leaves the list unchanged; return code 4 with no list yet
        // also launches the timeout notification.
        if (TheStatus.getReturnCode() != 0) {
            UcDDL.logErrorMessage("Domain list request unsuccessful: " + TheStatus.getMessageText());
            if (TheStatus.getReturnCode() == 4 && CurrentData == null) {
                Requestor.launchTimeoutNotification("both");
            }
            return;
        }

        this.hidePopup();

        // Each real entry whose root URL is absent from the new response's elements 1 onward is
        // reported as "domainDeleted" with its URL. If it is the current domain,
        // "currentDomainDeleted" with "domain=" plus its name is sent first. Element 0 is skipped
        // as the home-domain slot.
        if (CurrentData != null) {
            for (int a = 0; a < CurrentData.length; a++) {
                if (!CurrentData[a].equals(nullEntry)) {
                    boolean domainRemoved = true;
                    for (int b = 1; b < DomainData.length; b++) {
                        if (CurrentData[a].getDomainRootUrl().equals(DomainData[b].getDomainRootUrl())) {
                            domainRemoved = false;
                        }
                    }
                    if (domainRemoved && SvcProvider != null) {
                        String domainDeleted[] = new String[1];
                        domainDeleted[0] = CurrentData[a].getDomainRootUrl();
                        if (domainDeleted[0].equals(CurrentDomainUrl)) {
                            String delCurrentDomain[] = new String[1];
                            delCurrentDomain[0] = "domain=" + CurrentData[a].getDomainName();
                            SvcProvider.triggerService("currentDomainDeleted", delCurrentDomain);
                        }
                        SvcProvider.triggerService("domainDeleted", domainDeleted);
                    }
                }
            }
        }

        /*
        *  Tell service providers whether any domains exist.
        */
        int server_count = 0;
        // Counts every non-null element, slot 0 included.
        for (int i = 0; i < DomainData.length; i++) {
            if (DomainData[i] != null) {
                server_count++;
            }
        }

        if (null != SvcProvider) {
            SvcProvider.triggerService("domainsExist", new String[]{(server_count != 0 ? "true" : "false")});
        }

        // Element 0 carries the home domain and is replaced by the placeholder, so the placeholder
        // is the first item of the list built here.
        homeDomain = DomainData[0];
        DomainData[0] = nullEntry;

        /*
        *   Mark the home domain, and make it the current domain in the
        *   console context if none is set yet.
        */
        if (homeDomain != null) {
            // Each entry with the home root URL gets the indicator appended; when the console
            // context has no current domain, the untagged entry is made current first.
            for (int i = 0; i < DomainData.length; i++) {
                if (DomainData[i].getDomainRootUrl().equals(homeDomain.getDomainRootUrl())) {
                    if (SMConsoleContext.getInstance().getCurrentDomain().equals("")) {
                        SMConsoleContextMutator.getInstance().setCurrentDomain(DomainData[i]);
                    }
                    DomainData[i] = new SMUserDomainData(DomainData[i].getDomainName() + defaultDomainIndicator, DomainData[i].getDomainOwner(), DomainData[i].getDomainRootUrl());
                }
            }
        }

        /*
        *   Once a selection has been made, the blank placeholder entry is
        *   no longer shown.
        */
        if (selectionMade) {
            // Drops slot 0, the placeholder, once a selection has been made; a response with n
            // entries then shows n - 1.
            SMUserDomainData betterData[] = new SMUserDomainData[DomainData.length - 1];
            for (int i = 1; i < DomainData.length; i++) {
                betterData[i - 1] = DomainData[i];
            }
            DomainData = betterData;
        }

        final String domains[];
        int selIndex = -1;
        boolean itemSelected = false;
        boolean notification = false;
        synchronized (this) {

            boolean newData = true;
            // The model is rebuilt only when the lengths differ or some element is not equal to
            // the one at the same index.
            if (CurrentData != null && DomainData != null) {
                if (CurrentData.length == DomainData.length) {
                    newData = false;
                    for (int i = 0; i < DomainData.length; i++) {
                        if (!DomainData[i].equals(CurrentData[i])) {
                            newData = true;
                        }
                    }
                }
            }

            if (newData == true && DomainData != null) {
                String HoldUrl = CurrentDomainUrl;
                itemSelected = false;
                CurrentData = DomainData;
                domains = new String[CurrentData.length];

                for (int i = 0; i < CurrentData.length; i++) {
                    domains[i] = new String(CurrentData[i].getDomainName());
                    String ThisUrl = CurrentData[i].getDomainRootUrl();

                    // The first entry whose URL equals the remembered current URL becomes the
                    // index selected after the rebuild.
                    if ((itemSelected == false) &&
                            (null != HoldUrl) &&
                            (ThisUrl.compareTo(HoldUrl) == 0)) {
                        selIndex = i;
                        itemSelected = true;
                    }
                }

                // Rebuild the combo box on the event dispatch thread.
                final int refreshIndex = selIndex;
                // Swing models must change on the event dispatch thread, so the rebuild is queued;
                // refreshIndex is a final copy for the anonymous class.
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        UpdateInProgress = true;
                        refreshDomainSelect(domains, refreshIndex);
                        UpdateInProgress = false;
                    }
                });

                if (itemSelected == true) {
                    CurrentDomainUrl = HoldUrl;
                    this.repaint();
                } else {
                    // Nothing matched the remembered URL, so after the rebuild the default entry
                    // is reported through the notification below.
                    if (CurrentData.length != 0) {
                        notification = true;
                    }
                }
            }
        }
        // Runs for every successful response, changed or not, outside the lock.
        SMConsoleContextMutator.getInstance().setDomains(CurrentData);
        if (notification) {
            SwingUtilities.invokeLater(new Runnable() {
                // Nothing matched the current domain, so notify about the
                // default entry.
                public void run() {
                    // Queued after the rebuild, and invokeLater runs tasks in order, so this sees
                    // the new model; a new DefaultComboBoxModel selects its first item, which is
                    // ignored here when it is the placeholder.
                    itemStateChanged(null);
                }
            });
        }
    }

    //
    //  Worker
    //

    void refreshDomainSelect(String[] domains, int selIndex) {
        // If there is a request to remove all the items... that's easy and doesn't
        // involve re-creating the combo box model.
        if (domains == null) {
            if (this.getItemCount() > 0) {
                this.removeAllItems();
                return;
            }
        }
        // A fresh model replaces the old one rather than being edited; the selection goes through
        // the override, so the console context follows.
        this.setModel(new DefaultComboBoxModel(domains));
        if (selIndex != -1) {
            setSelectedIndex(selIndex);
        }
    }

    public SMUserDomainData getCurrentDomainData() {
        // Returns the entry whose root URL matches CurrentDomainUrl, otherwise the first entry,
        // which may be the placeholder or a tagged home entry; null when no list has arrived or it
        // is empty.
        if (CurrentDomainUrl != null) {
            boolean foundIt = false;
            if (CurrentData != null) {
                for (int i = 0; i < CurrentData.length; i++) {
                    if (CurrentData[i].getDomainRootUrl().equals(CurrentDomainUrl)) {
                        foundIt = true;
                        return CurrentData[i];
                    }
                }
                if (!foundIt && CurrentData.length > 0) {
                    return CurrentData[0];
                }
            }
        } else {
            if (CurrentData != null && CurrentData.length > 0) {
                return CurrentData[0];
            }
        }

        return null;
    }

}
