/*
 * Plain holder pairing a version string with a list of file strings; it is not Parcelable.
 */
package com.quaderel.news.model;

import java.util.List;

public class JsTemplateModel {
    public String version;
    public List<String> files;
}
