/*
 * Plain bean for one subject: its id as code and its name as message, both strings, null until
 * set and not checked.
 */
package com.obdera.chinaacc.tv.entity;

public class Module
{
    private String code;
    private String message;

    public String getCode()
    {
        return code;
    }

    public void setCode(String code)
    {
        this.code = code;
    }

    public String getMessage()
    {
        return message;
    }

    public void setMessage(String message)
    {
        this.message = message;
    }
    
    
}
