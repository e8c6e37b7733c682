/*
 * Serializable holder for one courseware entry, grouping its id, course id and name, category,
 * status, teacher and chapter. Every field is a String and is null until set, except status.
 */
package com.obdera.chinaacc.tv.entity;

import java.io.Serializable;

/**
 * 课件项
 * 
 */
public class CoursewareItem implements Serializable {

    /** id **/
    private String id;

    /** 课件id **/
    private String cwareId;

    /** 课件地址 **/
    private String cwareUrl;

    /** 学习时间 **/
    private String studyTime;

    /** 课程id **/
    private String courseId;

    /** 课程名标题 **/
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCwareUrl() {
        return cwareUrl;
    }

    public void setCwareUrl(String cwareUrl) {
        this.cwareUrl = cwareUrl;
    }

    public String getStudyTime() {
        return studyTime;
    }

    public void setStudyTime(String studyTime) {
        this.studyTime = studyTime;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCwareId(String cwareId) {
        this.cwareId = cwareId;
    }

    public String getCwareId() {
        return cwareId;
    }

    /** 课件类别 **/
    private String category;

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    /**
     * Starts as "1" rather than null, so an item that never had a status set reports "1".
     */
    private String status = "1";

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** 教师 **/
    private String teacher;

    public String getTeacher() {
        return teacher;
    }

    public void setTeacher(String teacher) {
        this.teacher = teacher;
    }

    /**
     * The chapter is kept as a plain String here, not as a Chapter object, so it serializes as
     * text.
     */
    private String chapter;

    public String getChapter() {
        return chapter;
    }

    public void setChapter(String chapter) {
        this.chapter = chapter;
    }

}
