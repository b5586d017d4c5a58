/*
 * Describes one knowledge document listing: title, doc_id, url, image_url and a list of tag
 * Strings, each with a plain getter and setter.
 */
package com.mimevio.xiajuexin.model;

import java.io.Serializable;
import java.util.List;

public class KnowledgeDocModel implements Serializable {
    private String title;
    private String doc_id;
    private String url;
    private String image_url;
    private List<String> tag;
    
    /**
     * Accessors carry a KnowledgeDoc prefix, so bean property names such as knowledgeDocTitle and
     * knowledgeDocURL differ from the field names title and url.
     */
    public String getKnowledgeDocTitle() {
        return title;
    }

    public void setKnowledgeDocTitle(String title) {
        this.title = title;
    }
    
    public String getKnowledgeDocID() {
    	return doc_id;
    }
    
    public void setKnowledgeDocID(String doc_id) {
    	this.doc_id = doc_id;
    }

    public String getKnowledgeDocURL() {
        return url;
    }

    public void setKnowledgeDocURL(String url) {
        this.url = url;
    }
    
    public String getKnowledgeDocImgURL() {
        return image_url;
    }

    public void setKnowledgeDocImgURL(String image_url) {
        this.image_url = image_url;
    }

	public List<String> getTag() {
		return tag;
	}

	/**
	 * Stores the caller's list itself, so later edits to that list change this model's tags.
	 */
	public void setTag(List<String> tag) {
		this.tag = tag;
	}
}
