/*
 * Keeps the Marker given at construction and hands it out as its handler.
 */
package com.qiyukf;

public class HandlerHolder implements HandlerSource {
	
	Marker handler;
	
	protected HandlerHolder(Marker handler) {
		this.handler = handler;
	}
	
	public final Marker getHandler() {
		return handler;
	}

}
