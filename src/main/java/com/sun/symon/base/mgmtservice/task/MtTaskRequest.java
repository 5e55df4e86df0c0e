package com.sun.symon.base.mgmtservice.task;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.client.group.SMObjectGroupData;
import com.sun.symon.base.client.service.SMDBObject;
import com.sun.symon.base.client.service.SMDBObjectID;
import com.sun.symon.base.client.service.SMDatabaseException;
import com.sun.symon.base.client.service.SMInvalidTypeException;
import com.sun.symon.base.client.service.SMLengthException;
import com.sun.symon.base.client.task.SMTaskData;
import com.sun.symon.base.client.task.SMTaskInfo;
import com.sun.symon.base.client.task.SMTaskOperationData;
import com.sun.symon.base.client.task.SMTaskRequestData;
import com.sun.symon.base.client.task.SMTaskRequestInfo;
import com.sun.symon.base.mgmtservice.common.MSLogPrintWriter;
import com.sun.symon.base.mgmtservice.group.MgObjectGroupImpl;
import com.sun.symon.base.mgmtservice.group.MgObjectGroupService;
import com.sun.symon.base.server.common.ScSecurityCredential;

import java.lang.reflect.InvocationTargetException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Vector;

public class MtTaskRequest extends SMTaskRequestData {
int	testValue				= 25; // only for testing purposes
long executionTime;
static final int LIMIT			= 2000; // ms a one-shot request may be overdue before it counts as missed

	// instance accumulator
boolean isMarkedForDeletion = false; // no longer rescheduled
boolean isCompleted; // all operations and targets completed
boolean isPerformed; // when all targets have been dispatched
Date completeDate;

// static
static MSLogPrintWriter	logWriter = MtTaskRequestController.getInstance().getRequestLogWriter();
static MSLogPrintWriter	errorWriter = MSLogPrintWriter.getErrorWriter();
static MtTaskRequestController controller = MtTaskRequestController.getInstance();
static MtTaskRequestQueue queue = MtTaskRequestQueue.getTimerQueue();

// number of parallel threads executing on targets
static final int THREAD_LIMIT = 3;

// operation status (dimension of matrix)
static final int OP_NOT_INITIALIZED = 0;
static final int OP_FAILURE = 1;
static final int OP_SUCCESS = 2;
static final int OP_FIRED = 3; // fired remote command
static final int OP_SKIPPED = 4; // skipped the target due to error on previous ops

// live accumulators
SMRawDataRequest 	request;
SMTaskData task;
MtTaskRunner	 	runner;
MtOperation[] 		operations; // constructed later
String[] 			targets; // targets
boolean[]			targetStatus; // completion status of every target
int[][]				targetOperationStatus; // status of every operation against every target
SMTaskOperationData[] ops;
int[] opStarts; // first raw operation of every command
MtTaskRequestLog log; // the run's request log, from instantiateRequest to complete

public MtTaskRequest(SMTaskRequestData dataBeanRequest) {
super();
	
	// fill the new bean with information from the client
	this.setObjectID(dataBeanRequest.getObjectID());
	
	// Length errors are swallowed, and any setters after the failing one are skipped.
	try {
		this.setName(dataBeanRequest.getName());
		this.setDescription(dataBeanRequest.getDescription());
		this.setObjectGroupName(dataBeanRequest.getObjectGroupName());
		this.setTaskName(dataBeanRequest.getTaskName());
		this.setScheduled(dataBeanRequest.isScheduled());
		this.setPeriod(dataBeanRequest.getPeriod());
		this.setPeriodUnits(dataBeanRequest.getPeriodUnits());
		this.setStartDate(dataBeanRequest.getStartDate());
		this.setStatus(dataBeanRequest.getStatus());
		this.setOwner(dataBeanRequest.getOwner());
		this.setObjectID(dataBeanRequest.getObjectID());
		this.setUpdatedBy(dataBeanRequest.getUpdatedBy());
		this.setTimestamp(dataBeanRequest.getTimestamp());
		this.setCreatedDate(dataBeanRequest.getCreatedDate());
	} catch (SMLengthException error) {
		// when constructing from database, exceptions should not occur
	}
}
public MtTaskRequest(String name) {
super();
	
	try {
		this.setName(name);
	} catch (SMLengthException error) {
		// when constructing from database, exceptions should not occur
	}
    // New requests start out scheduled. reschedule() returns false while this flag is off.
    this.setScheduled(true); // supposed to execute, it may be later changed
}
void buildOperations() throws SMAPIException {
String operation;
int index = 0;
Vector operationList = new Vector();
Vector startList = new Vector();
int oplength;
ops = task.getOperations();

	// each command consumes its operations and returns the index of the next one
	for (int target = 0; target < ops.length; ) {
		operation = ops[target].getOperation();
		String className = controller.getClassName(operation);
		if (className == null) throw new SMInvalidTypeException();
		className = className.trim();
		try {
			Object object = Class.forName(className).newInstance();
			if(!(object instanceof MtBaseCommand))
				throw new SMInvalidTypeException(
				       "Class does not extend base command class");
			MtBaseCommand mtBaseCommand = (MtBaseCommand)object;
			MtOperation op = new MtOperation(mtBaseCommand);
			// The index counts built commands, not raw operations. It is the column used in
			// targetOperationStatus.
			op.setIndex(index);
			op.setRequest(this); // each operation knows about its request
			operationList.addElement(op);
			startList.addElement(new Integer(target));
			// consume() may take several raw operations for one command and returns the index of
			// the next unconsumed one. The loop ends only when that index reaches ops.length. As a
			// result, operations.length can be smaller than ops.length.
			target = mtBaseCommand.consume(ops, target);
			index++;
		} catch (ClassNotFoundException error) {
			throw new SMInvalidTypeException(error);
		} catch (InstantiationException error) {
			throw new SMInvalidTypeException(error);
		} catch (IllegalAccessException error) {
			throw new SMInvalidTypeException(error);
		} catch (NoSuchMethodException error) {
			throw new SMInvalidTypeException(error);
		} catch (InvocationTargetException error) {
			throw new SMInvalidTypeException(error);
		}
	}
operations = new MtOperation[ oplength = operationList.size() ];
opStarts = new int[oplength];
	for (int i = 0; i < oplength; ++i) {
		operations[i] = (MtOperation)operationList.elementAt(i);
		opStarts[i] = ((Integer)startList.elementAt(i)).intValue();
	}
}
/**
 * Status checker to determine whether the request is really gone
 */
synchronized void checkStatus() {
	for (int i = 0; i < targetStatus.length; ++i) {
		if(targetStatus[i] == false) return;
	}
	this.isCompleted = true;
	// schedule complete if both local and remote are completed
	if(this.isPerformed == true) {
		complete();
		
		runner.done();
		runner = null;
	}
}
/**
 * Clear the missed status
 */
public void clearMissed() {
	// XOR flips the missed bit rather than clearing it, so this is only called after isMissed()
	// has confirmed the bit is set.
	status ^= 0x20;
	controller.setStatus(this);
}
/**
 * Completes (or aborts) the request
 */
void complete() {
	this.setCompleteDate(new Date());
	isCompleted = true; // make sure
	queue.requestDone(getObjectID());
	if (request != null) {
		request.disconnect();
		request = null;
	}
	// Dropping these ends any target loop still running, because executeTarget() checks operations
	// for null on each pass.
	task = null;
	operations = null;
	ops = null;
	if (log != null) {
		if (isFailure()) log.taskRequestStopped(16, "");
		else if (targets == null || targets.length == 0) log.taskRequestStopped(256, "");
		else log.taskRequestStopped();
		log.close();
		log = null;
	}
	logWriter.print(new StringBuffer("Request ").append(getName()).append(" completed with status ").toString());
	if(isFailure() == false)
		logWriter.println("- SUCCESS");
	else logWriter.println("- FAILURE");
	try {
		resetRunning();
	} catch (SMDatabaseException error) {
		errorWriter.println(new StringBuffer(" Database exception: ").append(error).toString());
	}
	// Periodic requests go back to the controller after requestDone and resetRunning, so they
	// re-enter with the running bit already cleared.
	if(this.isPeriodic()) {
		controller.addRequest(this);
	}
}
/**
 * This matches either another request or a bare SMDBObjectID, so a request can be looked up by its
 * ID alone.
 */
public boolean equals(Object next) {
	if(next instanceof MtTaskRequest) {
		MtTaskRequest nextRequest = (MtTaskRequest)next;
		return this.getObjectID().equals(nextRequest.getObjectID());
	}
	if(next instanceof SMDBObjectID) {
		return this.getObjectID().equals(next);
	}
	return false;
}
/**
 * Execute the request
 */
public void execute(MtTaskRunner master) throws SMAPIException {
	this.runner = master;
	isCompleted = isPerformed = false;
	setRunning();
	logWriter.println(new StringBuffer("Request ").append(getName()).append(" started").toString());
	
	// instantiate request (resolve targets)
	try {
		instantiateRequest();
	} catch (SMAPIException error) {
		logWriter.print(new StringBuffer("Request ").append(getName()).append(" has failed.").toString());
		logWriter.println(new StringBuffer(" Exception was thrown: ").append(error.getMessage()).toString());
		errorWriter.println("Could not construct request", error);
		setFailure();
		complete();

		// The runner is released on each early exit, since checkStatus() will never run for this
		// attempt.
		master.done();
		master = null;
		throw error;
	}
	// With no targets the request completes without setFailure(), so it is logged as SUCCESS.
	if (targets == null || targets.length == 0) {
		logWriter.print(new StringBuffer("Request").append(getName()).append(" has no targets.").toString());
		complete();

		master.done();
		master = null;    
		return;
	}
	
	// target resolve message
	logWriter.print(" Result of resolve operation:\n");
	for(int i = 0; i < targets.length; ++i)
		logWriter.print(new StringBuffer("\t\t").append(targets[i]).toString());
	logWriter.println("");
	
	// build operation stream
	try {
		buildOperations();
	} catch (SMAPIException exception) { // operation class could not be set up
		logWriter.print(new StringBuffer("Request").append(getName()).append(" has failed.").toString());
		logWriter.print(new StringBuffer(" Exception was thrown: ").append(exception.getMessage()).toString());
		errorWriter.println("Could not construct request", exception);
		setFailure();
		complete();

		master.done();
		master = null;
		throw exception;
	}
	
	// create verification matrix
	targetStatus = new boolean[targets.length];
	targetOperationStatus = new int[targets.length][operations.length];
	for(int i = 0; i < targets.length; ++i)
		for(int j = 0; j < operations.length; ++j)
			targetOperationStatus[i][j] = OP_NOT_INITIALIZED;
	
	// perform actions in the for loop
	int threadLimit = THREAD_LIMIT;
	// At most THREAD_LIMIT (3) workers are used, and fewer when there are fewer targets.
	if(targets.length < THREAD_LIMIT) 
		threadLimit = targets.length;
	int target;
	TargetThread[] threads = new TargetThread[threadLimit];
	TargetThread availableThread;
	for (int i = 0; i < threadLimit; ++i) {
		threads[i] = new TargetThread(this, i);
	}
	for (target = 0; target < targets.length; /*target's incremented in the loop */) {
		// look for an available thread
		availableThread = null;
		// This polls every 500 ms until a worker reports it is idle, so the loop blocks the caller
		// until every target has been handed out.
		while(true) {
			for(int index = 0; index < threadLimit; ++index)
				if((threads[index]).isAvailable()) {
					availableThread = threads[index];
					break;
				}
			if (availableThread != null) {
				availableThread.exec(targets[target], target);
				++target;
				break; /* quit if found */
			} else {
				// wait for the answer
				try {
					Thread.currentThread().sleep(500);
				} catch (InterruptedException ignored) {}
			}
		} // end while
	} // for
	
	// let the threads exit once they become idle
	for(int i = 0; i < threadLimit; ++i) {
		// Workers exit only while idle and polling. A worker that is busy finishes its current
		// target first.
		threads[i].markForDelete();
	}
	
	// complete whole job
	synchronized(this) {
		isPerformed = true;
		if(this.isCompleted == true) {
			complete();
			master.done();
			master = null;
		}		
	}
}
// Executes operation on a single target
private void executeTarget(String target, int targetIndex) {
// loop on operations
	for(int i = 0; (operations != null) && (i < operations.length); ++i) { /* for each operation */
		MtOperation operation = operations[i];
		try {
			// Once any operation has failed on this target, every later operation on it is marked
			// OP_SKIPPED and never fired.
			if (isTargetError(targetIndex)) {
				// skip out the execution
				targetOperationStatus[targetIndex][i] = OP_SKIPPED;	
				continue;
			}
			// OP_FIRED blocks target completion in verifyTarget(). operationComplete() moves
			// the cell to OP_SUCCESS or OP_FAILURE; a command that throws marks it OP_FAILURE.
			targetOperationStatus[targetIndex][i] = OP_FIRED;
			log.taskOperationStarted(target, i);
			operation.doit(target, targetIndex);
		} catch(Exception exception) {
			targetOperationStatus[targetIndex][i] = OP_FAILURE;
			logOperationFailure(i, targetIndex, exception);
		}
	}
	// after each operation is done - set the status of the target
	verifyTarget(targetIndex);
}
public SMTaskRequestData export2Client() {
// Only scheduling fields are copied to the client. Owner, updater, timestamps and the exec time
// are not.
SMTaskRequestData taskData = new SMTaskRequestData(this.getObjectID());

	try {
		taskData.setName(this.getName());
		taskData.setDescription(this.getDescription());
		taskData.setObjectGroupName(this.getObjectGroupName());
		taskData.setTaskName(this.getTaskName());
		taskData.setScheduled(this.isScheduled());
		taskData.setPeriod(this.getPeriod());
		taskData.setPeriodUnits(this.getPeriodUnits());
		taskData.setStartDate(this.getStartDate());
		taskData.setStatus(this.getStatus());
	} catch(SMLengthException smle) {
		// meaningless for un-databased objects
	}	
	return taskData;
}
public Date getCompleteDate() {
	return this.completeDate;
}
/**
 * return the next exec time in milliseconds
 */
public long getExecTime() {
	return this.executionTime;
}
/**
 * get a raw data request
 */
public SMRawDataRequest getRawDataRequest() throws SMAPIException {
	
	// The handle is created lazily for the owner and cached until complete() disconnects it.
	if(request == null) {
		request = controller.getRequestHandle(this.getOwner());
	}
	return request;
}
public void initiate() {
	reschedule();
}
private void instantiateRequest() throws SMAPIException {
ScSecurityCredential credential = null;

	logWriter.println(new StringBuffer("Start request:").append(this.getName()).append(" task:").append(this.getTaskName()).append(" objectGroup:").append(this.getObjectGroupName()).append(" Owner:").append(this.getOwner()).toString());
	credential = controller.getSecurity(this.getOwner()); // request's owner
	try {
		task = MtTaskService.getTaskImpl(credential).load(this.getTaskName());
		// The owner's right to execute the task type is checked before the object group is
		// resolved.
		MtTaskSecurity.getInstance().checkAccess(task.getTaskTypeString(), "execute", credential);
		final MgObjectGroupImpl impl = MgObjectGroupService.getObjectGroupImpl(credential);
		SMObjectGroupData group = impl.load(this.getObjectGroupName());
		log = new MtTaskRequestLog(this, group, task, credential);
		log.taskRequestStarted();
		targets = impl.resolve(group);
		log.setTargetAgents(targets);
	} catch(Throwable error) {
		if(error instanceof SMAPIException) 
			throw (SMAPIException)error; // just repropagate
		throw new SMAPIException("Could not resolve task/group", error);
		
	}
}
public boolean isCompleted() {
	// This checks the persisted status bits (0x10 failure, 8 success), not the isCompleted field,
	// which tracks only the current run.
	if((status & 0x10) != 0) return true; // failure is completion
	if((status & 8) != 0) return true;
	return false;
}
private boolean isTargetError(int targetIndex) {
	for(int i = 0; i < operations.length; ++i) {
		if(targetOperationStatus[targetIndex][i] == OP_FAILURE)
			return true;
	}
	return false;
}
/**
 * Logs an operation failure
 * and sets request status to failure
 */
private void logOperationFailure(int opIndex, int targetIndex, Throwable error) {
	logWriter.print(new StringBuffer("Operation ").append(ops[opStarts[opIndex]].getOperation()).toString());
	logWriter.print(new StringBuffer(" has failed on target:").append(targets[targetIndex]).toString());
	String smaMessage = error.getMessage();
	logWriter.println(new StringBuffer(" Exception was thrown: ").append(error).toString());
	if (smaMessage != null)
		logWriter.println(new StringBuffer(" Exception message: ").append(smaMessage).toString());
	errorWriter.println(new StringBuffer("Operation failed on target:").append(targets[targetIndex]).toString(), error);
	log.setOperationFailure(targets[targetIndex], opIndex, error);
	setFailure();
}
public synchronized void operationComplete(int opIndex, int targetIndex, SMAPIException exception) {
	
	if (exception != null) {
		// markup the error halting further execution on this target
		targetOperationStatus[targetIndex][opIndex] = OP_FAILURE;
		logOperationFailure(opIndex, targetIndex, exception);
	} else {
		targetOperationStatus[targetIndex][opIndex] = OP_SUCCESS;
		log.setOperationSuccess(targets[targetIndex], opIndex);
	}
	// after each operation is done - set the status of the target
	verifyTarget(targetIndex);
}
public boolean reschedule() {
long periodMillis = 0; // not easily periodic

	// stop rescheduling upon condition
	if(!(this.isScheduled() && !isSuspended() && !isMarkedForDeletion)) {
		return false;
	}
	
	Date onceDate = this.getStartDate();
	// Without a start date the request is never scheduled.
	if (onceDate == null)
		return false;
	
	long onceTime = onceDate.getTime();
	// generate basic exec time
	long nowTime = (new Date()).getTime();
	
	// one-shot requests which are overdue to "now" are marked as missed
	if(!this.isPeriodic()) {
		// A one-shot request counts as missed only when its start is more than LIMIT (2000 ms) in
		// the past. A start 1500 ms ago is still scheduled for its start time.
		if(onceTime < (nowTime - LIMIT)) {
			// when completed - we leave the flag as is
			if(!isCompleted()) {
				logWriter.println(new StringBuffer("Request:").append(this.name).append(" was missed").append(new Date(onceTime)).toString());
				setMissed();
			}
			return false;
		}
		setExecTime(onceTime);
		
		// clear the missed flag
		if(this.isMissed()) {
			this.clearMissed();
		}
		
		logWriter.println(new StringBuffer("Request:").append(this.name).append(" Next exec.time is:").append(new Date(onceTime)).toString());
		return true;
	}
	
	// clear the missed flag
	if(this.isMissed()) {
		this.clearMissed();
	}
	
	long startDateTime = this.getStartTime();
	int units = this.getPeriodUnits();
	
	switch (units){
		case 1: // minutes
			periodMillis = 60000; // 60 * 1000
			break;

		case 2: // hours
			periodMillis = 3600000; // 60 * 60 * 1000
			break;
					
		case 3: // days
			periodMillis = 86400000; // 3600000 * 24
			break;
			
		case 4: // weeks
			periodMillis = 604800000; // 86400000 * 7;
			break;

		case 5: // months
			// complicated: every month is of a differing length 
			GregorianCalendar calendar = new GregorianCalendar();
			Date nextDate;
			calendar.setTime(this.getStartDate());
			// Months differ in length, so this steps the calendar from the start date by
			// getPeriod() months until it passes now.
			while (true) {
				nextDate = calendar.getTime();
				if (nextDate.getTime() > nowTime) {
					this.setExecTime(nextDate.getTime());
					logWriter.println(new StringBuffer("Request:").append(this.name).append(" Next exec.time is:").append(new Date(executionTime)).toString());
					return true;
				}
				calendar.add(Calendar.MONTH, (int)this.getPeriod());
			}
		// Unknown units leave periodMillis at 0. No exec time is set, yet true is still returned.
		default:
			break;
	}// switch
	if(periodMillis > 0) {
		if (nowTime > startDateTime){
			// For periodic requests this picks the first slot after now on the grid start + k *
			// period * unit. Example: start 0, period 2 minutes (step 120000 ms), now 250000 gives
			// 250000 / 120000 = 2, plus 1 = 3, so the exec time is 360000. A now that falls
			// exactly on a slot moves on to the next one.
			this.setExecTime(startDateTime + (((nowTime - startDateTime)/(getPeriod()*periodMillis)+1)) *getPeriod()*periodMillis);	
			
		}else{
			this.setExecTime(startDateTime);
		}
		logWriter.println(new StringBuffer("Request:").append(this.name).append(" Next exec.time is:").append(new Date(executionTime)).toString());
	}
	return true;
}
public void resetRunning() throws SMDatabaseException {
	// The success bit is set only when no failure was recorded during the run.
	if(this.isFailure() == false)
		this.status |= 8; // success
	// XOR flips the running bit. It relies on setRunning() having set it at the start of
	// execute().
	this.status ^= 2; // not running
	// A one-shot request is taken off the schedule after it runs.
	if(!this.isPeriodic()) {
		this.setScheduled(false);
		controller.setScheduled(this);
	}
	controller.setStatus(this);
}
public void resetSuspended() {
	resetSuspended(true);
}
public void resetSuspended(boolean persist) {
	// persist set to false changes only the in-memory status.
	this.status &= ~4;
	// save the status only when asked to
	if(persist)
		controller.setStatus(this);
}
public void setCompleteDate(Date completeDate) {
	this.completeDate = completeDate;
}
/**
 * Set an exec time of type long
 */
public void setExecTime(long exec) {
	this.executionTime = exec;
}
/**
 * Set the next exec time
 */
public void setExecTime(Date onceDate) {
	this.executionTime = onceDate.getTime();
}
/**
 * Set failure
 */
public void setFailure(){
	this.status |= 0x10;
	controller.setStatus(this);
}
/**
 * Marks the request so that it is no longer rescheduled
 */
public void setMarkForDeletion() {
	this.isMarkedForDeletion = true;
}
/**
 * Marks the request as missed and takes it off the schedule
 */
public void setMissed() {
	this.status |= 0x20;
	// The unscheduled state is persisted before the status, so a missed one-shot request is not
	// picked up again.
	this.setScheduled(false); // permanently remove from schedule where possible
	controller.setScheduled(this);
    controller.setStatus(this);
}
public void setRunning() {
	this.status |= 2; // running
	// Clears the success and failure bits, so isCompleted() reports false while this run is in
	// progress.
	this.status &= ~0x18; // completed (success/failure) erased
	controller.setStatus(this);
}
public void setSuspended() {
	this.status |= 4;
	controller.setStatus(this);
}
void simulate() {

	/* simulate a MTX (multi target multi op) action */
	try {
		task = new SMTaskData();
		task.setName("foo");
		task.setDescription("foo description");
		SMTaskOperationData[] operations = new SMTaskOperationData[2];
		int index = -1;
		operations[++index] = new SMTaskOperationData();
		operations[index].setOperation("set");
		operations[index].setValue(Integer.toString(testValue++));
		operations[index].setValueType("com.sun.symon.base.server.types.StString");
		operations[index].setOperand("/mod/kernel-reader/user/numUsers?alarmlimits.warning-gt#0");

		operations[++index] = new SMTaskOperationData();
		operations[index].setOperation("set");
		operations[index].setValue(Integer.toString(10 + testValue++));
		operations[index].setValueType("com.sun.symon.base.server.types.StString");
		operations[index].setOperand("/mod/mib2-simple/system/sysContact#0");
		task.setOperations(operations);
		targets= new String[1];
		targets[0] = "testhost.example:161";
	} catch (Exception ignored) { // only for debugging
		ignored.printStackTrace();
	}
}
public String toString() {
StringBuffer buffer = new StringBuffer();

	buffer.append(super.toString()).append(new StringBuffer(" Exec.Time:").append(this.executionTime).append("\n").toString());
	return buffer.toString();
}
synchronized void verifyTarget(int targetIndex) {
boolean allCompleted = true;

	// After the request has completed, late callbacks no longer touch the target state.
	if(this.isCompleted == true)
		return;

	// set the status of the target to completed
	for(int i = 0; i < operations.length; ++i) /* each completed operation */
		switch(targetOperationStatus[targetIndex][i]) {
			// A target stays open while any operation is unstarted or awaiting its remote result.
			// Failed and skipped operations count as finished.
			case OP_FIRED:
			case OP_NOT_INITIALIZED:
				allCompleted = false;
				break;

			case OP_FAILURE:
			case OP_SUCCESS:
			case OP_SKIPPED:
			default:
				break;
	}	
	if(allCompleted == true) {
		targetStatus[targetIndex] = true;
		checkStatus();
	}	
}

static class TargetThread extends Thread  {
private final MtTaskRequest outer;

volatile boolean isAvailable;
boolean isRunning;
String target;
int targetIndex;
volatile boolean isDeleted;

	TargetThread(MtTaskRequest in, int name) {
		super(new StringBuffer("Parallel:").append(name).toString());
		this.outer = in;
		this.isAvailable = true;
		this.isRunning = false;
		this.isDeleted = false;
	}
	void exec(String target, int targetIndex) {
		this.targetIndex = targetIndex;
		this.target = target;
		this.isAvailable = false;
		// start the thread only the first time
		if(!isRunning) {
			isRunning = true;
			start();
		}
	}
	boolean isAvailable() {
		return this.isAvailable;
	}
	/**
	 * Delete the thread when it becomes available
	 */
	void markForDelete() {
		this.isDeleted = true;
	}
	public void run() {
		this.isRunning = true;
		while(true) {
			outer.executeTarget(target, targetIndex);
			target = null;
			// Becoming available lets execute() hand this thread the next target.
			this.isAvailable = true;
			// wait until a target is allocated
			try {
				while(true) {
					Thread.currentThread().sleep(500);
					if(!this.isAvailable) {
						break;
					}
					// chance to kill the thread
					if(this.isDeleted == true) {
						return;
					}
				}
			} catch (InterruptedException ignored) { break; }
		}// while
	}
} // interior thread class
} // class
