package com.evmeto.framework.component.thread;

import java.util.concurrent.Semaphore;

import org.apache.log4j.Logger;

public class ThreadPort {

	protected static Logger LOGGER = Logger.getLogger(ThreadPort.class);
	
	protected final Object _lock = new Object();
	private boolean _blockRunning = false;
    protected ThreadServer server;
	/**
	 * Shared by all ports; getId increments it under the class lock, so the first id is "2".
	 */
	protected static long flowNo = 1;
	private int _task = 0;
	protected Object portName = null;
	protected ExChangeQueue queue = new ExChangeQueue();
	protected Semaphore sem = new Semaphore(0);
	
	
	
	public boolean is_blockRunning() {
		return _blockRunning;
	}

	public void set_blockRunning(boolean _blockRunning) {
		this._blockRunning = _blockRunning;
	}

	public ExChangeQueue getQueue() {
		return queue;
	}
	
	public int get_task(){
		return _task;
	}

	protected void send(String id, Object obj) {
		queue.add(id, obj);
		sem.release();
	}
	
	public void callServiceNoRes(Object request) throws Exception{	
		// New requests are dropped silently while a blocking run is in progress.
		if(_blockRunning) return;
		String id = getId();
		// The count is raised before queuing so a server never sees fewer pending tasks than are
		// queued.
		increaseTask();
		send(id, request);	
    }

	public ThreadRequest getRequest() throws InterruptedException {
		// Waits until send releases a permit, so queue.get does not return null here.
		sem.acquire();
		decreaseTask();
		return queue.get();
	}

	public static synchronized String getId() {
		flowNo++;
		return String.valueOf(flowNo);
	}
	
    public synchronized void increaseTask(){
        _task++;
    }
    
    public synchronized void decreaseTask(){
        _task--;
    }

	public void startService(Object portName, ThreadServer server) {
		this.server = server;
		this.portName = portName;
		server.setPort(this);
		server.setPortName(portName);
		Thread thread = new Thread(server);
		thread.setDaemon(true);
		thread.start();
	}

	public void stopService() {
		try {
			 LOGGER.info("\u5f00\u59cb\u7ec8\u6b62[ThreadServer]\u7ebf\u7a0b:" + portName);
			 callServiceNoRes(new StopThreadServerMsg());
		} catch (Exception e) {
			 LOGGER.error("\u7ebf\u7a0b\u7ec8\u6b62", e);
		} catch (Throwable e) {
			 LOGGER.error("\u7ec8\u6b62\u7ebf\u7a0b\u65f6\u9519\u8bef", e);
		}
	}
	
	public void blockExecute() throws Exception {
		// Sets the flag first so callServiceNoRes rejects new requests during the run.
		_blockRunning = true;
		this.server.setStartFlag(true);
		try{
	      block();
		}catch(Throwable ex){
			// Any failure while waiting also resets the blocking state.
			close();
		}
    }
	
	public void close(){
		LOGGER.info("\u5173\u95ed\u963b\u585e\u6267\u884c!");
		this.server.setStartFlag(false);	
        _blockRunning = false;
        // Draining the semaphore and a fresh queue discard anything left over, but _task is not
        // reset. The semaphore itself stays, so a server waiting in getRequest still wakes.
        sem.drainPermits();
		queue = new ExChangeQueue();
		// Wakes blockExecute only once the port is reset and ready for the next batch.
		unblock();
	}
	
	public void block() {
		LOGGER.info("\u5f00\u59cb\u8fdb\u5165\u963b\u585e\u6267\u884c\u72b6\u6001\uff0c\u7b49\u5f85\u6267\u884c\u4efb\u52a1\u6570\uff1a"+ this._task + "\u4e2a!");
		synchronized(_lock){
			try {
				// Waits until close has cleared the running flag, even when close ran first; an
				// interrupt also ends the wait.
				while (_blockRunning) {
					_lock.wait();
				}
			} catch (InterruptedException e) {}
		}
	}
	
	protected void unblock(){
		synchronized(_lock){
			// notify wakes a single waiter, so only one thread blocked in block() resumes per
			// close.
			_lock.notify();
	  }
	}

}
