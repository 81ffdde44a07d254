package com.evvenix.bean;

/**
 * Base of every server answer that carries one page of rows: a subclass keeps the rows and says
 * how many there are and which one sits at an index.
 */
public abstract class ListBean extends BaseBean {

    /** The number of rows in this page. */
    public abstract int getSize();

    /** The row at position; a subclass narrows the return type to its row bean. */
    public abstract Object getItem(int position);
}
