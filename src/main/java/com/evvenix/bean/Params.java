package com.evvenix.bean;

/**
 * Parameters handed back with a dialog's button.
 */
public class Params {
}
