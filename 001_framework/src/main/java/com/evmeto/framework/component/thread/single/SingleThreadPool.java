/*
 * Holds one SingleThread worker per class name in a single static instance and starts, replaces
 * and stops their threads. addThread stores the new worker before interrupting the one it
 * replaces, so when the old loop next checks getThreadId it finds a different stamp and exits.
 * stopThread flags and interrupts every registered worker, waiting a bounded time for each.
 */
package com.evmeto.framework.component.thread.single;

import com.evmeto.framework.component.logger.LOG;
import com.evmeto.framework.component.logger.LogFactory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map.Entry;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 用于启动业务线程池中的线程
 */
public class SingleThreadPool {
    private static final LOG log = LogFactory.getLogger(SingleThreadPool.class
            .getName());

    private ConcurrentHashMap<String, SingleThread> pool = new ConcurrentHashMap<String, SingleThread>();

    private static SingleThreadPool instance = new SingleThreadPool();

    public static SingleThreadPool getInstnace() {
        return instance;
    }

    private SingleThreadPool() {

    }

    public static long getThreadId(String clazzName) {

        SingleThread t = instance.pool.get(clazzName);
        return t.getStamp();

    }

    /**
     * Returns a new list copied from the pool's entries, so adding to or removing from it leaves
     * the pool unchanged.
     */
    public ArrayList<SingleThread> getThreadList() {
        ArrayList<SingleThread> result = new ArrayList<SingleThread>();

        Set<Entry<String, SingleThread>> threads = this.pool.entrySet();
        for (Entry<String, SingleThread> t : threads) {
            result.add(t.getValue());
        }
        return result;
    }

    public static void addThread(SingleThread worker) {

        String clazzName = worker.clazzName;

        SingleThread t = instance.pool.get(clazzName);

        Thread thread = new Thread(worker);
        worker.thread = thread;
        instance.pool.put(clazzName, worker);

        if (t != null) {

            if (t.thread != null) {
                log.info("开始终止原来的线程：" + clazzName + "；stamp=" + t.getStamp());
                t.thread.interrupt();
            }
        }

        thread.start();
        log.info("启动新的线程：" + clazzName + "；stamp=" + worker.getStamp());

    }

    public static void stopThread() {
        Set<Entry<String, SingleThread>> threadPool = instance.pool.entrySet();
        Iterator<Entry<String, SingleThread>> it = threadPool.iterator();

        while (it.hasNext()) {
            SingleThread worker = it.next().getValue();
            try {
                if (worker != null && worker.thread != null) {
                    worker.isExit = true;

                    // A worker stopping itself is not joined, since a thread waiting on itself
                    // would sit through the whole timeout; only its thread reference is cleared.
                    if (worker.thread.getId() != Thread.currentThread().getId()) {
                        log.info("开始关闭线程:" + worker.clazzName);
                        Thread t = worker.thread;
                        t.interrupt();
                        // Waits at most 3 * 1000 = 3000 ms for the worker to finish before moving
                        // to the next entry.
                        t.join(3 * 1000L);
                    } else {
                        worker.thread = null;
                    }
                }
            } catch (Throwable e) {
                log.error("关闭线程[" + worker.clazzName + "]时错误", e);
            }
        }
    }

}
