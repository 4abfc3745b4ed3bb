package com.calnedor.meshvizxlm;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Source of time stamps: each call returns a new value, greater than all earlier ones. Never -1,
 * which means "no stamp".
 */
public final class MxTimeStamp {

	private static final AtomicLong counter = new AtomicLong();

	public static long getTimeStamp() {
		return counter.getAndIncrement();
	}
}
