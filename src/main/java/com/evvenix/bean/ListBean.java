package com.evvenix.bean;

/**
 * Base of every server answer that carries one page of rows.
 */
public abstract class ListBean extends BaseBean {
}
