package com.mimevio.xiajuexin.model;

import java.io.Serializable;

/**
 * Common base of list rows; a plain instance serves as a spacer row in mixed lists.
 */
public class BaseModel implements Serializable {

}
