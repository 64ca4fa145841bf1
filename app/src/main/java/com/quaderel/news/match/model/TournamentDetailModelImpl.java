/*
 * Adds nothing to BaseHttpModel beyond a constructor that passes its URL up.
 */
package com.quaderel.news.match.model;

import com.quaderel.news.mvp.base.core.BaseHttpModel;

public class TournamentDetailModelImpl extends BaseHttpModel {
    public TournamentDetailModelImpl(String url) {
        super(url);
    }
}
