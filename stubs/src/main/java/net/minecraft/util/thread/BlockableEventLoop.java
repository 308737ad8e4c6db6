// Stand-in host: Minecraft's BlockableEventLoop, the work queue of the server and of the client (one thread here).
package net.minecraft.util.thread;

import java.util.ArrayDeque;
import java.util.Queue;

public abstract class BlockableEventLoop {
    private final Queue<Runnable> tasks = new ArrayDeque<>();

    /** Queues work for this side; runAllTasks runs it. */
    public void execute(Runnable task) {
        tasks.add(task);
    }

    /** Runs queued work in order, including work queued while it runs, until none is left; says if any ran. */
    public boolean runAllTasks() {
        boolean ran = false;
        Runnable task;
        while ((task = tasks.poll()) != null) {
            task.run();
            ran = true;
        }
        return ran;
    }
}
