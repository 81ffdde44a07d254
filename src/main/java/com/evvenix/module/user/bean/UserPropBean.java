package com.evvenix.module.user.bean;

/**
 * Whether the user may use a profile property (type 1: change the nickname).
 */
public class UserPropBean extends BooleanBean {
}
