package org.rentatra.framework.app;

/**
 * Starts a data load. Both parameters are described in the Javadoc below.
 */
public interface ILoadData {
	/**
	 * 加载数据
	 * 
	 * @param cancelCurrentTask
	 *            true表示取消当前任务，false表示不取消当前任务
	 * @param addToUUID
	 *            添加到指定的异步任务，<code>null</code>表示不添加
	 */
	void loadData(boolean cancelCurrentTask, String addToUUID);
}
