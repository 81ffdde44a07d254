package com.evvenix.bean;

/**
 * Base of every server answer: code "200" means OK, msg says why not.
 */
public class BaseBean {

    private String code;
    private String msg;
    /** What the DAO put beside the answer for the caller, e.g. the row a delete was asked for. */
    private Object params;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Object getParams() {
        return params;
    }

    public void setParams(Object params) {
        this.params = params;
    }
}
