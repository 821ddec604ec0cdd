package com.evmeto.framework.component.thread;

import com.evmeto.framework.component.logger.LOG;
import com.evmeto.framework.component.logger.LogFactory;
import com.evmeto.framework.component.thread.monitor.ThreadMonitor;

import java.util.concurrent.Semaphore;

/**
 * Dispatches requests from its port onto new threads. Each loop pass takes a permit from a fair
 * semaphore sized by count before pulling the next request, so at most count Workers run at once.
 * A Worker runs init and then doService, and gives its permit back when it finishes. A
 * StopThreadServerMsg ends the loop, calls finit and unregisters the port only while it still maps
 * to this one.
 */
public abstract class  MThreadServer extends ThreadServer {

	protected final static LOG log = LogFactory.getLogger(MThreadServer.class
			.getName());

	public MThreadServer(Integer count) {
		// Fair, so waiting acquirers get permits in arrival order.
		sem = new Semaphore(count, true);
	}

	public Semaphore sem = null;

	@Override
	public void run() {
        log.info("\u542f\u52a8\u7ebf\u7a0b[MThread Server]:" + this.getPortName());
        ThreadManager.getInstance().register(this.getPortName(),this.getPort());
        ThreadRequest request = null;
        Object data = null;
        Worker worker = null;
        while (continueFlag) {
            
            try {
            	// The permit is taken before getRequest, which blocks until a request arrives, so
            	// the loop holds a permit while it waits.
            	sem.acquire();
                request = this.getPort().getRequest();
                data = request.getData();
                if (data instanceof StopThreadServerMsg) {
                    this.continueFlag = false;
                    this.finit();
                    ThreadManager.getInstance().remove(this.getPortName(), this.getPort());
                } else {
                	worker = new Worker(data);
                    new Thread(worker).start();
    
                }
            } catch (Throwable ex) {
            	// No Worker took this pass's permit, so it is returned here.
            	sem.release();
            	log.debug("\u8fdb\u7a0b\u95f4\u901a\u4fe1\u5b88\u62a4\u8fdb\u7a0b\u51fa\u73b0\u9519\u8bef\uff01", new Exception("\u8c03\u7528JAVA\u670d\u52a1\u65f6\u5f02\u5e38\u9519\u8bef:"+ex));                
            }
        }
    }

	protected class Worker implements Runnable {

		Object request = null;

		protected Worker(Object request) {
			this.request = request;

		}

		@Override
		public void run() {
			try {
				// Resets ThreadValue on the new thread and takes its id before init runs.
				ThreadValue.clear();
				threadID= ThreadValue.getThreadId();
				init(MThreadServer.this.getParameter());
			} catch (Throwable e) {
				// If init fails, doService never runs; the permit is freed and the error is
				// logged.
				try{
					sem.release();
				} catch (Throwable e1) {}
				log.error("\u521d\u59cb\u5316\u7ebf\u7a0b\u53d8\u91cf\u65f6\u9519\u8bef", e);
				return;
			}
			try {
				MThreadServer.this.doService(request);
				// Every path after init releases exactly one permit; an Exception from doService
				// is logged and not passed on.
				try{
					sem.release();
				} catch (Throwable e1) {}
			} catch (Exception e) {
				try{
					sem.release();
				} catch (Throwable e1) {}
				log.error("\u8c03\u7528JAVA\u670d\u52a1\u65f6\u5f02\u5e38\u9519\u8bef", e);
			} catch (Throwable e) {
				// An Error also frees the permit, but it propagates, so stopMonitor below is
				// skipped.
				try{
					sem.release();
				} catch (Throwable e1) {}
				throw e;
			}
			ThreadMonitor.stopMonitor();
		}
	}
	
	

}
