/*
 * Base for a worker that runs init once, then calls doService in a loop until isExit is set or the
 * pool no longer holds this instance for its class name, and finally calls release. Each instance
 * records its creation time as stamp. SingleThreadPool.addThread stores the newest worker per
 * class name, and run compares that stored stamp with its own on every pass, so registering a
 * replacement makes the older loop stop. An InterruptedException from doService ends the loop,
 * while any other error is logged and the loop goes on.
 */
package com.evmeto.framework.component.thread.single;

import com.evmeto.framework.component.logger.LOG;
import com.evmeto.framework.component.logger.LogFactory;
import com.evmeto.framework.component.thread.ThreadValue;
import com.evmeto.framework.component.thread.monitor.ThreadMonitor;

import java.io.Serializable;

/**
 * 用于实现单例线程
 */
public abstract class SingleThread implements Runnable, Serializable {
    private static final LOG log = LogFactory.getLogger(SingleThread.class.getName());
    private static final long serialVersionUID = -4332977777766465821L;

    protected String clazzName = getClass().getName();

    private long stamp = System.currentTimeMillis();

    private String threadID = null;

    protected boolean isExit = false;

    protected Thread thread = null;

    public long getStamp() {
        return stamp;
    }

    public String getThreadID() {
        return threadID;
    }

    public void run() {

        threadID = ThreadValue.getThreadId();

        init();

        while (!isExit) {

            long id = SingleThreadPool.getThreadId(clazzName);

            if (id != stamp) {
                break;
            }

            try {

                doService();

            } catch (InterruptedException e) {

                if (!isExit) {
                    isExit = true;
                    log.error("线程[" + clazzName + "]被终止", e);
                }

            } catch (Throwable e) {
                // If logging itself fails, the error is printed to standard output so the loop
                // still continues.
                try {
                    log.error("线程[" + clazzName + "]执行错误", e);
                } catch (Throwable ex) {
                    System.out.print("线程[" + clazzName + "]执行错误");
                    e.printStackTrace();
                }
            }
        }

        try {
            release();
        } catch (Throwable e) {
            log.error("释放线程资源时错误", e);
        }

        thread = null;

        try {
            ThreadMonitor.stopMonitor();
        } catch (Throwable e) {
        }
    }

    protected void release() {

    }

    /**
     * 初始化方法，由run主方法调用
     */
    protected abstract void init();

    /**
     * 取得线程描述
     *
     * @return 线程的描述
     */
    public abstract String getDescription();

    /**
     * 线程体，每一次循环执行的内容
     *
     * @throws InterruptedException
     */
    protected abstract void doService() throws InterruptedException;

}
