/*
 * Holds a snapshot of a media package's download progress, install progress and host system
 * details as a mutable bean that callers fill through setters and read back through getters. The
 * constructor sets the byte, item and RAM counters to zero, sets speed to "0" and creates empty
 * collections, so those getters return non-null values on a new instance. The status, version,
 * path, error and retry strings start as null. No method works out one field from another, so
 * callers must keep percents, counts and statuses consistent themselves.
 */
package com.selvimex.domain.mediapackage;

import com.selvimex.domain.common.MizeSceEntity;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class MediaPackInfo extends MizeSceEntity{

	/**
	 * Fixed serial version; changing it makes instances serialized earlier fail to deserialize.
	 */
	private static final long serialVersionUID = -6783857453745294508L;

	//Download Info
	int downloadPercent;
	
	Long totalBytes;
	Long downloadedBytes;
	String downloadStatus;
	
	//Install Info
	Long installedItems;
	/**
	 * Percent fields are plain ints set by callers; nothing here computes them from installedItems
	 * and totalItems or keeps them within 0 to 100.
	 */
	int installPercent;
	Long totalItems;
	String installStatus;
	/**
	 * Speed is kept as text, not a number, and starts as "0" rather than null.
	 */
	String speed;
	/**
	 * Because this is a set, adding the same item id twice keeps only one entry.
	 */
	Set<Long> filteredItems;
	
	//System Info
	String osVersion;
	Long totalRAMBytes;
	String cpuArch;
	String storagePath;
	String clientVersion;
	Map<String,Long> discSpace;
	String error;
	String statusMessage;
	/**
	 * Retry count is stored as a String, so callers must parse it before doing any arithmetic with
	 * it.
	 */
	String retryCount;
	String installationType;
	
	public String getInstallationType() {
		return installationType;
	}

	public void setInstallationType(String installationType) {
		this.installationType = installationType;
	}

	
	public MediaPackInfo(){
		this.totalBytes = 0L;
		this.downloadedBytes = 0L;
		this.downloadPercent = 0;
	
		this.totalItems = 0L;
		this.installedItems = 0L;
		this.installPercent = 0;
		this.speed = "0";
		this.filteredItems = new HashSet<Long>();
		
		this.totalRAMBytes = 0L;
		
		this.discSpace = new HashMap<String,Long>(); 
	}

	public Long getTotalBytes() {
		return totalBytes;
	}

	public void setTotalBytes(Long totalBytes) {
		this.totalBytes = totalBytes;
	}

	public Long getDownloadedBytes() {
		return downloadedBytes;
	}

	public void setDownloadedBytes(Long downloadedBytes) {
		this.downloadedBytes = downloadedBytes;
	}

	public int getDownloadPercent() {
		return downloadPercent;
	}

	public void setDownloadPercent(int downloadPercent) {
		this.downloadPercent = downloadPercent;
	}

	public String getDownloadStatus() {
		return downloadStatus;
	}

	public void setDownloadStatus(String downloadStatus) {
		this.downloadStatus = downloadStatus;
	}

	public Long getTotalItems() {
		return totalItems;
	}

	public void setTotalItems(Long totalItems) {
		this.totalItems = totalItems;
	}

	public Long getInstalledItems() {
		return installedItems;
	}

	public void setInstalledItems(Long installedItems) {
		this.installedItems = installedItems;
	}

	public int getInstallPercent() {
		return installPercent;
	}

	public void setInstallPercent(int installPercent) {
		this.installPercent = installPercent;
	}

	public String getInstallStatus() {
		return installStatus;
	}

	public void setInstallStatus(String installStatus) {
		this.installStatus = installStatus;
	}

	public String getSpeed() {
		return speed;
	}

	public void setSpeed(String speed) {
		this.speed = speed;
	}

	/**
	 * Returns the live set, not a copy, so a caller's changes show up in this object; a call to
	 * setFilteredItems may have replaced it with null.
	 */
	public Set<Long> getFilteredItems() {
		return filteredItems;
	}

	public void setFilteredItems(Set<Long> filteredItems) {
		this.filteredItems = filteredItems;
	}

	public String getOsVersion() {
		return osVersion;
	}

	public void setOsVersion(String osVersion) {
		this.osVersion = osVersion;
	}

	public Long getTotalRAMBytes() {
		return totalRAMBytes;
	}

	public void setTotalRAMBytes(Long totalRAMBytes) {
		this.totalRAMBytes = totalRAMBytes;
	}

	public String getCpuArch() {
		return cpuArch;
	}

	public void setCpuArch(String cpuArch) {
		this.cpuArch = cpuArch;
	}

	public String getStoragePath() {
		return storagePath;
	}

	public void setStoragePath(String storagePath) {
		this.storagePath = storagePath;
	}

	public String getClientVersion() {
		return clientVersion;
	}

	public void setClientVersion(String clientVersion) {
		this.clientVersion = clientVersion;
	}

	public Map<String, Long> getDiscSpace() {
		return discSpace;
	}

	public void setDiscSpace(Map<String, Long> discSpace) {
		this.discSpace = discSpace;
	}

	public String getRetryCount() {
		return retryCount;
	}

	public void setRetryCount(String retryCount) {
		this.retryCount = retryCount;
	}

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	public String getStatusMessage() {
		return statusMessage;
	}

	public void setStatusMessage(String statusMessage) {
		this.statusMessage = statusMessage;
	}
	
	
}
