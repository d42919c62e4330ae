/*
 * Holds one server reply for the network framework's IResult: an error code and message, a result
 * count, a score and a payload of type T. There are no setters or constructor arguments, so
 * whatever builds the object must fill its fields.
 */
package com.jalmedor.peipei;

import org.rentatra.framework.network.IResult;

/**
 * The envelope of every server reply: errorCode 0 is success, results holds the payload.
 */
public class MResult<T> implements IResult<T> {
    private int errorCode;
    private String errorStr;
    private int resultCount;
    private T results;
    private int score;

    @Override
    public String errorStr() {
        return errorStr;
    }

    /**
     * Returns the same field as errorStr(), as a bean-style getter.
     */
    public String getErrorStr() {
        return errorStr;
    }

    @Override
    public int errorCode() {
        return errorCode;
    }

    @Override
    public int resultCount() {
        return resultCount;
    }

    /**
     * Returns the same field as resultCount().
     */
    public int getResultCount() {
        return resultCount;
    }

    @Override
    public T getResults() {
        return results;
    }

    @Override
    public int score() {
        return score;
    }
}
