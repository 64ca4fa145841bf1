/*
 * Only next has a getter, so id, username and timeline are read as public fields. id here is a
 * long, while other ids in these entities are strings.
 */
package com.quaderel.news.entity;

import java.util.List;

/**
 * A page of a user's timeline with the user and the next page URL.
 */
public class PersonalTimeLineEntity {
    public long id;
    public String username;
    public String next;
    public List<TimeLineListEntity> timeline;

    public PersonalTimeLineEntity() {
    }

    public String getNext() {
        return next;
    }
}
