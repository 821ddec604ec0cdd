/*
 * Keeps a single process-wide registry from port names to ThreadPorts in a ConcurrentHashMap.
 * Servers add themselves when their run loop starts and remove themselves when they stop.
 * startServer returns the registered port if its server is already of the requested class.
 * Otherwise it queues a stop for the old server and builds a new one by reflection, through a
 * no-argument constructor or one taking an Integer. It then gives the new server its description
 * and parameter and starts it on a fresh ThreadPort.
 */
package com.evmeto.framework.component.thread;

import java.lang.reflect.Constructor;
import java.util.concurrent.ConcurrentHashMap;

public class ThreadManager {

	private ConcurrentHashMap<Object, ThreadPort> pool = new ConcurrentHashMap<Object, ThreadPort>();

	private static ThreadManager instance = new ThreadManager();

	public static ThreadManager getInstance() {
		return instance;
	}

	private ThreadManager() {

	}

	public void register(Object portName, ThreadPort server) {
		pool.put(portName, server);
	}

	public void remove(Object portName) {
		pool.remove(portName);
	}

	/**
	 * Removes the name only while it still points at this port, so a server that ends after it was
	 * replaced leaves the new server's registration alone.
	 */
	public void remove(Object portName, ThreadPort port) {
		pool.remove(portName, port);
	}

	public ThreadPort getPort(Object portName) {
		return pool.get(portName);
	}

	public static ThreadPort startServer(Object portName, Class<?> clazz,
			Object parameter, String description) throws Exception {
		ThreadPort port = instance.getPort(portName);
		if (port != null) {
			// Keeps the running port when its server is already of the requested class.
			if (clazz.isInstance(port.server)) {
				return port;
			} else {
				// stopService only queues a StopThreadServerMsg. The old server unregisters itself
				// later through the two-argument remove, so it leaves the new registration alone.
				port.stopService();
			}
		}
		ThreadServer server = null;
		try {
			// Needs an accessible no-argument constructor. Any failure, including a class that is
			// not a ThreadServer, is wrapped with the cause kept.
			server = (ThreadServer) clazz.newInstance();
			server.setDescription(description);
		} catch (Exception e) {
			throw new Exception("\u7c7b" + clazz.getName() + "\u4e0d\u80fd\u88ab\u5b9e\u4f8b\u5316", e);
		}
		server.setParameter(parameter);
		port = new ThreadPort();
		// The port is not put into the pool here; it is registered when the server's run method
		// starts.
		port.startService(portName, server);
		return port;
	}

	public static ThreadPort startServer(Object portName, Class<?> clazz,
			Object parameter, String description, int threadCount)
			throws Exception {		
		ThreadPort port = instance.getPort(portName);
		if (port != null) {
			if (clazz.isInstance(port.server)) {
				return port;
			} else {
				port.stopService();
			}
		}
		ThreadServer server = null;
		try {
			Constructor<?> con = clazz
			.getConstructor(new Class[]{Integer.class});   
	        server = (ThreadServer) con  
			.newInstance(new Object[]{new Integer(threadCount)});				
			server.setDescription(description);
		} catch (Exception e) {
			throw new Exception("\u7c7b" + clazz.getName() + "\u4e0d\u80fd\u88ab\u5b9e\u4f8b\u5316", e);
		}
		server.setParameter(parameter);
		port = new ThreadPort();
		port.startService(portName, server);

		return port;
	}

}
