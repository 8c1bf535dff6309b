/*
 * Describes one entry of a multi-term popup: an id, a programName and three int settings. It is
 * Serializable rather than an IWebBeanParam, and every int field defaults to 0 unless set.
 */
package com.obnotia.xiaob.bean;

import java.io.Serializable;

/**
 * 
 * <pre>
 * 功能：  多期数弹窗
 * </pre>
 */
@SuppressWarnings("serial")
public class ProgramsInfo implements Serializable {
      
	private int id;
	private String programName;
	private int programDrawer;
	private int programImage;
	private int isOpen;
	
	

	public String getProgramName() {
		return programName;
	}

	public void setProgramName(String programName) {
		this.programName = programName;
	}

	public int getProgramDrawer() {
		return programDrawer;
	}

	public void setProgramDrawer(int programDrawer) {
		this.programDrawer = programDrawer;
	}

	public int getIsOpen() {
		return isOpen;
	}

	public void setIsOpen(int isOpen) {
		this.isOpen = isOpen;
	}

	public int getProgramImage() {
		return programImage;
	}

	public void setProgramImage(int programImage) {
		this.programImage = programImage;
	}
	
	

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	/**
	 * The only constructor, so there is no no-argument form and every instance starts with all
	 * five values given; the setters can still change each one afterwards.
	 */
	public ProgramsInfo(int id , String programName, int programDrawer, int programImage,
			int isOpen) {
		super();
		this.id = id;
		this.programName = programName;
		this.programDrawer = programDrawer;
		this.programImage = programImage;
		this.isOpen = isOpen;
	}
	
	
	
	
	
	
}
