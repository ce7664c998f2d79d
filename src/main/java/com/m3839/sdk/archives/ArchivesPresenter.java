package com.m3839.sdk.archives;

import com.m3839.sdk.common.interfaces.IBasePresenter;

/**
 * IPresenter
 */
public interface ArchivesPresenter extends IBasePresenter {

}
