/*
 * It has no fields, so a thread response is accepted but none of its content is kept.
 */
package com.quaderel.news.entity;

/**
 * A created thread.
 */
public class ThreadEntity {

    public ThreadEntity() {
    }
}
