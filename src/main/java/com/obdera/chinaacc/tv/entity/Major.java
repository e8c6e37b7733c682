/*
 * Plain bean pairing a display name with an ID value; both are strings and stay null until set.
 */
package com.obdera.chinaacc.tv.entity;

public class Major
{
    private String name; //专业名称
    private String value;//专业ID
    
    public String getName()
    {
        return name;
    }
    
    public void setName(String name)
    {
        this.name = name;
    }
    
    public String getValue()
    {
        return value;
    }
    
    public void setValue(String value)
    {
        this.value = value;
    }
    
}
