package com.tencent.mlol.thread.serial;

import com.tencent.mlol.thread.ThreadManager;
import com.tencent.mlol.thread.task.Task;

import java.util.LinkedList;

/**
 * Runs tasks and actions one after another on the main thread. A task whose condition does not
 * hold stops the queue until execute() is called again; a task started holds the queue until it
 * calls its completion.
 */
public class SerialTaskExecutor {
    private final LinkedList<Object> queue = new LinkedList<>();
    private boolean running;
    private boolean released;

    public void addTask(Task task) {
        queue.add(task);
    }

    public void addAction(Runnable action) {
        queue.add(action);
    }

    public void execute() {
        while (!released && !running && !queue.isEmpty()) {
            Object head = queue.peek();
            if (head instanceof Runnable) {
                queue.poll();
                ((Runnable) head).run();
                continue;
            }
            Task task = (Task) head;
            if (!task.canExecute()) {
                return;
            }
            queue.poll();
            running = true;
            ThreadManager.getInstance().getMainExecutor().executeDelayed(() -> start(task), task.getDelay());
        }
    }

    private void start(Task task) {
        if (released) {
            return;
        }
        // A task that no longer may run goes back to the head and waits for the next execute().
        if (!task.canExecute()) {
            queue.addFirst(task);
            running = false;
            return;
        }
        boolean[] done = new boolean[1];
        task.execute(() -> {
            if (done[0]) {
                return;
            }
            done[0] = true;
            running = false;
            // The completion may come from any thread; the queue moves on on the main thread.
            ThreadManager.getInstance().getMainExecutor().execute(this::execute);
        });
    }

    public void release() {
        released = true;
        queue.clear();
    }
}
