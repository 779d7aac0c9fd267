/*
 * Forwards every write to the wrapped stream and then reports the total number of bytes written so
 * far to the listener.
 */
package com.renvono.upfm.callback;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ProgressOutputStream extends FilterOutputStream{
	private final ProgressListener listener;
	/**
	 * Cumulative and never reset, so the value passed to onProgress only grows.
	 */
	private long transferred;
	
	ProgressOutputStream(OutputStream out, ProgressListener listener){
		super(out);
		this.listener = listener;
		transferred = 0;
	}
	
	@Override
	public void write(int oneByte) throws IOException {
        out.write(oneByte);
        transferred++;
        listener.onProgress(transferred);
	}
	
	@Override
	public void write(byte[] buffer, int offset, int length) throws IOException {
        // Overriding the array form writes the whole block at once and reports once per block,
        // instead of going through write(int) for each byte.
        out.write(buffer, offset, length);
        transferred += length;
        listener.onProgress(transferred);
	}
}
