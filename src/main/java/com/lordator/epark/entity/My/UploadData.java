/*
 * Carries an array of file URL strings on top of the shared Data base.
 */
package com.lordator.epark.entity.My;

import com.lordator.epark.entity.Data;

public class UploadData extends Data{
    private String[] fileUrl;
    
	public String[] getFileUrl() {
		return fileUrl;
	}

	public void setFileUrl(String[] fileUrl) {
		this.fileUrl = fileUrl;
	}
}
