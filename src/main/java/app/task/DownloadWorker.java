package app.task;

/**
 * 工作者
 */

public class DownloadWorker extends Thread {

    /**
     * 当前任务
     */
    public TaskCallback currentTask;

    /**
     * 任务队列
     */
    public TaskQueue taskQueue;

    /**
     * 创建工作线程
     *
     * @param taskQueue 任务队列
     * @param tid       ID
     */
    public DownloadWorker(TaskQueue taskQueue, int tid) {
        // Thread name is the tid in decimal.
        super(taskQueue, Integer.valueOf(tid).toString());
        this.taskQueue = taskQueue;
    }

    @Override
    public void run() {
        while (true) {
            // get task
            try {
                // IllegalStateException from nextTask ends this worker; NullPointerException means
                // no task yet, so it waits and retries.
                currentTask = taskQueue.nextTask();
            } catch (IllegalStateException e) {
                return;
            } catch (NullPointerException e) {
                taskQueue.waitForTask();
                continue;
            }

            // The counts change under the queue's lock, as addTask reads and changes them.
            synchronized (taskQueue) {
                taskQueue.idleCount--;
            }
            // execute task
            currentTask.execute();

            boolean shouldExit = true;

            synchronized (taskQueue) {
                taskQueue.idleCount++;

                if (!taskQueue.shutdown) {
                    // A worker retires only when idle workers exceed maxIdle and nothing is pending.
                    // After shutdown it always exits once its current task ends.
                    if ((taskQueue.idleCount > taskQueue.maxIdle) && taskQueue.pendingTasks.size() == 0) {
                        // i am redundancy?
                        taskQueue.idleCount--;
                        taskQueue.threadCount--;
                    } else {
                        shouldExit = false;
                    }
                }
            }
            if (shouldExit) {
                // return gracefully, set the cleaning of thread's variables free.
                return;
            }

        }
    }

}
