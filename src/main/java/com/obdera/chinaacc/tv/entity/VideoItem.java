/*
 * Serializable record for one video's course link, remote and local locations, and playback and
 * download counters. Most fields are plain strings or ints with setters. The non-null defaults are
 * a type of "0", a download state of 0 and a resume position of -1.
 */
package com.obdera.chinaacc.tv.entity;

import java.io.Serializable;

/**
 * 课件项
 */
public class VideoItem implements Serializable {

    /**
     * 课件Id
     **/
    private String videoId;

    /**
     * 课程id
     **/
    private String courseId;

    /**
     * 远程Url **/
    private String videoUrl;

    /**
     * 本地路径
     */
    private String mobileVideoUrl;

    /** 视频名 **/
    private String name;

    /**
     * Starts as "0" rather than null, so toString and getType give "0" until a type is set.
     */
    private String type = "0";
    /**
     * 下载状态
     **/
    private int downloadState = 0;

    /**
     * 课件属于哪个次内课ID
     **/
    private String innerCwareId;

    /**
     * Plain int with no unit conversion; duration and progress both start at 0.
     */
    private int duration;

    private int progress;

    private int resumePosition = -1;

    public String getId() {
        return videoId;
    }

    /**
     * Builds a one-line summary from id, innerCwareId, download state and type; courseId, the
     * locations, duration and progress are left out, and null fields print as "null".
     */
    @Override
    public String toString() {
        return "vid=" + videoId + " innerCwareId=" + innerCwareId
                + " download=" + downloadState + " type=" + type;
    }

    public void setId(String videoId) {
        this.videoId = videoId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getMobileVideoUrl() {
        return mobileVideoUrl;
    }

    public void setMobileVideoUrl(String mobileVideoUrl) {
        this.mobileVideoUrl = mobileVideoUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public void setDownloadState(int downloadState) {
        this.downloadState = downloadState;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getProgress() {
        return progress;
    }

    public void setResumePosition(int resumePosition) {
        this.resumePosition = resumePosition;
    }

}
