/*
 * One course as the selection screens, the cart and the order use it: its id, name and price as
 * the server gives them, and whether it is selected (checked in a list / chosen in the cart).
 * Fields stay null or false until set, and nothing checks them.
 */
package com.obdera.chinaacc.tv.entity;

public class Course
{
    // 是否选中
    private boolean selected;
    // 价格
    private String price;
    private String id;
    private String name;
    
    
	public String getPrice()
	{
		return price;
	}

	public void setPrice(String price)
	{
		this.price = price;
	}

	public boolean isSelected()
	{
		return selected;
	}

	public void setSelected(boolean selected)
	{
		this.selected = selected;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getId()
	{
		return id;
	}

	public void setId(String id)
	{
		this.id = id;
	}
}
