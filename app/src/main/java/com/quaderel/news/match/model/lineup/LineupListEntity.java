/*
 * A plain holder for one lineup row, filled through public fields or setters. Only the names,
 * numbers and person ids have accessors; type, colours and event lists are read and written as
 * fields. The two-argument constructor sets only the type and the two names, and leaves every
 * other field at its default.
 */
package com.quaderel.news.match.model.lineup;

import java.util.List;

/**
 * A row of the lineup list: type 1 is the title row with the two team names, other rows hold a
 * home player (a) beside an away player (b).
 */
public class LineupListEntity {
    public int type;
    public String aName;
    public String bName;
    public String aNumber;
    public String bNumber;
    public String personAId;
    public String personBId;
    /**
     * The colours are plain ints and default to 0 when never set.
     */
    public int aColor;
    public int bColor;
    /**
     * Both event lists stay null unless assigned, because nothing here creates them.
     */
    public List<EventModel> aEvents;
    public List<EventModel> bEvents;

    public LineupListEntity() {
    }

    public LineupListEntity(int type, String aName, String bName) {
        this.type = type;
        this.aName = aName;
        this.bName = bName;
    }

    public String getaName() {
        return aName;
    }

    public String getbName() {
        return bName;
    }

    public String getaNumber() {
        return aNumber;
    }

    public String getbNumber() {
        return bNumber;
    }

    public String getPersonAId() {
        return personAId;
    }

    public String getPersonBId() {
        return personBId;
    }

    public void setaName(String aName) {
        this.aName = aName;
    }

    public void setbName(String bName) {
        this.bName = bName;
    }

    public void setaNumber(String aNumber) {
        this.aNumber = aNumber;
    }

    public void setbNumber(String bNumber) {
        this.bNumber = bNumber;
    }

    public void setPersonAId(String personAId) {
        this.personAId = personAId;
    }

    public void setPersonBId(String personBId) {
        this.personBId = personBId;
    }
}
