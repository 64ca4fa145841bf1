/*
 * Holds match info as titled tables of key/val string pairs, plus a titled squads block that names
 * the home and away teams, each with a name and an id.
 */
package com.quaderel.news.match.model;

import java.util.List;

public class MatchInfoListModel {
    public List<TablesModel> tables;
    public SquadsModel squads;

    public static class TablesModel {
        public String title;
        public List<BodyModelX> body;

        public static class BodyModelX {
            public String key;
            public String val;
        }
    }

    public static class SquadsModel {
        public String title;
        public BodyModel body;

        public static class BodyModel {
            public TeamHomeModel team_home;
            public TeamAwayModel team_away;

            public static class TeamHomeModel {
                public String name;
                public String id;
            }

            /**
             * Same fields as TeamHomeModel but a separate type, so the two are not
             * interchangeable.
             */
            public static class TeamAwayModel {
                public String name;
                public String id;
            }
        }
    }
}
