/*
 * Plain bean pairing a course with its subject, each as an id and a name, all null until set.
 */
package com.obdera.chinaacc.tv.entity;

public class Order
{
    private String courseId;
    
    private String courseName;
    
    /**
     * Nothing links the subject fields to the course fields; callers must keep the pair
     * consistent.
     */
    private String subjectId;
    
    private String subjectName;

    public String getCourseId()
    {
        return courseId;
    }

    public String getCourseName()
    {
        return courseName;
    }

    public String getSubjectId()
    {
        return subjectId;
    }

    public void setCourseId(String courseId)
    {
        this.courseId = courseId;
    }

    public void setCourseName(String courseName)
    {
        this.courseName = courseName;
    }

    public void setSubjectId(String subjectId)
    {
        this.subjectId = subjectId;
    }

    public void setSubjectName(String subjectName)
    {
        this.subjectName = subjectName;
    }

    public String getSubjectName()
    {
        return subjectName;
    }
    
    
}
