/*
 * Per-request trace record: the constructors capture the current thread id and flow number from
 * ThreadValue along with a trace string and action code, and callers then fill in data source,
 * times, locale and commit or rollback flags. DAO calls are recorded through startDaoTask into a
 * LoopArray backed by a 32-slot array and read back with getTasks. release resets the record so
 * the same object can be reused under a new trace string.
 */
package com.evmeto.framework.component.thread.trace;

import com.evmeto.framework.component.thread.ThreadValue;
import com.evmeto.framework.component.util.array.LoopArray;

import java.util.Locale;

/**
 * 运行时数据
 */
public class RuntimeData {

    /**
     * 系统运行线程标识
     */
    private String threadId = null;

    /**
     * 代理的数据源名称
     */
    private String dataSource = null;

    /**
     * 请求的ActionCode
     */
    private String actionCode = null;

    /**
     * 请求的流水号
     */
    private String flowNo = null;

    /**
     * 追踪号
     */
    private String traceInfo = null;

    /**
     * 开始时间
     */
    private long beginTime;
    /**
     * 结束时间
     */
    private long endTime;

    /**
     * 提交操作的数据量
     */
    private int dataCount = 1;

    /**
     * 是否提交过业务
     */
    private boolean daoIsCommit = false;

    /**
     * 是否回退过业务
     */
    private boolean daoIsRollback = false;

    /**
     * DAO 任务缓存池
     */
    protected RuntimeTaskDao[] daoTaskCache = new RuntimeTaskDao[32];

    /**
     * DAO任务
     */
    protected LoopArray<RuntimeTaskDao> daoTasks = new LoopArray<RuntimeTaskDao>(
            this.daoTaskCache);

    /**
     * 语言信息
     */
    private String locale = Locale.getDefault().toString();

    /**
     * Web请求数据
     */
    private ActionRuntimeData actionData = new ActionRuntimeData();

    /**
     * 初始化RuntimeData
     *
     * @param traceInfo
     */
    public RuntimeData(String traceInfo) {

        // With no action code given, the action code is set to the literal "N/A".
        init(traceInfo, "N/A");

    }

    /**
     * 初始化RuntimeData
     *
     * @param traceInfo
     * @param actionCode
     */
    public RuntimeData(String traceInfo, String actionCode) {

        init(traceInfo, actionCode);

    }

    /**
     * 初始化RuntimeData
     *
     * @param traceInfo
     * @param actionCode
     */
    private void init(String traceInfo, String actionCode) {
        this.traceInfo = traceInfo;
        this.actionCode = actionCode;
        // Thread id and flow number are read during construction, so the constructor must run on
        // the thread whose values should be recorded.
        this.threadId = ThreadValue.getThreadId();
        this.flowNo = ThreadValue.getFlowNo();

    }

    /**
     * 重置RuntimeData
     *
     * @param traceInfo
     */
    public void release(String traceInfo) {

        this.traceInfo = traceInfo;
        // Thread id, flow number and action code become null here; unlike the constructor, release
        // does not read ThreadValue again, so callers set them through the setters.
        this.actionCode = null;
        this.threadId = null;
        this.flowNo = null;
        this.locale = Locale.getDefault().toString();
        // A new LoopArray is made over the same 32-slot cache array, not over a fresh array.
        this.daoTasks = new LoopArray<RuntimeTaskDao>(this.daoTaskCache);
        // dataCount, dataSource, beginTime and endTime keep their old values through release.
        this.daoIsCommit = false;
        this.daoIsRollback = false;
        // After release getActionData returns null until setActionData is called.
        this.actionData = null;

    }

    /**
     * dataCount starts at 1 and each call returns the updated count; for example
     * increaseDataBus(3) gives 4, then decreaseDataBus(2) gives 2.
     */
    public int increaseDataBus(int count) {
        this.dataCount += count;
        return this.dataCount;
    }

    public int decreaseDataBus(int count) {
        this.dataCount -= count;
        return this.dataCount;
    }

    /**
     * Creates a task whose start time is taken now, appends it to daoTasks and returns it so the
     * caller can call stopTask when the DAO work ends.
     */
    public RuntimeTaskDao startDaoTask(String taskType, String taskName,
                                       String taskInfo) {
        RuntimeTaskDao task = new RuntimeTaskDao(taskType, taskName, taskInfo);
        this.daoTasks.add(task);
        return task;
    }

    public String getActionCode() {
        return actionCode;
    }

    public void setActionCode(String actionCode) {
        this.actionCode = actionCode;
    }

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public String getThreadId() {
        return threadId;
    }

    public void setThreadId(String threadId) {
        this.threadId = threadId;
    }

    public String getFlowNo() {
        return flowNo;
    }

    public void setFlowNo(String flowNo) {
        this.flowNo = flowNo;
    }

    public String getTraceInfo() {
        return traceInfo;
    }

    public void setTraceInfo(String traceInfo) {
        this.traceInfo = traceInfo;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getDataSource() {
        return dataSource;
    }

    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }

    public ActionRuntimeData getActionData() {
        return actionData;
    }

    public void setActionData(ActionRuntimeData actionData) {
        this.actionData = actionData;
    }

    public boolean isDaoIsCommit() {
        return daoIsCommit;
    }

    public void setDaoIsCommit(boolean daoIsCommit) {
        this.daoIsCommit = daoIsCommit;
    }

    public boolean isDaoIsRollback() {
        return daoIsRollback;
    }

    public void setDaoIsRollback(boolean daoIsRollback) {
        this.daoIsRollback = daoIsRollback;
    }

    public RuntimeTaskDao[] getTasks() {
        return this.daoTasks.getArray();
    }

}
