/*
 * Builds a GL10 proxy whose every call lands in invoke, which logs the Method and a copy of its
 * arguments in two lists. Tests hand `gl` to GL code and read the calls back by name with calls.
 * glGenTextures is the only call that writes output: it fills ids from a counter starting at 1, so
 * texture names differ and are never 0. Return values are 0, false or null by return type. All
 * three methods are synchronized, so a renderer thread and the test share the lists consistently.
 */
package com.pribera.android.games.lib.misc;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

/** A GL10 that records what GL code asks for; float buffers are copied as they are handed over. */
public class RecordingGL implements InvocationHandler {
	public final List<Method> methods = new ArrayList<>();
	/**
	 * Parallel to methods: index i of each list describes the same call.
	 */
	public final List<Object[]> arguments = new ArrayList<>();
	public final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class }, this);
	private int nextTexture = 1;

	@Override
	public synchronized Object invoke(Object proxy, Method method, Object[] args) {
		if (method.getName().equals("glGenTextures")) {
			int[] ids = (int[]) args[1];
			// The arguments are count, ids array and offset, so ids[offset .. offset+count) get
			// fresh names.
			for (int i = 0; i < (Integer) args[0]; i++) ids[(Integer) args[2] + i] = nextTexture++;
		}
		// Reflection passes null for methods with no arguments.
		Object[] copy = args == null ? new Object[0] : args.clone();
		for (int i = 0; i < copy.length; i++) {
			if (copy[i] instanceof FloatBuffer) {
				// duplicate leaves the caller's buffer position alone. The floats from the current
				// position are copied now, because the caller may refill the buffer after the
				// call.
				FloatBuffer buffer = ((FloatBuffer) copy[i]).duplicate();
				float[] floats = new float[buffer.remaining()];
				buffer.get(floats);
				copy[i] = floats;
			}
		}
		methods.add(method);
		arguments.add(copy);
		Class<?> type = method.getReturnType();
		return type == int.class ? 0 : type == boolean.class ? false : null;
	}

	/** The arguments of every call of that name, in order. */
	public synchronized List<Object[]> calls(String name) {
		List<Object[]> found = new ArrayList<>();
		for (int i = 0; i < methods.size(); i++)
			if (methods.get(i).getName().equals(name)) found.add(arguments.get(i));
		return found;
	}

	public synchronized void clear() {
		methods.clear();
		arguments.clear();
	}
}
