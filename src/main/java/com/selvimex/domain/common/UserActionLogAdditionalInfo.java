/*
 * Carries extra details for a user action log as a single MediaPackInfo.
 */
package com.selvimex.domain.common;

import com.selvimex.domain.mediapackage.MediaPackInfo;

public class UserActionLogAdditionalInfo extends MizeSceEntity {

	private static final long serialVersionUID = -4305174358470267135L;

	/**
	 * Created up front, so getMediaPackInfo returns an object until a setter replaces it.
	 */
	private MediaPackInfo mediaPackInfo = new MediaPackInfo();

	public MediaPackInfo getMediaPackInfo() {
		return mediaPackInfo;
	}

	public void setMediaPackInfo(MediaPackInfo mediaPackInfo) {
		this.mediaPackInfo = mediaPackInfo;
	}
}
