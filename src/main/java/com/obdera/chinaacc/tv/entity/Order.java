/*
 * One course line of an order: the course's id and title, its discount and discounted money, plus
 * its subject as an id and a name, all null until set.
 */
package com.obdera.chinaacc.tv.entity;

public class Order
{
    private String id;
    
    private String title;
    
    private String discount;
    
    private String discountMoney;
    
    /**
     * Nothing links the subject fields to the course fields; callers must keep the pair
     * consistent.
     */
    private String subjectId;
    
    private String subjectName;

    public String getTitle()
    {
        return title;
    }

    public String getDiscount()
    {
        return discount;
    }

    public String getDiscountMoney()
    {
        return discountMoney;
    }

    public String getSubjectId()
    {
        return subjectId;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public void setDiscount(String discount)
    {
        this.discount = discount;
    }

    public void setDiscountMoney(String discountMoney)
    {
        this.discountMoney = discountMoney;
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
