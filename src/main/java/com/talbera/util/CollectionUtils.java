/*
 * Checks whether a collection is empty, treating null the same as an empty collection.
 */
package com.talbera.util;

import java.util.Collection;

/**
 * 集合工具类
 */
public class CollectionUtils {

	/**
	 * 集合为 null 或没有元素
	 */
	public static boolean isEmpty(Collection<?> collection) {
		return collection == null || collection.isEmpty();
	}
}
