/*
 * An MThreadServer subclass whose init blocks on a private lock until that lock is notified or the
 * thread is interrupted; finit and doService do nothing.
 */
package com.evmeto.framework.component.thread.block;

import com.evmeto.framework.component.thread.MThreadServer;

public class BlockTaskMThreadServer extends MThreadServer {

	private final Object _lock = new Object();

	public BlockTaskMThreadServer(Integer size) {
		super(size);
	}

	@Override
	protected void init(Object parameter) throws Exception {
		synchronized (_lock) {
			try {
				// An interrupt is swallowed, so init then returns normally.
				_lock.wait();
			} catch (InterruptedException e) {
			} catch (Throwable e) {
				throw e;
			}
		}
	}

	@Override
	protected void finit() {
	}

	@Override
	protected void doService(Object request) throws Exception {
	}

}
