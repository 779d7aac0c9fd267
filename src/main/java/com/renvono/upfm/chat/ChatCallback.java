/*
 * Declares an interface with no methods, so implementing it adds no obligations.
 */
package com.renvono.upfm.chat;

public interface ChatCallback {

}
