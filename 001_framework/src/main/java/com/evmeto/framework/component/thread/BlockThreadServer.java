package com.evmeto.framework.component.thread;

import com.evmeto.framework.component.logger.LOG;
import com.evmeto.framework.component.logger.LogFactory;

/**
 * Runs queued work only between blockExecute and close, and closes the port once the queue is
 * drained and all workers are done.
 */
public abstract class  BlockThreadServer extends MThreadServer {

	private final static LOG log = LogFactory
			.getLogger(BlockThreadServer.class.getName());
	/**
	 * This server's worker count; all permits free means no Worker is still running.
	 */
	private int _count;
	
	public BlockThreadServer(Integer count) {
		super(count);	
		_count= count;
		startFlag =false;	
	}

	@Override
	public void run(){
		log.info("\u542f\u52a8\u7ebf\u7a0b[MThread Server]:" + this.getPortName());
		ThreadManager.getInstance().register(this.getPortName(), this.getPort());
		ThreadRequest request = null;
		Object data = null;
		Worker worker = null;
		while (continueFlag) {
			try{
				// Polls every 10 ms while waiting for blockExecute to set startFlag.
				Thread.sleep(10);
			}catch(InterruptedException e){
			}
			
			if(startFlag==false) continue;
			
			// all queued tasks taken and every worker finished: leave blocking mode
			if(this.getPort().get_task() ==0 ){
				// All permits free means no Worker is still running; until then the loop keeps
				// polling.
				if(sem.availablePermits()!=_count) continue;
				// After close this pass ends; startFlag is false, so the next passes skip work
				// until a new blockExecute.
				this.getPort().close();	
				continue;
			}
			
			try {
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
				// Gives back the permit taken when acquire or getRequest failed, so the pool does
				// not shrink.
				sem.release();
				log.debug("\u8fdb\u7a0b\u95f4\u901a\u4fe1\u5b88\u62a4\u8fdb\u7a0b\u51fa\u73b0\u9519\u8bef\uff01", new Exception("\u8c03\u7528JAVA\u670d\u52a1\u65f6\u5f02\u5e38\u9519\u8bef:"+ex));
			}
		}
	}
}
