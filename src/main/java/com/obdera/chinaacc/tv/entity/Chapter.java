/*
 * Serializable bean for one course of the user (my courses, study history): its id and name,
 * end date and download flag, and the lesson it sits under, by id and name.
 */
package com.obdera.chinaacc.tv.entity;

import java.io.Serializable;

/**
 * All fields are Strings, so Java serialization writes them as they are, and a null field
 * stays null after a round trip.
 */
public class Chapter implements Serializable
{
    /**
     * 视频id
     */
    private String videoId;
    
    /**
     * 视屏名
     */
    private String videoName;
    
    /**
     * 课程标题id
     */
    private String lessonId;
    
    /**
     * 标题名
     */
    private String lessonName;

    /** 结束日期 **/
    private String endDate;

    /** 可否下载 **/
    private String canDownload;

    public String getId()
    {
        return videoId;
    }

    public void setId(String videoId)
    {
        this.videoId = videoId;
    }

    public void setName(String videoName)
    {
        this.videoName = videoName;
    }

    public String getName()
    {
        return videoName;
    }

    public void setLessonId(String lessonId)
    {
        this.lessonId = lessonId;
    }

    public String getLessonId()
    {
        return lessonId;
    }

    public void setLessonName(String lessonName)
    {
        this.lessonName = lessonName;
    }

    public void setEndDate(String endDate)
    {
        this.endDate = endDate;
    }

    public String getCanDownload()
    {
        return canDownload;
    }

    public void setCanDownload(String canDownload)
    {
        this.canDownload = canDownload;
    }
    
    
}
