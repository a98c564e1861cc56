/*
 * Keeps each value behind a soft reference in a private map, so the garbage collector may reclaim
 * values under memory pressure while callers still use a HashMap interface. Each wrapper is
 * registered on a shared queue and remembers its key. Before a get, remove, size, isEmpty, keySet
 * or clear, clearsr drains that queue and drops the entries whose values were collected.
 */
package com.zalbevik.gcsupplier.util;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Set;

/**
 * 软引用
 *@param <K>
 *@param <V>
 */
public class SoftMap<K, V> extends HashMap<K, V> {
	/**
	 * Real backing store: every put lands here as a SoftValue wrapper keyed by the caller's key.
	 */
	private HashMap<K, SoftValue<K, V>> temp;
	/**
	 * The collector enqueues a SoftValue here after clearing its referent; only clearsr reads it.
	 */
	private ReferenceQueue<V> queue;

	public SoftMap() {
		temp = new HashMap<K, SoftValue<K, V>>();
		queue = new ReferenceQueue<V>();
	}

	/**
	 * stores the value wrapped in a SoftValue instead of the value itself
	 */

	@SuppressWarnings("unchecked")
	@Override
	public V put(K key, V value) {
		SoftValue<K, V> sr = new SoftValue<K, V>(key, value, queue);
		temp.put(key, sr);
		return null;
	}

	@Override
	public V get(Object key) {
		clearsr();
		SoftValue<K, V> sr = temp.get(key);
		// A value can be collected before its wrapper is queued, so a present key may still yield
		// null.
		return (sr != null) ? sr.get() : null;
	}

	@Override
	public boolean containsKey(Object key) {
		// Goes through get, so a key whose value was collected, or was stored as null, reports
		// false.
		return get(key) != null;
	}

	@Override
	public V remove(Object key) {
		clearsr();
		SoftValue<K, V> sr = temp.remove(key);
		return (sr != null) ? sr.get() : null;
	}

	@Override
	public int size() {
		clearsr();
		return temp.size();
	}

	@Override
	public boolean isEmpty() {
		clearsr();
		return temp.isEmpty();
	}

	@Override
	public Set<K> keySet() {
		clearsr();
		return temp.keySet();
	}

	@Override
	public void clear() {
		clearsr();
		temp.clear();
	}

	/**
	 * removes the entries whose values have been collected
	 */
	private void clearsr() {
		// poll never blocks and returns null once the queue is empty, which ends the loop; only
		// SoftValue wrappers are registered with this queue, so the cast holds.
		SoftValue<K, V> softValue = (SoftValue<K, V>) queue.poll();
		while (softValue != null) {
			temp.remove(softValue.key);
			softValue = (SoftValue<K, V>) queue.poll();
		}
	}

	/**
	 * Carries its key so clearsr can find and remove the map entry after the value is gone.
	 */
	private class SoftValue<K, V> extends SoftReference<V> {
		private Object key; // 它保存了与之对应的系统将要回收掉的键值对中的键

		// 仅仅初始化map.value
		@SuppressWarnings("unchecked")
		public SoftValue(K key, V r, ReferenceQueue<? super V> q) {
			super(r, (ReferenceQueue<V>) q);
			this.key = key;
		}
	}
}
