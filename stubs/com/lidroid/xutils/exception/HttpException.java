// Stands in for xUtils 2's HttpException: why a request failed.
package com.lidroid.xutils.exception;

public class HttpException extends Exception {
    public HttpException(String detail) {
        super(detail);
    }
}
