/*
 * Builds an HTTP model by passing the given URL type to BaseHttpModel.
 */
package com.quaderel.news.model;

import com.quaderel.news.mvp.base.core.BaseHttpModel;

public class MainModelImpl extends BaseHttpModel {


    public MainModelImpl(String urlType) {
		super(urlType);
	}

}
