/*
 * Holds the extra details attached to a knowledge item: file and path settings, string-valued
 * switches, running size totals, id collections, and search criteria and responses. Collections
 * start empty and size counters start at zero, so their getters return non-null values until a
 * setter stores null. Identity rests on a subset of the string fields. hashCode mixes the
 * inherited hash with the cover page and 3D image URL, while equals also compares the file, path,
 * title and switch fields. toString prints most of the same set.
 */
package com.selvimex.domain.search;

import com.selvimex.domain.SearchRequestAttribute;
import com.selvimex.domain.common.MizeSceEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class KnowledgeItemAdditionalInfo extends MizeSceEntity {

	private static final long serialVersionUID = -4022065987258736934L;
	
	private String image3dUrl;
	
	private String coverPage;
	
	/**
	 * Kept as text rather than a number, so equals compares it character by character and two
	 * spellings of the same size count as different.
	 */
	private String fileSize;
	
	private String bookTitle;
	
	private String itemSourceId;
	
	private String replaceDocId;
	
	private String indexProcessType;
	
	/**
	 * This and the other switch-like fields (autoDownload, extractLinksFromIndexFile, isUpload,
	 * replaceDoc, addToSearch) are strings and keep whatever value callers set. Of these, only
	 * addToIndex and autoDownload take part in equals.
	 */
	private String addToIndex;
	
	private String rootFilePath;
	
	private String fileName;
	
	private String cachePath;
	
	private String autoDownload;
	
	private String extractLinksFromIndexFile;
	
	private String relativePath;
	
	private String parentPath;
	
	private String logFilePath;
	
	/**
	 * Maps one Long to another and starts as an empty HashMap. toString prints it, but equals and
	 * hashCode ignore it.
	 */
	private Map<Long, Long> sequnceNumbers = new HashMap<Long, Long>();
	
	private String criteriaDefn;
	
	private String resultDataDefn;
	
	private String tableName;
	
	private String isUpload;
	
	private String replaceDoc;
	
	/**
	 * Held as a set, so adding the same id twice keeps one copy. deletedIds and parentResponseIds
	 * are lists, which keep duplicates and insertion order.
	 */
	private Set<Long> deltaIds = new HashSet<Long>();
	
	private List<SearchRequestAttribute> criteriaAttributes = new ArrayList<SearchRequestAttribute>();
	
	/**
	 * Each element is a map from string keys to arbitrary values. The list starts empty and plays
	 * no part in equals or hashCode.
	 */
	private List<Map<String, Object>> srchResponse = new ArrayList<Map<String,Object>>();
	
	private List<Long> parentResponseIds = new ArrayList<Long>();
	
	private List<Long> deletedIds = new ArrayList<Long>();
	
	/**
	 * The four size counters are boxed Longs initialised to 0L. Arithmetic on them unboxes, which
	 * throws NullPointerException only if a caller has stored null.
	 */
	private Long publicationsSize = 0l;
	
	private Long indexSize = 0l;
	
	private Long totalSize = 0l;
	
	private Long cumulativeTotalSize = 0l;
	
	private String processFileName;
	
	private String processFileUrl;
	
	private String processExportFileName;
	
	private String processExportFileUrl;
	
	/**
	 * Holds a JSON text form of an entity as a plain string; nothing here parses or builds it.
	 */
	private String entityAsJson;
	
	private String addToSearch;
	

	public String getAddToSearch() {
		return addToSearch;
	}

	public void setAddToSearch(String addToSearch) {
		this.addToSearch = addToSearch;
	}

	public String getIsUpload() {
		return isUpload;
	}

	public void setIsUpload(String isUpload) {
		this.isUpload = isUpload;
	}

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	 

	 

	

	public String getReplaceDoc() {
		return replaceDoc;
	}

	public void setReplaceDoc(String replaceDoc) {
		this.replaceDoc = replaceDoc;
	}

	public Set<Long> getDeltaIds() {
		return deltaIds;
	}

	public void setDeltaIds(Set<Long> deltaIds) {
		// Stores the caller's set itself, so later changes made through either reference are
		// shared.
		this.deltaIds = deltaIds;
	}

	public String getCriteriaDefn() {
		return criteriaDefn;
	}

	public void setCriteriaDefn(String criteriaDefn) {
		this.criteriaDefn = criteriaDefn;
	}

	public String getResultDataDefn() {
		return resultDataDefn;
	}

	public void setResultDataDefn(String resultDataDefn) {
		this.resultDataDefn = resultDataDefn;
	}

	public List<SearchRequestAttribute> getCriteriaAttributes() {
		return criteriaAttributes;
	}

	public void setCriteriaAttributes(
			List<SearchRequestAttribute> criteriaAttributes) {
		this.criteriaAttributes = criteriaAttributes;
	}

	public List<Map<String, Object>> getSrchResponse() {
		return srchResponse;
	}

	public void setSrchResponse(List<Map<String, Object>> srchResponse) {
		this.srchResponse = srchResponse;
	}

	public List<Long> getParentResponseIds() {
		return parentResponseIds;
	}

	public void setParentResponseIds(List<Long> parentResponseIds) {
		this.parentResponseIds = parentResponseIds;
	}

	public List<Long> getDeletedIds() {
		return deletedIds;
	}

	public void setDeletedIds(List<Long> deletedIds) {
		this.deletedIds = deletedIds;
	}

	

	public Long getPublicationsSize() {
		return publicationsSize;
	}

	public void setPublicationsSize(Long publicationsSize) {
		this.publicationsSize = publicationsSize;
	}

	public Long getIndexSize() {
		return indexSize;
	}

	public void setIndexSize(Long indexSize) {
		this.indexSize = indexSize;
	}

	

	public Long getTotalSize() {
		return totalSize;
	}

	public void setTotalSize(Long totalSize) {
		this.totalSize = totalSize;
	}

	public Long getCumulativeTotalSize() {
		return cumulativeTotalSize;
	}

	public void setCumulativeTotalSize(Long cumulativeTotalSize) {
		this.cumulativeTotalSize = cumulativeTotalSize;
	}

	public String getProcessFileName() {
		return processFileName;
	}

	public void setProcessFileName(String processFileName) {
		this.processFileName = processFileName;
	}

	public String getProcessFileUrl() {
		return processFileUrl;
	}

	public void setProcessFileUrl(String processFileUrl) {
		this.processFileUrl = processFileUrl;
	}

	public String getProcessExportFileName() {
		return processExportFileName;
	}

	public void setProcessExportFileName(String processExportFileName) {
		this.processExportFileName = processExportFileName;
	}

	public String getProcessExportFileUrl() {
		return processExportFileUrl;
	}

	public void setProcessExportFileUrl(String processExportFileUrl) {
		this.processExportFileUrl = processExportFileUrl;
	}

	public String getEntityAsJson() {
		return entityAsJson;
	}

	public void setEntityAsJson(String entityAsJson) {
		this.entityAsJson = entityAsJson;
	}

	public String getExtractLinksFromIndexFile() {
		return extractLinksFromIndexFile;
	}

	public void setExtractLinksFromIndexFile(String extractLinksFromIndexFile) {
		this.extractLinksFromIndexFile = extractLinksFromIndexFile;
	}

	public String getAutoDownload() {
		return autoDownload;
	}

	public void setAutoDownload(String autoDownload) {
		this.autoDownload = autoDownload;
	}

	public String getAddToIndex() {
		return addToIndex;
	}

	public void setAddToIndex(String addToIndex) {
		this.addToIndex = addToIndex;
	}

	public String getParentPath() {
		return parentPath;
	}

	public void setParentPath(String parentPath) {
		this.parentPath = parentPath;
	}

	public String getRelativePath() {
		return relativePath;
	}

	public void setRelativePath(String relativePath) {
		this.relativePath = relativePath;
	}

	public String getRootFilePath() {
		return rootFilePath;
	}

	public void setRootFilePath(String rootFilePath) {
		this.rootFilePath = rootFilePath;
	}

	public String getIndexProcessType() {
		return indexProcessType;
	}

	public void setIndexProcessType(String indexProcessType) {
		this.indexProcessType = indexProcessType;
	}

	

	public String getBookTitle() {
		return bookTitle;
	}

	public void setBookTitle(String bookTitle) {
		this.bookTitle = bookTitle;
	}

	public String getFileSize() {
		return fileSize;
	}

	public void setFileSize(String fileSize) {
		this.fileSize = fileSize;
	}

	public String getItemSourceId() {
		return itemSourceId;
	}

	public void setItemSourceId(String itemSourceId) {
		this.itemSourceId = itemSourceId;
	}

	public String getCoverPage() {
		return coverPage;
	}

	public void setCoverPage(String coverPage) {
		this.coverPage = coverPage;
	}

	public String getLogFilePath() {
		return logFilePath;
	}

	public void setLogFilePath(String logFilePath) {
		this.logFilePath = logFilePath;
	}

	public String getReplaceDocId() {
		return replaceDocId;
	}

	public void setReplaceDocId(String replaceDocId) {
		this.replaceDocId = replaceDocId;
	}

	public String getImage3dUrl() {
		return image3dUrl;
	}

	public void setImage3dUrl(String image3dUrl) {
		this.image3dUrl = image3dUrl;
	}

	

	public Map<Long, Long> getSequnceNumbers() {
		return sequnceNumbers;
	}

	public void setSequnceNumbers(Map<Long, Long> sequnceNumbers) {
		this.sequnceNumbers = sequnceNumbers;
	}

	public String getCachePath() {
		return cachePath;
	}

	public void setCachePath(String cachePath) {
		this.cachePath = cachePath;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	@Override
	public int hashCode() {
		// Hashes only the inherited state, coverPage and image3dUrl. Because equals compares those
		// fields and more, equal objects hash alike, provided the inherited methods agree with
		// each other. With both strings null and an inherited hash h, the result is 31 * (31 * h +
		// 0) + 0 = 961 * h, wrapping on int overflow.
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result + ((coverPage == null) ? 0 : coverPage.hashCode());
		result = prime * result + ((image3dUrl == null) ? 0 : image3dUrl.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		// The same reference short-circuits to true before any field is read.
		if (this == obj)
			return true;
		// The inherited comparison runs first, so the parent's fields decide before any field
		// declared here is checked.
		if (!super.equals(obj))
			return false;
		// Requires an exact class match, so an instance of a subclass is never equal to an
		// instance of this class, even with identical fields.
		if (getClass() != obj.getClass())
			return false;
		// The cast cannot fail here because the class check above has passed.
		KnowledgeItemAdditionalInfo other = (KnowledgeItemAdditionalInfo) obj;
		// Each block below applies the same rule to one string. Both null counts as a match and
		// exactly one null does not; otherwise String.equals decides, and the first mismatch
		// returns false.
		if (coverPage == null) {
			if (other.coverPage != null)
				return false;
		} else if (!coverPage.equals(other.coverPage))
			return false;
		if (image3dUrl == null) {
			if (other.image3dUrl != null)
				return false;
		} else if (!image3dUrl.equals(other.image3dUrl))
			return false;
		
		// Fields compared from here on do not feed hashCode, which is allowed because unequal
		// objects may share a hash.
		if(fileSize==null){
			if(other.fileSize!=null){
				return false;
			}
		}else if(!fileSize.equals(other.fileSize)){
			return false;
		}
		
		if(bookTitle==null){
			if(other.bookTitle!=null){
				return false;
			}
		} else if(!bookTitle.equals(other.bookTitle)){
			return false;
		}
		
		if(itemSourceId==null){
			if(other.itemSourceId!=null){
				return false;
			}
		}else if(!itemSourceId.equals(other.itemSourceId)){
			return false;
		}
		
		if(replaceDocId==null){
			if(other.replaceDocId!=null){
				return false;
			}
		}else if(!replaceDocId.equals(other.replaceDocId)){
			return false;
		}
		
		if(logFilePath==null){
			if(other.logFilePath!=null){
				return false;
			}
		} else if(!logFilePath.equals(other.logFilePath)){
			return false;
		}
		
		if(addToIndex==null){
			if(other.addToIndex!=null){
				return false;
			}
		} else if(!addToIndex.equals(other.addToIndex)){
			return false;
		}
		
		if(rootFilePath==null){
			if(other.rootFilePath!=null){
				return false;
			}
		} else if(!rootFilePath.equals(other.rootFilePath)){
			return false;
		}
		
		if(indexProcessType==null){
			if(other.indexProcessType!=null){
				return false;
			}
		} else if(!indexProcessType.equals(other.indexProcessType)){
			return false;
		}
		
		if(fileName==null){
			if(other.fileName!=null){
				return false;
			}
		} else if(!fileName.equals(other.fileName)){
			return false;
		}
		
		if(cachePath==null){
			if(other.cachePath!=null){
				return false;
			}
		} else if(!cachePath.equals(other.cachePath)){
			return false;
		}
		
		if(autoDownload==null){
			if(other.autoDownload!=null){
				return false;
			}
		} else if(!autoDownload.equals(other.autoDownload)){
			return false;
		}
		
		if(relativePath==null){
			if(other.relativePath!=null){
				return false;
			}
		} else if(!relativePath.equals(other.relativePath)){
			return false;
		}
		// Reached only when every compared field matched. Fields such as parentPath,
		// extractLinksFromIndexFile, the size counters, the collections and the search definition
		// strings play no part.
		return true;
	}

	@Override
	public String toString() {
		// Prints the index settings, file details, ids, log path, sequence map, cache path, image
		// URL and the download and link switches. The other collections and the size counters are
		// left out.
		return "KnowledgeItemAdditionalInfo [indexProcessType="
				+ indexProcessType + ",addToIndex="
				+ addToIndex + ",rootFilePath=" + rootFilePath + ",coverPage="
				+ coverPage + ",fileSize=" + fileSize+ ",fileName="+ fileName + ",bookTitle=" + bookTitle + ",itemSourceId="+ itemSourceId + ",replaceDocId="+ replaceDocId+",logFilePath="+ logFilePath+",sequnceNumbers=" + sequnceNumbers +",cachePath="+ cachePath +",image3dUrl=" + image3dUrl +"autoDownload=" + autoDownload+"extractLinksFromIndexFile=" + extractLinksFromIndexFile + "]";
	}
	
}
