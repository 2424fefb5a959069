package app.task;

/**
 * 任务回调
 */

public interface TaskCallback {

    /**
     * 执行任务
     */
    void execute();

    /**
     * 更新进度
     *
     * @param percent 百分比
     */
    void onProgress(int percent);
}
