/*
 * Holds an article_key and a url, exposing only url through a getter.
 */
package com.mimevio.xiajuexin.model;

import java.io.Serializable;

public class KnowledgeDetailModel implements Serializable {
	String article_key;
	String url;

	public String getKnowledgeDocURL() {
		return url;
	}
}
