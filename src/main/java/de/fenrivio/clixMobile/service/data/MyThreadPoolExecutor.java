/*
 * A single shared thread pool with ten core threads, an unbounded work queue and no keep-alive for
 * idle threads.
 */
package de.fenrivio.clixMobile.service.data;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class MyThreadPoolExecutor extends ThreadPoolExecutor {

	private static final MyThreadPoolExecutor instance = new MyThreadPoolExecutor();

	public static MyThreadPoolExecutor getInstance(){
		return instance;
	}

	private MyThreadPoolExecutor(){
		super(10, 100, 0,  TimeUnit.MILLISECONDS,new LinkedBlockingQueue<Runnable>());
	}

}
