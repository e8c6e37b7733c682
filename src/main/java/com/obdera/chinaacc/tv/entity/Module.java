/*
 * Plain bean for one subject: its id and its name, both strings, null until set and not checked.
 */
package com.obdera.chinaacc.tv.entity;

public class Module
{
    private String id;
    private String name;

    public String getId()
    {
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }
    
    
}
