/*
 * Runs repeating jobs on a two-thread scheduled pool that every caller shares and that is created
 * when the class loads.
 */
package cn.brivafen.o2o.carnest.utils;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * 定时任务：在共用的后台线程池中执行，不在UI线程
 */
public class DelayTask {

	private static final ScheduledExecutorService EXECUTOR = Executors.newScheduledThreadPool(2);

	/**
	 * 延迟 initialDelay 后开始，每隔 period 执行一次
	 */
	public static ScheduledFuture<?> startTaskAtFixedRate(long initialDelay, long period, TimeUnit unit, Runnable task) {
		// Runs never overlap: a run longer than period delays the next one, and an exception
		// thrown by task stops all later runs. Cancel through the returned future.
		return EXECUTOR.scheduleAtFixedRate(task, initialDelay, period, unit);
	}
}
