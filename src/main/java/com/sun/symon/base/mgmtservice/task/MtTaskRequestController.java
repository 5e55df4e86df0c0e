/*
 * Central controller for task requests, reachable through a static instance that each construction
 * overwrites. Startup fetches a timer queue and the request and credential stores, loads the
 * command-name mapping, then requeues saved scheduled requests. Saving a request writes it to the
 * database, drops any queued copy, fires CREATE or UPDATE to listeners grouped by service, and
 * requeues it if scheduled and not suspended. User credentials are cached in a hashtable and
 * mirrored to a security database, which is read on a cache miss. The queue and both stores are
 * set only by initialize, whose failures the constructor prints and swallows, so they may stay
 * null.
 */
package com.sun.symon.base.mgmtservice.task;

import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.client.service.SMDBChangeEvent;
import com.sun.symon.base.client.service.SMDBObject;
import com.sun.symon.base.client.service.SMDBObjectID;
import com.sun.symon.base.client.service.SMDBRemoteChangeListener;
import com.sun.symon.base.client.service.SMDatabaseException;
import com.sun.symon.base.client.service.SMInvalidUserException;
import com.sun.symon.base.client.service.SMNoSuchObjectException;
import com.sun.symon.base.client.task.SMTaskRequestData;
import com.sun.symon.base.client.task.SMTaskRequestInfo;
import com.sun.symon.base.mgmtservice.common.MSDBChangeMulticaster;
import com.sun.symon.base.mgmtservice.common.MSLogPrintWriter;
import com.sun.symon.base.mgmtservice.common.MSProperties;
import com.sun.symon.base.mgmtservice.common.MSSecurityDBAccess;
import com.sun.symon.base.mgmtservice.framework.MSBaseService;
import com.sun.symon.base.mgmtservice.framework.MSBaseServiceInterface;
import com.sun.symon.base.mgmtservice.framework.MSServiceLocator;
import com.sun.symon.base.mgmtservice.framework.MSServiceProvider;
import com.sun.symon.base.server.common.ScSecurityCredential;

import java.io.IOException;
import java.util.Date;
import java.util.Hashtable;
import java.util.Properties;

public class MtTaskRequestController
    implements MSServiceLocator, MSServiceProvider, MtTaskConstants {

    /**
     *  Map of users and their security credentials
     */
    private Hashtable securityMap;

    /**
     *  Command class mapping
     */
    private MSProperties commands;

    /**
     * Request log channel; stays null if creating the channel throws.
     */
    private MSLogPrintWriter logWriter;

    /**
     * Assigned after the log channel in the same try, so it also stays null when channel creation
     * throws.
     */
    private MSLogPrintWriter errorWriter;

    /**
     * Event listeners
     */
    private MSDBChangeMulticaster multicaster;

    /**
     *  Singleton
     */
    private static MtTaskRequestController theTaskRequestController;

    /**
     * Timer queue holding the requests that save or startup decided to run.
     */
    MtTaskRequestQueue queue;

    /**
     *  Database access
     */
    MtTaskRequestDBAccess dbAccess;

    /**
     * Persistent store of credentials behind securityMap.
     */
    MSSecurityDBAccess userAccess;

    public MtTaskRequestController(String name)
    {
        // Set before anything else so getInstance works even when initialize fails below.
        theTaskRequestController = this;

        // security map for "login" credentials
        securityMap = new Hashtable();

        commands = new MSProperties();

        multicaster = new MSDBChangeMulticaster();

        try {
            logWriter = MSLogPrintWriter.createChannel("taskreq");
            logWriter.println("Task Request Controller started.");
            errorWriter = MSLogPrintWriter.getErrorWriter();

        } catch (IOException e) {
            System.out.println("Could not create request log");
            e.printStackTrace();
        }

        // Failures are only printed, so the controller is still built, possibly without queue or
        // database access.
        try {
            initialize();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Wraps the raw data in an MtTaskRequest before queueing it.
     */
    public void addRequest(SMTaskRequestData data)
    {
        MtTaskRequest request = new MtTaskRequest(data);

        addRequest(request);
    }

    public void addRequest(MtTaskRequest request)
    {
        queue.add(request);
    }

    /**
     * Listeners are grouped by service so removeSessionListeners can drop a session's listeners at
     * once.
     */
    public void addTaskRequestListener(MSBaseService service,
                                       SMDBRemoteChangeListener listener)
    {
        multicaster.add(service, listener);
    }

    /**
     * Registers a user's security credential and keeps the stored
     * copy in the database in sync with it.
     */
    public synchronized void addUser(ScSecurityCredential credential)
    {
        // The cache is keyed by user name; an equal cached credential causes no work at all.
        ScSecurityCredential existing =
            (ScSecurityCredential)
            securityMap.get(credential.getUser());

        try {
            if (existing != null) {
                if (!existing.equals(credential)) {
                    securityMap.put(credential.getUser(), credential);
                    // The stored record is replaced by delete then save.
                    userAccess.delete(credential.getUser());
                    userAccess.save(credential);
                }
            } else {
                // Cached before the database is checked, so the map holds it even if the database
                // write below fails.
                securityMap.put(credential.getUser(), credential);

                try {
                    // A missing stored record surfaces as SMNoSuchObjectException, which is
                    // ignored and leaves existing null, leading to a plain save.
                    existing =
                        userAccess.load(credential.getUser());
                }
                catch (SMNoSuchObjectException ignored) {}

                if (existing != null) {
                    if (!existing.equals(credential)) {
                        userAccess.delete(credential.getUser());
                        userAccess.save(credential);
                    }
                }
                else
                    userAccess.save(credential);
            }
        } catch (SMDatabaseException e) {
            // Database failures are logged, not rethrown.
            errorWriter.println("Could not handle security information for" +
                                " user:" + credential.getUser(), e);
        }
    }

    public void deleteFromDatabase(SMDBObjectID ID)
        throws SMDatabaseException, SMNoSuchObjectException
    {
        // A null ID is a no-op.
        if (ID != null) {

            // delete the entry from the database
            dbAccess.delete(ID);
        }
    }

    public void deleteRequest(SMDBObjectID ID)
        throws SMDatabaseException, SMNoSuchObjectException
    {
        // Database first: if it throws, the queue and listeners are left untouched.
        deleteFromDatabase(ID);

        // remove the request if it is in the queue
        queue.delete(ID);

        // notify listeners
        newEvent(ID, SMDBChangeEvent.DELETE);
    }

    /**
     * Returns the classname implementing this task
     */
    public String getClassName(String commandName)
    {

        // check first in task descriptor table. If not found
        // check in command properties
        //
        MtTaskCommand taskCommand =
            MtTaskDescriptor.getTaskCommand(commandName);

        // The task descriptor table takes precedence; null is returned when the name is in neither
        // table.
        if (taskCommand != null) {
           return taskCommand.getClassName();
       } else {
           return ((Properties)commands).getProperty(commandName);
       }
    }

    public MSLogPrintWriter getErrorWriter()
    {
        return errorWriter;
    }

    public static MtTaskRequestController getInstance()
    {
        return theTaskRequestController;
    }

    public SMRawDataRequest getRequestHandle(String user)
         throws SMInvalidUserException
    {
        // getSecurity throws SMInvalidUserException for an unknown user, so no handle is built for
        // one.
        SMRawDataRequest request = new SMRawDataRequest(getSecurity(user));

        request.setGUIMode(false);

        return request;
    }


    public MSLogPrintWriter getRequestLogWriter()
    {
        return logWriter;
    }

    public synchronized ScSecurityCredential getSecurity(String user)
        throws SMInvalidUserException
    {
        Object id = null;
        ScSecurityCredential credential =
            (ScSecurityCredential) securityMap.get(user);

        // On a cache miss the database is read, but the loaded credential is not cached, so later
        // misses read it again.
        if (credential == null) {
            try {
                credential = userAccess.load(user);
            } catch (SMDatabaseException e) {
                // A database error is logged and then treated as an unknown user below.
                errorWriter.println("Could not retrieve security Info for:" +
                                    user, e);
            }
        }

        if (credential == null)
            throw new SMInvalidUserException();

        return credential;
    }

    /**
     * Get an instance of a MSBaseServiceInterface object
     *
     * @param credential security credential of the login user
     * @param name        name of the service
     */
    public MSBaseServiceInterface getService(ScSecurityCredential credential,
                                             String name) throws Exception
    {
        // A new service object is built for each call.
        return new MtTaskRequestService(credential, name);
    }

    public static MtTaskRequestController getTaskRequestController()
    {
        // Same instance as getInstance.
        return theTaskRequestController;
    }

    /**
     * readDatabase runs last because it needs dbAccess and, through addRequest, the queue.
     */
    private void initialize() throws IOException
    {
        // set up the queue
        queue = MtTaskRequestQueue.getTimerQueue();

        // set up database manager
        dbAccess = MtTaskRequestDBAccess.getInstance();

        // set up credential manager
        userAccess = MSSecurityDBAccess.getInstance();

        // load the local command mapping
        commands.load("com.sun.symon.base.mgmtservice.task.command");

        // read saved requests from the database
        readDatabase();
    }

    public SMTaskRequestData load(SMDBObjectID ID)
        throws SMDatabaseException
    {
        return dbAccess.load(ID);
    }

    public SMTaskRequestData load(String name)
        throws SMDatabaseException
    {
        return dbAccess.load(name);
    }

    /**
     * Loads the summary information of a request
     */
    public SMTaskRequestInfo loadInfo(SMDBObjectID ID)
        throws SMDatabaseException
    {
        return dbAccess.loadInfo(ID);
    }

    /**
     * Wraps the ID and change type in an event and hands it to notify.
     */
    public void newEvent(SMDBObjectID id, int type)
    {
        SMDBChangeEvent event = new SMDBChangeEvent(id, type);
        notify(event);
    }

    public void notify(SMDBChangeEvent event)
    {
        multicaster.fireEvent(event);
    }

    /**
     * On start up, read whatever has been saved on the database
     */
    private void readDatabase()
    {
        try {
            // getAll yields summaries only; an empty or null result ends startup loading.
            SMTaskRequestInfo[] requests = dbAccess.getAll();
            if (requests == null || requests.length == 0)
                return;

            for (int i = 0; i < requests.length; i++) {

                // clear the suspended flag (bit 2) left over from a
                // previous run
                if (( requests[i].getStatus() & 2) > 0) {
                    // For example status 6 (binary 110) becomes 4 (binary 100); only the database
                    // is updated, not the summary object.
                    int stateStatus = requests[i].getStatus() & (~2);
                    dbAccess.setStatus(requests[i].getObjectID(),
                                       stateStatus, "System");
                }

                // re-schedule requests
                if (requests[i].isScheduled()) {
                    // The full request data is loaded because the summary alone is not queued.
                    addRequest(dbAccess.load(requests[i].getObjectID()));
                }
            }
        }
        catch (SMDatabaseException e) {
            // A database error ends the loop, so requests after the failing one are neither
            // cleared nor requeued.
            errorWriter.println("Could not read initial requests", e);
        }
    }

    public MSServiceProvider register()
    {
        return this;
    }

    /**
     * Only the queue is touched; the database and listeners are not.
     */
    public void removeRequest(SMDBObjectID ID)
    {
        // remove the request if it is in the queue
        queue.remove(ID);
    }

    public void removeRequest(SMTaskRequestData data)
    {
        removeRequest(data.getObjectID());
    }

    public void removeSessionListeners(MSBaseService service)
    {
        multicaster.remove(service);
    }

    public void removeTaskRequestListener(MSBaseService service,
                                          SMDBRemoteChangeListener listener)
    {
        multicaster.remove(service, listener);
    }

     public void resume(SMDBObjectID ID)
         throws SMDatabaseException
    {
        // When the queue reports false, the request is rebuilt from the database and put back on
        // schedule.
        if (!queue.resume(ID)) {
            // load from the database
            SMTaskRequestData data = dbAccess.load(ID);
            if (data != null) {
                MtTaskRequest request =
                    new MtTaskRequest(data);
                // A request with no start date is given the current time.
                if (request.getStartDate() == null) {
                    request.setStartDate(new Date());
                }
                request.setScheduled(true);
                request.resetSuspended(false);
                // save writes the changed flags, fires UPDATE and requeues the request if it is
                // scheduled and not suspended.
                save(request);
            }
        }
    }

    public SMDBObject save(SMTaskRequestData data)
        throws SMDatabaseException
    {
        // Captured before saving because refresh below can change the object's ID; null marks a
        // new request.
        SMDBObjectID ID = data.getObjectID();

        // new requests start with a cleared status; one saved with no schedule is to run now
        if (ID == null) {
            // New scheduled requests start at 0, unscheduled ones at RUN_IMMEDIATE.
            data.setStatus(data.isScheduled() ? 0 : RUN_IMMEDIATE);
        }
        // periodic while its period and units repeat it
        data.setStatus(data.getStatus() & ~PERIODIC);
        // The PERIODIC bit, cleared on the line above, is set again only when the request repeats,
        // so the stored bit follows the current period settings.
        if (data.isPeriodic())
            data.setIsPeriodic(true);

        SMDBObject object = dbAccess.save(data);

        // Refreshed from the stored object so a new request has the ID used for the CREATE event
        // below.
        data.refresh(object);

        // Take it out of the queue if it's there and put it back later.
        if (ID != null) {
            // Dropping the queued copy first keeps the later addRequest from queueing it twice.
            removeRequest(ID);
        }

        if (ID == null) {
            newEvent(data.getObjectID(), SMDBChangeEvent.CREATE);
        } else {
            newEvent(ID, SMDBChangeEvent.UPDATE);
        }

        // Suspended or unscheduled requests are saved but left off the queue.
        if (data.isScheduled()&& !data.isSuspended())
            addRequest(data);

        return object;
    }

    /**
     * Change the scheduling status but don't delete from queue.
     */
    public void setScheduled(SMTaskRequestData data)
    {
        try {
            // Only the scheduled flag is stored, recorded under the user "System".
            dbAccess.setScheduled(data.getObjectID(),
                                  data.isScheduled(),
                                  "System");
        } catch (SMDatabaseException e) {
            // Errors are logged and swallowed; callers see no failure.
            errorWriter.println(" Database exception: " + e);
        }
    }

    /**
     * Set the status of the task and notify listeners.
     */
    public void setStatus(SMTaskRequestData data)
    {
        try {
            dbAccess.setStatus(data.getObjectID(),
                               data.getStatus(),
                               "System");
        } catch (SMDatabaseException e) {
            errorWriter.println(" Database exception: " + e);
        }

        // The UPDATE event fires even when the database update failed.
        update(data.getObjectID());
    }

    public void suspend(SMDBObjectID ID)
    {
        // Only the queue is changed; no database write or event happens here.
        queue.suspend(ID);
    }

    public void update(SMDBObjectID ID)
    {
        // Notifies listeners that the request with this ID changed.
        newEvent(ID, SMDBChangeEvent.UPDATE);
     }
}
