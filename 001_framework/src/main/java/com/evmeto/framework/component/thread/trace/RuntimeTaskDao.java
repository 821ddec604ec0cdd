/*
 * Timing record for one DAO step: construction stamps the start time in milliseconds, stopTask
 * stamps the stop time and returns the elapsed time, and the remaining fields are plain labels.
 */
package com.evmeto.framework.component.thread.trace;

/**
 * 运行时DAO任务
 */
public class RuntimeTaskDao {

    public static final String DAO_TASK = "dao";

    /**
     * tableName and traceInfo are not set by the constructor and stay null until their setters are
     * called.
     */
    private String tableName = null;

    protected long startTaskTime = 0L;

    protected long stopTaskTime = 0L;

    private String taskType = null;

    private String taskName = null;

    private String taskInfo = null;

    private String traceInfo = null;

    /**
     * @param taskType
     * @param taskInfo
     * @param taskName
     */
    public RuntimeTaskDao(String taskType, String taskName, String taskInfo) {
        // Start time comes from the system clock at construction, so the task measures from when
        // it was created, not from any later call.
        this.startTaskTime = System.currentTimeMillis();
        this.taskName = taskName;
        this.taskType = taskType;
        this.taskInfo = taskInfo;
    }

    public long stopTask() {
        this.stopTaskTime = System.currentTimeMillis();
        // Elapsed milliseconds, e.g. started at 1000 and stopped at 1250 gives 250; calling
        // stopTask again overwrites the stop time and returns a larger value.
        return this.stopTaskTime - this.startTaskTime;
    }

    public String getTaskType() {
        return taskType;
    }

    public void setTaskType(String taskType) {
        this.taskType = taskType;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public String getTaskInfo() {
        return taskInfo;
    }

    public void setTaskInfo(String taskInfo) {
        this.taskInfo = taskInfo;
    }

    public String getTraceInfo() {
        return traceInfo;
    }

    public void setTraceInfo(String traceInfo) {
        this.traceInfo = traceInfo;
    }

    public long getStartTaskTime() {
        return startTaskTime;
    }

    public void setStartTaskTime(long startTaskTime) {
        this.startTaskTime = startTaskTime;
    }

    public long getStopTaskTime() {
        return stopTaskTime;
    }

    public void setStopTaskTime(long stopTaskTime) {
        this.stopTaskTime = stopTaskTime;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

}
