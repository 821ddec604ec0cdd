/*
 * Marker request: a server loop that takes one from its port stops and unregisters.
 */
package com.evmeto.framework.component.thread;

public class StopThreadServerMsg {
     
}
