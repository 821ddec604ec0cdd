/*
 * Spring bean that returns a pseudo-random long from a new Random on each call.
 */
package com.evmeto.framework.util;

import java.util.Random;

import org.springframework.stereotype.Component;

@Component
public class IdWorker {
	
    public synchronized long nextId() {
        return new Random().nextLong();
    }
}
