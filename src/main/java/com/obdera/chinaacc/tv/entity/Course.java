/*
 * Mutable holder for one update's details: whether it is forced, its version name, and the file's
 * download location and name. Fields stay null or false until set, and nothing checks them.
 */
package com.obdera.chinaacc.tv.entity;

public class Course
{
    // 是否强制更新
    private boolean forced;
    // 版本号
    private String versionName;
    private String fileUrl;
    private String fileName;
    
    
	public String getVersionName()
	{
		return versionName;
	}

	public void setVersionName(String versionName)
	{
		this.versionName = versionName;
	}

	public boolean isForced()
	{
		return forced;
	}

	public void setForced(boolean forced)
	{
		this.forced = forced;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFileUrl()
	{
		return fileUrl;
	}

	public void setFileUrl(String fileUrl)
	{
		this.fileUrl = fileUrl;
	}
}
