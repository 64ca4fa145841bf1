/*
 * Holds an on_off string and ip-to-domain records, with plain public fields and no parceling.
 */
package com.quaderel.news.model;

import java.util.List;

public class DNSLookupModel {

    public List<RecordsModel> records;
    public String on_off;

    public static class RecordsModel {
        public String ip;
        public String domain;

    }
}
