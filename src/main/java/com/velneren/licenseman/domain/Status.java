/*
 * Integer status codes: 1 means success, 0 means unknown, and negative values mark failure,
 * invalid and error.
 */
package com.velneren.licenseman.domain;

public class Status {
    public static final int SUCCESS = 1;
    public static final int FAILURE = -1;
    public static final int INVALID = -2;
    public static final int ERROR = -3;
    public static final int UNKNOWN = 0;
}
