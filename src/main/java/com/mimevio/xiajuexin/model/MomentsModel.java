/*
 * Empty serializable type with no fields or behavior.
 */
package com.mimevio.xiajuexin.model;

import java.io.Serializable;

public class MomentsModel implements Serializable{

}
