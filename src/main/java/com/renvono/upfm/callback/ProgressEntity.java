/*
 * Wraps an HTTP entity so that writing its body goes through a byte-counting stream, which reports
 * the running total to a ProgressListener.
 */
package com.renvono.upfm.callback;

import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.HttpEntity;
import org.apache.http.entity.HttpEntityWrapper;

public class ProgressEntity extends HttpEntityWrapper{
	private final ProgressListener listener;
	
    public ProgressEntity(final HttpEntity wrapped, ProgressListener listener) {
        super(wrapped);
        this.listener = listener;
    }

    @Override
    public void writeTo(OutputStream outstream) throws IOException {
    	// A stream that is already counting is used as it is. Wrapping it again would count every
    	// byte twice.
    	OutputStream output = (outstream instanceof ProgressOutputStream)? outstream : new ProgressOutputStream(outstream, listener);
        wrappedEntity.writeTo(output);
    }
}
