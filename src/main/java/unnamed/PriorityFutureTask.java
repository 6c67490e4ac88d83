/*
 * Wraps a Callable or Runnable as a FutureTask that can be ordered in a priority queue.
 * High-priority tasks sort first, and within the same priority the creation index from the
 * scheduler's shared counter keeps first-in, first-out order. Exceptions raised by the task are
 * logged through the scheduler host before being stored.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

public final class PriorityFutureTask extends FutureTask implements Comparable {
    public final TaskScheduler scheduler;
    public final long index;
    public final String name;
    public final boolean highPriority;

    public PriorityFutureTask(TaskScheduler taskScheduler, Callable callable, boolean highPriority, String taskName) {
        super(callable);
        this.scheduler = taskScheduler;
        ArgumentChecks.checkNotNull("Task exception on worker thread");
        // getAndIncrement gives each task a distinct, increasing index. Reaching Long.MAX_VALUE is
        // logged because the next increment wraps to a negative index and would break the
        // ordering.
        long andIncrement = TaskScheduler.taskIndexCounter().getAndIncrement();
        this.index = andIncrement;
        this.name = "Task exception on worker thread";
        this.highPriority = highPriority;
        if (andIncrement == Long.MAX_VALUE) {
            taskScheduler.host.getLogger().error().log("Tasks index overflow");
        }
    }

    public PriorityFutureTask(TaskScheduler taskScheduler, Runnable runnable, boolean highPriority, String taskName) {
        super(runnable, null);
        this.scheduler = taskScheduler;
        ArgumentChecks.checkNotNull(taskName);
        long andIncrement = TaskScheduler.taskIndexCounter().getAndIncrement();
        this.index = andIncrement;
        this.name = taskName;
        this.highPriority = highPriority;
        if (andIncrement == Long.MAX_VALUE) {
            taskScheduler.host.getLogger().error().log("Tasks index overflow");
        }
    }

    @Override
    public final int compareTo(@NonNull Object o) {
        PriorityFutureTask other = (PriorityFutureTask) o;
        boolean isHighPriority = this.highPriority;
        // Priority decides first: e.g. a high-priority task with index 9 sorts before a normal one
        // with index 2. Only tasks of equal priority compare indexes, and an equal index logs a
        // warning and returns 0.
        if (isHighPriority != other.highPriority) {
            return isHighPriority ? -1 : 1;
        }
        long ownIndex = this.index;
        long otherIndex = other.index;
        if (ownIndex < otherIndex) {
            return -1;
        }
        if (ownIndex <= otherIndex) {
            this.scheduler.host.getLogger().warn().log("Two tasks share the same index. index", this.index);
            return 0;
        }
        return 1;
    }

    @Override
    public final void setException(Throwable th) {
        this.scheduler.host.getLogger().error().log(this.name, th);
        super.setException(th);
    }
}
