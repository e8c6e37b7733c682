/*
 * Plain bean for a titled node with an int sort order and total count, and for a handout time node:
 * its id with start and end time in seconds (the player's parseTimeNodes fills these). The ints
 * start at 0, the title and id at null.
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

    /** 时间节点编号（讲义中的段落） */
    private String id;

    /** 开始、结束时间（秒） */
    private int startTime;

    private int endTime;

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

    public String getId()
    {
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public int getStartTime()
    {
        return startTime;
    }

    public void setStartTime(int startTime)
    {
        this.startTime = startTime;
    }

    public int getEndTime()
    {
        return endTime;
    }

    public void setEndTime(int endTime)
    {
        this.endTime = endTime;
    }
}
