package org.rentatra.framework.app.polling;

import android.util.Log;

/**
 * 轮询处理器<br>
 * 默认轮询间隔为1秒<br>
 */
public class PollingHandler {
	PollingThread pollingThread;
	MonitorThread monitorThread;
	long time = 1 * 1000;
	PollingExecuter executer;
	private static PollingHandler handler;

	private PollingHandler() {

	}

	/**
	 * 获取一个轮询实例
	 */
	public static PollingHandler getInstance(PollingExecuter executer) {
		// One shared instance; each call replaces the executer, which the next startPolling takes up.
		// A polling already running keeps the executer it started with.
		if (handler == null) {
			handler = new PollingHandler();
		}

		handler.executer = executer;
		return handler;
	}

	public void setTime(long time) {
		this.time = time;
	}

	private MonitorThread getMonitorThread() {
		// a Thread can only be started once, so each cycle needs a fresh monitor
		if (monitorThread == null || monitorThread.getState() != Thread.State.NEW) {
			monitorThread = new MonitorThread();
		}
		return monitorThread;
	}

	public void startPolling() {
		pollingThread = new PollingThread();
		pollingThread.start();
	}

	public void stopPolling() {
		if (pollingThread != null)
			pollingThread.interrupt();
	}

	class MonitorThread extends Thread {

		PollingExecuter executer;

		@Override
		public void run() {
			Log.i("PollingHandler", "Monitor Thread:" + this.getName());
			// Holds the executer lock while spinning, so PollingThread must already be in wait() on it
			// or have released it before this returns.
			synchronized (executer) {
				try {
					// Busy-waits on the volatile flag until the executer calls finish(); the
					// interval is measured from then, not from the start of execute.
					while (!executer.finished) {
					}
					;
					Thread.sleep(time);
					// Wakes PollingThread so it starts the next cycle; the lock is only handed over when
					// this block exits.
					executer.notify();

					this.interrupt();
				} catch (InterruptedException e) {
					Log.d(this.getName(), "MonitorThread Interrupted ["
							+ e.getMessage() + "]");
				}
			}
		}
	}

	class PollingThread extends Thread {

		MonitorThread monitor;
		final PollingExecuter executer = PollingHandler.this.executer;

		@Override
		public void run() {
			// wait() releases this lock each cycle, which is what lets the monitor thread enter
			// its own block on the same executer.
			synchronized (executer) {
				try {
					while (true) {
						executer.doPolling();
						Log.i("PollingHandler", "PollingThread working......");
						monitor = getMonitorThread();
						monitor.executer = executer;
						monitor.start();
						executer.wait();
					}
				} catch (InterruptedException e) {
					Log.d(this.getName(), "PollingThread Interrupted ["
							+ e.getMessage() + "]");

					// Interrupting the monitor ends its sleep so no stray notify follows a stop.
					if (monitor != null)
						monitor.interrupt();
				}

			}
		}
	}

}
