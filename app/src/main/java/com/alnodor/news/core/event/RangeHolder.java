/*
 * Holds public int bounds min and max, both zero by default; their order is unchecked.
 */
package com.alnodor.news.core.event;

public final class RangeHolder
{
    public int min;
    public int max;
}
