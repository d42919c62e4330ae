package org.rentatra.framework.helper.data;

/**
 * Receives the loaded results; requestTimeOut is for a request that does not answer in time.
 */
public interface DataFetcher<T> {

    void fetchData(T result);
    
    void requestTimeOut();
}
