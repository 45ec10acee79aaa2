package com.cyrotix.holdem.tool;

import java.util.ArrayList;

/**
 * 定时器: runs each added Task once its delay, counted from the task's creation time, has passed.
 */
public class Timer {
	private final ArrayList<Task> tasks = new ArrayList<Task>();

	public synchronized void addTask(Task task) {
		tasks.add(task);
	}

	/**
	 * Tasks may add new tasks from doTask; those run on a later call.
	 */
	public void run(float delta) {
		ArrayList<Task> due = new ArrayList<Task>();
		long now = System.currentTimeMillis();
		synchronized (this) {
			for (int i = tasks.size() - 1; i >= 0; i--) {
				Task task = tasks.get(i);
				// delaytime is in seconds and nowtime in milliseconds: delaytime 2 runs 2000 ms
				// after the task was created.
				if (now - task.nowtime >= task.delaytime * 1000) {
					// Inserting at the front while walking backwards keeps due tasks in the order
					// they were added.
					due.add(0, task);
					tasks.remove(i);
				}
			}
		}
		// Outside the lock, so doTask can call addTask without blocking.
		for (Task task : due) {
			task.doTask();
		}
	}
}
