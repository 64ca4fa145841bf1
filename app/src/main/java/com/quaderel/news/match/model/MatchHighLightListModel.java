/*
 * Holds highlights as a list of teams, each with events grouped by a type string and reusing
 * MatchLiveListModel's entry model.
 */
package com.quaderel.news.match.model;

import java.util.List;

public class MatchHighLightListModel {
    public List<ListModel> list;

    public static class ListModel {
        public String team_name;
        public List<EventsModel> events;
    }

    public static class EventsModel {
        public String type;
        public List<MatchLiveListModel.MatchLiveModel> list;
    }
}
