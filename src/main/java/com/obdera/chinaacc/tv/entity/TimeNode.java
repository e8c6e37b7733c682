/*
 * Plain bean for a titled node with an int sort order and total count. The ints start at 0 and the
 * title at null.
 */
package com.obdera.chinaacc.tv.entity;

public class TimeNode
{
    private String title;
    
    /**
     * Nothing in this class sorts; callers order nodes by this value themselves.
     */
    private int sortOrder;
    
    private int totalCount;

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public void setSortOrder(int sortOrder)
    {
        this.sortOrder = sortOrder;
    }

    public int getSortOrder()
    {
        return sortOrder;
    }

    public void setTotalCount(int totalCount)
    {
        this.totalCount = totalCount;
    }

    public int getTotalCount()
    {
        return totalCount;
    }
}
