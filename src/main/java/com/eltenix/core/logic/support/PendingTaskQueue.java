/*
 * Runs a task at once while SdkController reports an active session and otherwise queues it;
 * runPending later runs queued tasks in insertion order.
 */
package com.eltenix.core.logic.support;

import com.eltenix.core.logic.SdkController;

import java.util.ArrayList;
import java.util.Iterator;

public class PendingTaskQueue {
    private ArrayList<Runnable> pending = new ArrayList<Runnable>();

    public void runPending() {
        Iterator<Runnable> it = pending.iterator();
        while (it.hasNext()) {
            Runnable task = it.next();
            task.run();
            // Removal comes after run, so a task that throws stays queued, along with every task
            // after it.
            it.remove();
        }
    }

    public void runOrQueue(Runnable task) {
        if (task == null) {
            return;
        }

        SdkController controller = SdkController.getInstance();
        if (controller.isSessionActive()) {
            task.run();
        } else {
            pending.add(task);
        }
    }
}
