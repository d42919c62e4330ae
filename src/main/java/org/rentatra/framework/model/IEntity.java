/*
 * Local bookkeeping a stored entity exposes: local id, creation and modification times, a type, a
 * validity check, and conversion to ContentValues.
 */
package org.rentatra.framework.model;

import android.content.ContentValues;

/**
 * 用于数据库操作实体的接口
 */
public interface IEntity {

    public Long getLocalId();

    public void setLocalId(Long id);

    public Long getLocalCreated();

    public void setLocalCreated(long localCreated);

    public Long getLastModified();

    public void setLastModified(long lastModified);

    public int getLocalType();

    public void setLocalType(int localType);

    public boolean isLocalValid();

    public ContentValues toContentValues();

}
