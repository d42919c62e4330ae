/*
 * Runs one polling step: doPolling clears finished, calls the subclass's execute, then counts the
 * run; finish sets the volatile flag that other threads read.
 */
package org.rentatra.framework.app.polling;

import android.util.Log;

public abstract class PollingExecuter {

	protected volatile boolean finished;
	protected int count = 0;

	public PollingExecuter() {
		super();
	}

	public void doPolling() {
		finished = false;
		execute();
		Log.i("PillingExecuter", "doPolling......");
		count++;
	}

	public void finish() {
		finished = true;
	}

	protected abstract void execute();
}
