/*
 * A parsed reply: error text and code, result count, results, score.
 */
package org.rentatra.framework.network;

public interface IResult<T> {
	public String errorStr();

	public int errorCode();

	public int resultCount();

	public T getResults();
	
	public int score();
}
