/*
 * Holds a person's name, logo, scheme and id, all as strings.
 */
package com.quaderel.news.match.model;

public class PersonModel {
    public String name;
    public String logo;
    public String scheme;
    public String id;
}
