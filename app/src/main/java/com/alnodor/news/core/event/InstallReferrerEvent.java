/*
 * Has no fields or methods; its type alone carries any meaning.
 */
package com.alnodor.news.core.event;

public class InstallReferrerEvent {
}
