/*
 * Abstract class with no members; it cannot be created directly and can only be used through a
 * subclass.
 */
package com.mimevio.xiajuexin.share;

public abstract class ZLShare {

}
