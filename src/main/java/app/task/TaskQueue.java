/*
 * Runs posted tasks on DownloadWorker threads, starting a new one only when no worker is idle and
 * otherwise waking one that waits. Every method holds the queue's monitor, so adding, taking and
 * waiting do not interleave. Because waitForTask checks and waits under that lock, a task added
 * between a failed nextTask and the wait is not missed.
 */
package app.task;

import java.util.LinkedList;

/**
 * 任务队列: the pending tasks and the DownloadWorker threads that run them.
 */
public class TaskQueue extends ThreadGroup {

    /**
     * 等待执行的任务
     */
    public final LinkedList<TaskCallback> pendingTasks = new LinkedList<>();

    /**
     * Workers not running a task; a new worker counts as idle until it takes one.
     */
    public volatile int idleCount;

    /**
     * Idle workers kept; more leave once nothing is pending.
     */
    public int maxIdle;

    public volatile int threadCount;

    public volatile boolean shutdown;

    public TaskQueue(String name, int maxIdle) {
        super(name);
        this.maxIdle = maxIdle;
    }

    /**
     * 加入任务: starts a worker when none is idle, else wakes a waiting one.
     */
    public synchronized void addTask(TaskCallback task) {
        pendingTasks.add(task);
        // Example: with no workers, the first add counts a new worker as idle and starts worker 1.
        // A second add before that worker takes its task sees idleCount 1 and only notifies, so
        // both tasks share one thread.
        if (idleCount == 0) {
            idleCount++;
            threadCount++;
            new DownloadWorker(this, threadCount).start();
        } else {
            notify();
        }
    }

    /**
     * @throws IllegalStateException once shut down
     * @throws NullPointerException  when nothing is pending
     */
    public synchronized TaskCallback nextTask() {
        if (shutdown) {
            throw new IllegalStateException("task queue shut down");
        }
        if (pendingTasks.isEmpty()) {
            throw new NullPointerException("no pending task");
        }
        return pendingTasks.removeFirst();
    }

    /**
     * Waits until a task is added; returns at once if one came in since nextTask was asked.
     */
    public synchronized void waitForTask() {
        try {
            if (pendingTasks.isEmpty() && !shutdown) {
                wait();
            }
        } catch (InterruptedException e) {
            // Restores the interrupt flag, so the caller can still see it after returning.
            Thread.currentThread().interrupt();
        }
    }
}
