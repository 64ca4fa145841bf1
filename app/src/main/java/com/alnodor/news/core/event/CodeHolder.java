/*
 * Wraps a single public int code, set by the constructor.
 */
package com.alnodor.news.core.event;

public class CodeHolder {
    public int code;
    public CodeHolder(int code) {
        this.code = code;
    }
}
