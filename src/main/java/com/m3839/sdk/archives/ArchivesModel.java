package com.m3839.sdk.archives;

import com.m3839.sdk.common.interfaces.IBaseModel;

/**
 * IModel
 */
public interface ArchivesModel extends IBaseModel {

}
