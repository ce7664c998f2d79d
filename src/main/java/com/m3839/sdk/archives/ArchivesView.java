package com.m3839.sdk.archives;

import com.m3839.sdk.common.interfaces.IBaseView;

/**
 * IView
 */
public interface ArchivesView extends IBaseView {

}
