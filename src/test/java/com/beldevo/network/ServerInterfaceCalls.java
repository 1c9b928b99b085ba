package com.beldevo.network;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The screen's side of a device login, for the protocol tests: a ServerInterface that queues every
 * call the protocol code makes as {method name, arguments}, and waits (20 s at most) for one.
 */
public abstract class ServerInterfaceCalls {
	final BlockingQueue<Object[]> calls = new LinkedBlockingQueue<Object[]>();
	final ServerInterface screen = (ServerInterface) Proxy.newProxyInstance(ServerInterface.class.getClassLoader(),
			new Class<?>[] { ServerInterface.class }, (proxy, m, args) -> {
				calls.add(new Object[] { m.getName(), keep(m, args) });
				return null;
			});

	/** The arguments as they are kept: a test copies here what the server goes on to reuse. */
	Object[] keep(Method m, Object[] args) throws Exception {
		return args;
	}

	Object[] await(String method) throws InterruptedException {
		return await(method, null);
	}

	/** The next call of method (whose first argument is firstArg, unless null). */
	Object[] await(String method, Object firstArg) throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		Object[] call;
		while ((call = calls.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS)) != null) {
			Object[] args = (Object[]) call[1];
			if (call[0].equals(method) && (firstArg == null || firstArg.equals(args[0])))
				return args;
		}
		throw new AssertionError("no " + method);
	}
}
