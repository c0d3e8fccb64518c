/*
 * Holds one ExceptionInfo as a mutable holder, filled through the constructor or through setError.
 * Because it implements java.lang.reflect.Type, it can be passed wherever a Type is taken.
 */
package com.torrivel.yipai.biz;

import com.torrivel.yipai.biz.entity.ExceptionInfo;

import java.lang.reflect.Type;

/**
 * 异常 数据结构
 */
public class BizException implements Type {

    private ExceptionInfo error;


    public BizException(ExceptionInfo error) {
        this.error = error;
    }

    public BizException() {
    }

    public ExceptionInfo getError() {
        return error;
    }

    public void setError(ExceptionInfo error) {
        this.error = error;
    }

    @Override
    public String toString() {
        // Returns Object's default text of class name and hash code, so the held error is not
        // included.
        return super.toString();
    }
}
