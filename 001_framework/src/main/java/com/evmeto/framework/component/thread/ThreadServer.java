/*
 * Runs a request-serving loop on its own thread. run records the thread ID, calls init with the
 * stored parameter and registers the port with ThreadManager under portName. It then keeps taking
 * requests from the port and passes their data to doService. The loop ends when a
 * StopThreadServerMsg arrives or the wait is interrupted; both paths call finit and remove the
 * registration. The port, its name and the parameter are read once at the start of run, so they
 * must be set before the thread starts.
 */
package com.evmeto.framework.component.thread;

import com.evmeto.framework.component.logger.LOG;
import com.evmeto.framework.component.logger.LogFactory;
import com.evmeto.framework.component.thread.monitor.ThreadMonitor;

/**
 * 服务线程接口，表示一致处理请求线程 初始化方法：setPort--设置端口，注册方法；setParameter-- 设置参数，线程初试化使用
 * 
 */
public abstract class ThreadServer implements Runnable {
    private static final LOG log = LogFactory.getLogger(ThreadServer.class
            .getName());
    // 线程启动标记
    protected boolean startFlag = true;
    // 线程接口
    private Object portName = null;
    /**
     * Source of incoming requests; run calls getRequest on it without a null check, so it must be
     * set before run.
     */
    private ThreadPort port = null;
    // 参数
    private Object parameter = null;
    // 线程继续标记
    protected boolean continueFlag = true;
    // 线程ID
    protected String threadID = null;
    // 描述，用于调试诊断
    private String description = "后台服务线程";

    public ThreadPort getPort() {
        return port;
    }

    public void setPort(ThreadPort port) {
        this.port = port;
    }

    public Object getPortName() {
        return portName;
    }

    public void setPortName(Object portName) {
        this.portName = portName;

    }

    public Object getParameter() {
        return parameter;
    }

    public void setParameter(Object parameter) {
        this.parameter = parameter;
    }

    protected void setContinueFlag(boolean continueFlag) {
        this.continueFlag = continueFlag;
    }

    public boolean isContinueFlag() {
        return continueFlag;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getThreadID() {
        return threadID;
    }

    public boolean isStartFlag() {
        return startFlag;
    }

    public void setStartFlag(boolean startFlag) {
        this.startFlag = startFlag;
    }

    public void run() {
        log.info("启动线程[Thread Server]:" + portName);

        // ThreadValue.getThreadId creates the per-thread value on first call, so the ID belongs to
        // the thread running run, not the one that built this object.
        this.threadID = ThreadValue.getThreadId();

        try {
            // 初始化
            this.init(this.parameter);
        } catch (Exception e) {
            log.error("初始化线程变量时错误", e);
            // A failed init ends run before registration, so neither finit nor the monitor cleanup
            // below runs.
            return;
        }

        ThreadManager tm = ThreadManager.getInstance();

        // Registration happens before the first request is taken, after init has succeeded.
        tm.register(this.portName, port);

        ThreadRequest req = null;
        ThreadResult rst = null;
        // 服务主循环
        while (this.continueFlag) {

            try {
                // 取给自己的请求信息
                req = port.getRequest();

            } catch (InterruptedException e) {
                // An interrupt ends the server the same way as a stop message.
                log.info("线程[" + this.description + "]已经终止");
                this.continueFlag = false;
                this.finit();
                tm.remove(this.portName, port);
                break;
            } catch (Throwable t) {
                log.error("线程[" + this.description + "]取请求数据包时错误", t);
                // Failures other than an interrupt are logged and the loop waits for the next
                // request.
                continue;
            }

            try {
                // 调用doService方法
                Object value = null;

                Object rd = req.getData();
                // A stop message clears continueFlag so the loop exits after this iteration; finit
                // runs and the port is deregistered here, not after the loop.
                if (rd instanceof StopThreadServerMsg) {
                    // 停止当前的处理线程
                    this.continueFlag = false;
                    this.finit();
                    tm.remove(this.portName, port);
                } else {
                    // 调用处理
                    doService(rd);
                }

                // 包装对象
                rst = new ThreadResult(req.getId(), value);
            } catch (Exception e) {
                // Exceptions from doService or finit are wrapped into a result carrying the
                // exception instead of ending the loop.
                rst = new ThreadResult(req.getId(), null);
                // 异常信息
                rst.setException(e);
            } catch (Throwable e) {

                rst = new ThreadResult(req.getId(), null);
                // 异常信息
                Exception ex = new Exception("调用JAVA服务时异常错误:", e);
                rst.setException(ex);
            }
        }

        // Drops the ThreadMonitor record for this thread's ID; this is reached after both stop
        // paths.
        ThreadMonitor.stopMonitor();
        log.info("线程:" + this.description + "已经终止");
    }

    /**
     * 线程监控启动时调用一次 init方法
     */
    protected abstract void init(Object parameter) throws Exception;

    /**
     * 线程监控停止时调用，如果调用此方法，既执行finit方法
     */
    protected abstract void finit();

    /**
     * 有请求数据时，触发调用doService方法，如果线程处理需要耗用时间，注意线程堵塞问题
     */
    protected abstract void doService(Object request) throws Exception;

}
