/*
 * Supplies fastjson type tokens for lists of match, avatar and odds models. Each anonymous
 * subclass records the full generic type, which List.class alone cannot carry after erasure, and
 * every call returns a new instance.
 */
package com.quaderel.news.util;

import com.alibaba.fastjson.TypeReference;
import com.quaderel.news.entity.MatchEntity;
import com.quaderel.news.model.AvatartModel;
import com.quaderel.news.model.match_odds.OddsDataModel;

import java.util.List;

public class TypeReferences {
    public static TypeReference<List<MatchEntity>> matchEntityListType() {
        return new TypeReference<List<MatchEntity>>() {};
    }

    public static TypeReference<List<AvatartModel>> avatarListType() {
        return new TypeReference<List<AvatartModel>>() {};
    }

    public static TypeReference<List<OddsDataModel>> oddsListType() {
        return new TypeReference<List<OddsDataModel>>() {};
    }
}
