/*
 * Serializable bean that links one video, by id and name, to the lesson it sits under, by id and
 * name.
 */
package com.obdera.chinaacc.tv.entity;

import java.io.Serializable;

/**
 * All four fields are Strings, so Java serialization writes them as they are, and a null field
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

    public String getVideoId()
    {
        return videoId;
    }

    public void setVideoId(String videoId)
    {
        this.videoId = videoId;
    }

    public void setVideoName(String videoName)
    {
        this.videoName = videoName;
    }

    public String getVideoName()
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
    
    
}
