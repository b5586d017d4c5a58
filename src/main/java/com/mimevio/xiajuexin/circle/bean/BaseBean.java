/*
 * Empty base class that gives subclasses Serializable and a fixed serialVersionUID.
 */
package com.mimevio.xiajuexin.circle.bean;

import java.io.Serializable;

public class BaseBean implements Serializable{
	private static final long serialVersionUID = 1L;
}
